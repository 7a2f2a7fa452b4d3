/*
 * Extension functions that size, build and animate views. Sizing helpers scale a reference
 * measurement against the display size reported by the window manager. The diamond builder
 * assembles a rotated square, image, loader and checkmark into a TheoryDiamond. pulsatingView
 * clones the receiver's shape twice with getShapeView, stacks the clones in a new RelativeLayout
 * and chains their pulseAnimations into one AnimatorSet. The rest adds circular reveal entry and
 * exit, circular Magnus images, a tab layout and grey divider lines to Anko layouts.
 */
package com.bellefen.development.magnustrainer.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable

import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.loadResource
import com.bellefen.development.magnustrainer.models.PulsatingView
import com.bellefen.development.magnustrainer.models.TheoryDiamond
import com.bellefen.development.magnustrainer.screens.shared.ExpandingScrollableTabLayout

import io.codetail.animation.ViewAnimationUtils

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout

/**
 * Width rounds to the nearest pixel while heightPercent truncates, e.g. 33% of 1920 gives 633.6,
 * which heightPercent turns into 633.
 */
fun View.widthPercent(percent: Int) = Math.round(context.getAppUsableScreenSize().x * (percent.toFloat() / 100f))
fun View.heightPercent(percent: Int) = (context.getAppUsableScreenSize().y * (percent.toFloat() / 100f)).toInt()

/**
 * Scales a measurement given against a 360-wide reference to the current screen, e.g. wdip(20) on
 * a 1080-pixel-wide display gives round(1080 * 20 / 360) = 60 pixels.
 */
fun <T: View> T.wdip(targetWidth: Number, fullWidth: Int = 360) = context.wdip(targetWidth, fullWidth)
fun <T: View> T.hdip(targetHeight: Number, fullHeight: Int = 592) = context.hdip(targetHeight, fullHeight)

fun Context.hdip(targetHeight: Number, fullHeight: Int) = scaleDip(getAppUsableScreenSize().y, targetHeight, fullHeight)
fun Context.wdip(targetWidth: Number, fullWidth: Int) = scaleDip(getAppUsableScreenSize().x, targetWidth, fullWidth)

/**
 * Multiplies before dividing in float and rounds once, so fractional targets such as 12.5 keep
 * their precision until the final rounding.
 */
fun scaleDip(axis: Int, target: Number, full: Int) = Math.round(axis * target.toFloat() / full)

/**
 * Display.getSize reports the area available to the app, which leaves out system decoration such
 * as a navigation bar, so it can be smaller than getAppScreenSize.
 */
fun Context.getAppUsableScreenSize(): Point {
    val size = Point()
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getSize(size)
    return size
}

fun <T> AnkoContext<T>.getAppUsableScreenSize(): Point {
    val size = Point()
    val windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getSize(size)
    return size
}

/**
 * getRealSize reports the full physical display, including areas used by system bars.
 */
fun <T> AnkoContext<T>.getAppScreenSize(): Point {
    val size = Point()
    val windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getRealSize(size)
    return size
}

/**
 * The receiver is not used; only v is captured. The drawing cache must be enabled before
 * drawingCache is read, and it is turned off again once the bitmap has been created.
 */
fun <T: View> T.getScreenshot(v: View): Bitmap {
    v.isDrawingCacheEnabled = true
    val bitmap = Bitmap.createBitmap(v.drawingCache)
    v.isDrawingCacheEnabled = false
    return bitmap
}

// Adds a diamond-shaped container on a base square
fun diamond(ctx: Context, gradient: GradientDrawable?, diameter: Int, checkmarkSize: Int, diamondImage: Int? = null, needsBlackOutline: Boolean = false): TheoryDiamond {

    val highElevation = ctx.resources.getDimensionPixelSize(R.dimen.high_elevation).toFloat()
    // Floor of 3 px keeps the loader visible on small diamonds: diameter 30 gives 2, raised to 3,
    // while diameter 150 gives 10.
    val loaderThickness = Math.max(3f, diameter / 15f)

    val diamond = RelativeLayout(ctx)
    diamond.id = R.id.diamond_shape

    diamond.layoutParams = RelativeLayout.LayoutParams(diameter, diameter)

    val square = View(ctx)
    // Each child is added before its layoutParams are cast, because RelativeLayout.addView gives
    // the child default RelativeLayout.LayoutParams; reading them before addView would find null.
    diamond.addView(square)
    square.rotation = 45f
    (square.layoutParams as RelativeLayout.LayoutParams).apply {
        width = diameter.reducedByRotation()
        // Height copies width so the rotated square stays square.
        height = width
        addRule(RelativeLayout.CENTER_IN_PARENT)
    }

    val diamondImageView = ImageView(ctx)
    diamond.addView(diamondImageView)
    (diamondImageView.layoutParams as RelativeLayout.LayoutParams).apply {
        addRule(RelativeLayout.CENTER_IN_PARENT)
    }

    val loader = ProgressBar(ctx)
    diamond.addView(loader)
    loader.id = R.id.progress_indicator
    loader.visibility = View.INVISIBLE
    // mutate() detaches the drawable's state so the white filter does not tint other progress bars
    // that share the same indeterminate drawable.
    loader.indeterminateDrawable = loader.indeterminateDrawable.mutate().apply {
        setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    }

    (loader.layoutParams as RelativeLayout.LayoutParams).apply {
        addRule(RelativeLayout.CENTER_IN_PARENT)
        width = loader.wdip(20)
        height = width
    }

    val diamondImageChecmark = ImageView(ctx)
    diamondImageChecmark.visibility = View.INVISIBLE
    diamondImageChecmark.loadResource(
        if (needsBlackOutline) R.drawable.ic_checkmark_solid_stroked
        else R.drawable.ic_checkmark_solid
    )
    diamond.addView(diamondImageChecmark)
    (diamondImageChecmark.layoutParams as RelativeLayout.LayoutParams).apply {
        width = checkmarkSize
        height = width
    }

    // Elevation exists only from API 21. All parts share one value, so their stacking follows the
    // order in which they were added.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        square.elevation = highElevation
        diamondImageChecmark.elevation = highElevation
        diamondImageView.elevation = highElevation
        loader.elevation = highElevation
        diamond.elevation = highElevation
    }

    val theoryDiamond = TheoryDiamond(diamond, square, diamondImageView, diamondImageChecmark, loaderThickness, loader)
    // Gradient and image are optional and are applied through TheoryDiamond after all parts are
    // wired, so they can reach the square and image view.
    gradient?.let(theoryDiamond::applyGradient)
    diamondImage?.let(theoryDiamond::applyImage)

    return theoryDiamond
}

/**
 * Returns a pair of unstarted animators: the first scales from 1 to scale, the second fades alpha
 * from opacity to 0. Both accelerate, and the caller decides their timing.
 */
private fun View.pulseAnimations(scale: Float, opacity: Float, expandDuration: Long = 1500, fadeOutDuration: Long = 1150): Pair<ObjectAnimator, ObjectAnimator> {
    val animExpand = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", 1f, scale),
            PropertyValuesHolder.ofFloat("scaleY", 1f, scale)
    )

    animExpand.duration = expandDuration
    animExpand.interpolator = AccelerateInterpolator()

    val animFadeOut = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("alpha", opacity, 0f)
    )

    animFadeOut.duration = fadeOutDuration
    animFadeOut.interpolator = AccelerateInterpolator()

    return Pair(animExpand, animFadeOut)
}

/**
 * Builds a white copy of the receiver's shape, taken from an ImageView's drawable first and
 * otherwise from its background. Only GradientDrawable and RoundedBitmapDrawable produce a copy;
 * any other drawable, or none, yields null.
 */
private fun View.getShapeView(): ImageView? {
    val drawable = when {
        this is ImageView && this.drawable != null -> {
            this.drawable
        }

        this.background != null -> {
            this.background
        }

        else -> {
            null
        }
    }

    drawable?.let {
        val width = it.intrinsicWidth
        val height = it.intrinsicHeight

        var buttonGradient =
            when {
                it is GradientDrawable -> {
                    val colors = intArrayOf(Color.WHITE, Color.WHITE)
                    (it.constantState?.newDrawable()?.mutate() as GradientDrawable?)?.let { bg ->
                        bg.callback = null
                        bg.bounds = Rect()
                        bg.colors = colors
                        bg
                    }
                }

                // A RoundedBitmapDrawable cannot be recolored, so a new white gradient reproduces
                // only its corner radius.
                it is RoundedBitmapDrawable -> {
                    val buttonGradient = GradientDrawable()
                    buttonGradient.colors = intArrayOf(Color.WHITE, Color.WHITE)
                    buttonGradient.cornerRadius = it.cornerRadius
                    buttonGradient
                }

                else -> {
                    null
                }
            }

        buttonGradient?.let {
            val iv = ImageView(this.context).also { iv ->
                iv.backgroundDrawable = buttonGradient
                iv.rotation = rotation

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    iv.elevation = elevation
                }

                // Copied params can be non-positive (MATCH_PARENT, WRAP_CONTENT, or the 0x0
                // fallback of cloneParams); those axes fall back to the drawable's intrinsic size.
                iv.layoutParams = cloneParams()
                if (iv.layoutParams.width <= 0) {
                    iv.layoutParams.width = width
                }

                if (iv.layoutParams.height <= 0) {
                    iv.layoutParams.height = height
                }
            }
            return iv
        }
    }

    return null
}

fun View.pulsatingView(
    id: Int? = null,
    smallScale: Float = 1.35f,
    scale: Float = 1.5f,
    width: Int? = null,
    height: Int? = width,
    start: Boolean = true,
    doNotRemoveOnHidden: Boolean = false): PulsatingView? {

    // getShapeView is called twice so the two pulsing layers are independent views that can carry
    // different alphas and animators. Returns null when the receiver's drawable is not a supported
    // shape.
    val shapeView = getShapeView() ?: return null
    // These alphas become the starting opacity of each layer's fade-out.
    shapeView.alpha = 0.3f
    getShapeView()?.let { secondaryShapeView ->
        secondaryShapeView.alpha = 0.4f

        // Should have both shapes cloned by now and assigned alphas
        val rl = RelativeLayout(context).apply {
            scaleX = this@pulsatingView.scaleX
            scaleY = this@pulsatingView.scaleY
            id?.let {
                this.id = it
            }
            // height defaults to width, so passing only width gives a square container. Without an
            // explicit size the container is the main clone scaled up, e.g. a 100x100 clone with
            // scale 1.5 gives 150x150, leaving room for the secondary layer to expand.
            if (width != null && height != null) {
                layoutParams = RelativeLayout.LayoutParams(width, height)
            } else {
                layoutParams = RelativeLayout.LayoutParams(
                        (shapeView.layoutParams.width * scale).toInt(),
                        (shapeView.layoutParams.height * scale).toInt()
                )
            }
        }

        rl.addView(shapeView)
        rl.addView(secondaryShapeView)

        val shapeViewLayoutParams = shapeView.layoutParams
        val secondaryShapeViewLayoutParams = secondaryShapeView.layoutParams

        if (shapeViewLayoutParams is RelativeLayout.LayoutParams &&
                secondaryShapeViewLayoutParams is RelativeLayout.LayoutParams) {

            // -1 is RelativeLayout.TRUE, so both clones are centered and grow symmetrically.
            shapeViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            secondaryShapeViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        }

        // Expand and fade out the secondary, then the main shape
        val longAnims = shapeView.pulseAnimations(smallScale, shapeView.alpha)
        val shortAnims = secondaryShapeView.pulseAnimations(scale, secondaryShapeView.alpha)

        // Timeline in ms: secondary expand runs 0-1500, secondary fade 350-1500, main expand
        // 500-2000 and main fade 850-2000, so the outer ring vanishes before the inner one
        // finishes.
        val animations = AnimatorSet()
        animations.play(shortAnims.first)
        animations.play(shortAnims.second).after(350)
        animations.play(longAnims.first).after(500)
        animations.play(longAnims.second).after(850)

        animations.repeat(this@pulsatingView, 1000, doNotRemoveOnHidden)
        // With start false the caller must start the set held by the returned PulsatingView.
        if (start) {
            animations.start()
        }
        return PulsatingView(rl, animations)
    }

    return null
}

/**
 * Only width and height are copied; margins and layout rules are dropped. A view without params
 * gets 0x0.
 */
fun View.cloneParams(): ViewGroup.LayoutParams {
    return layoutParams?.let {
        if (it is RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams(it.width, it.height)
        } else {
            ViewGroup.LayoutParams(it.width, it.height)
        }
    } ?: ViewGroup.LayoutParams(0, 0)
}

// Removes the view from its parent when the parent is a ViewGroup.
fun View.removeFromSuperview() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * The receiver is ignored; a new drawable with two equal color stops is returned, i.e. a solid
 * fill. The default radius of 100 gives pill-shaped ends for views up to 200 px tall.
 */
fun GradientDrawable.roundedButtonDrawable(c: Int = Color.WHITE, radius: Float = 100f) =
    GradientDrawable().apply {
        colors = intArrayOf(c, c)
        cornerRadius = radius
    }

/**
 * Darkens the background on press and resets it on release with a transparent DARKEN filter, which
 * leaves the colors unchanged.
 */
fun View.feedbackOnTouch(customColor: Int = Color.GRAY) {
    setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (isEnabled) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> background?.setColorFilter(customColor, PorterDuff.Mode.DARKEN)
                    MotionEvent.ACTION_UP -> background?.colorFilter = (PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.DARKEN))
                }
            }

            // Returning true while enabled consumes the event, so the view's own onTouchEvent, and
            // with it click handling, does not run. When disabled the event passes through
            // untouched.
            return isEnabled
        }
    })
}

/**
 * Default centers are read from the pivot once the first layout pass has run. The view stays
 * invisible until the first layout pass.
 */
fun View.enterWithCircularReveal(centerX: Int = Int.MIN_VALUE, centerY: Int = Int.MIN_VALUE, revealDuration: Long = 500, finished: () -> Unit = {}) {
    visibility = View.INVISIBLE
    // Wait for the view's layout bounds to finalize and kickoff the reveal animation
    viewTreeObserver.let {
        // If the observer is no longer alive, no listener is registered and the view stays
        // invisible.
        if (it.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first so the reveal runs only on the first
                    // layout pass.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val maxSide = Math.max(width, height)
                    val cx = if (centerX == Int.MIN_VALUE) pivotX.toInt() else centerX
                    val cy = if (centerY == Int.MIN_VALUE) pivotY.toInt() else centerY
                    val anim = ViewAnimationUtils.createCircularReveal(this@enterWithCircularReveal, cx, cy, 0f, maxSide.toFloat())
                    anim.duration = revealDuration
                    anim.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            anim.removeListener(this)
                            finished()
                        }
                    })
                    // Visibility is restored just before the animation starts so the unrevealed
                    // view never flashes.
                    visibility = View.VISIBLE
                    anim.start()
                }
            })
        }
    }
}

/**
 * The default centers are read from the pivot when the function is called. The circle shrinks from
 * the longer side down to half of the sc_diameter integer resource, and the view becomes invisible
 * only when the animation ends.
 */
fun View.exitWithCircularReveal(centerX: Int = pivotX.toInt(), centerY: Int = pivotY.toInt(), revealDuration: Long = 500, finished: () -> Unit = {}) {
    val maxSide = Math.max(width, height)
    val anim = ViewAnimationUtils.createCircularReveal(this, centerX, centerY, maxSide.toFloat(), resources.getInteger(R.integer.sc_diameter) / 2f)
    anim.duration = revealDuration
    anim.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            visibility = View.INVISIBLE
            anim.removeListener(this)
            finished()
        }
    })
    anim.start()
}

fun ViewGroup.magnusCircle(size: Int = 52, animate: Boolean = true, animateDuration: Long = 350, canEasterEgg: Boolean = false): ImageView {
    // Anko's imageView adds the image to this group, which is why its layoutParams already exist
    // and can be changed below.
    val iv = imageView {
        val circleizedMagnusImage = BitmapDrawable(context.resources, BitmapFactory.decodeResource(context.resources, R.drawable.magnusreaction_intro1).cropToCircle())
        setImageDrawable(circleizedMagnusImage)
    }

    iv.layoutParams.apply {
       // Scaled by screen width, e.g. the default 52 on a 1080-pixel-wide display gives 156 px.
       width = this@magnusCircle.wdip(size)
       height = width

        // Horizontal centering is set in the form each parent layout type understands; for other
        // parents only the size changes.
        if (this is LinearLayout.LayoutParams) {
            gravity = Gravity.CENTER_HORIZONTAL
        }

        if (this is RelativeLayout.LayoutParams) {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
    }

    if (animate) {
        iv.animation = AnimationUtils.loadAnimation(context, R.anim.scale)
        // The duration set here replaces the one defined in the scale animation resource.
        iv.animation.duration = animateDuration
    }

    return iv
}

/**
 * Unlike the ViewGroup version, this one sets no size, centering or animation.
 */
fun _RelativeLayout.magnusCircle(): ImageView = imageView {
    setImageDrawable(magnusCircleDrawable(context))
}

private fun magnusCircleDrawable(context: Context) = magnusCircleDrawable(context, R.drawable.magnusreaction_intro1)

fun _LinearLayout.magnusCircle(): ImageView = imageView {
    setImageDrawable(magnusCircleDrawable(context))
}

private fun magnusCircleDrawable(context: Context, imageResource: Int): BitmapDrawable =
    BitmapDrawable(context.resources, BitmapFactory.decodeResource(context.resources, imageResource).cropToCircle())

/**
 * Also paints this container black before adding the tabs.
 */
fun ViewGroup.expandingScrollableTabLayout(viewId: Int, textColor: Int = Color.WHITE, reselected: ((TabLayout.Tab?) -> Unit)? = null, unselected: ((TabLayout.Tab?) -> Unit)? = null, selected: ((TabLayout.Tab?) -> Unit)? = null) =
    ExpandingScrollableTabLayout(context, viewId, textColor, reselected, unselected, selected).also { tabs ->
        this.backgroundColor = Color.BLACK
        addView(tabs)
    }

fun _LinearLayout.greyDividerLine(
        lp: LinearLayout.LayoutParams.() -> Unit = {}) = view {
    id = View.generateViewId()
    backgroundColor = ContextCompat.getColor(context, R.color.dark_grey)
}.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT) {
    height = context.dip(1)
    width = matchParent
    // lp() runs last, so the caller's settings override the 1 dp height and full width.
    lp()
}

fun _RelativeLayout.greyDividerLine(
        lp: RelativeLayout.LayoutParams.() -> Unit = {}) = view {
    id = View.generateViewId()
    backgroundColor = ContextCompat.getColor(context, R.color.dark_grey)
}.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT) {
    height = context.dip(1)
    width = matchParent
    lp()
}
