/*
 * Builds one session card showing a game's rounded background image, a row of three stars, a title
 * and a level label, and keeps it in step with shared state held by the session model. setupLayout
 * creates the child views once; bindView fills them for an adapter position, registers star and
 * pulsing listeners keyed by that position, and wires the click handler. cleanUp undoes those
 * registrations and relies on gameId and level having been set by an earlier bindView, since it
 * asserts them non-null. Pulsing works by inserting an animation view behind the card's other
 * children.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.pulsatingView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.PulsatingView
import com.bellefen.development.magnustrainer.screens.shared.ElevatedImageView
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignBottom
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dimen
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedTextView

/**
 * gameHandler is nullable; when it is null, clicks on the card do nothing.
 */
class SessionGameView(ctx: Context, sessionModel: SessionModel, viewType: SessionViewType, private var gameHandler: ((ElevatedImageView, GameIdentifier, Int) -> Unit)?):
    SessionCardView(ctx, sessionModel, viewType) {

    /**
     * Holds the running pulse animation, or null when the card is not pulsing.
     */
    private var pulsatingView: PulsatingView? = null

    lateinit var background: ElevatedImageView
    private lateinit var titleLayout: TextView
    private lateinit var levelLayout: TextView
    /**
     * Ordered left, center, right; bindView fills them from the game's star count.
     */
    private lateinit var stars: Array<ImageView>

    /**
     * Places a square small star bottom-aligned with the anchor star, to its left when leftAligned
     * is true and to its right otherwise, with the offset margin on the star's outer side.
     */
    private fun _RelativeLayout.smallStar(alignToId: Int, leftAligned: Boolean = false): ImageView =
        imageView().lparams {
            this.width = wdip(resources.getInteger(R.integer.session_star_diameter_small))
            this.height = this.width
            alignBottom(alignToId)
            if (leftAligned) {
                this.leftMargin = wdip(resources.getInteger(R.integer.session_star_offset))
                leftOf(alignToId)
            }
            else {
                this.rightMargin = wdip(resources.getInteger(R.integer.session_star_offset))
                rightOf(alignToId)
            }
        }

    /**
     * Takes an explicit id because the small stars anchor to it through RelativeLayout rules,
     * which need the anchor to have an id.
     */
    private fun _RelativeLayout.bigStar(initId: Int): ImageView =
        imageView {
            id = initId
        }.lparams {
            centerHorizontally()
            this.width = wdip(resources.getInteger(R.integer.session_star_diameter_big))
            this.height = this.width
        }

    private fun getStarDrawable(filled: Boolean): Drawable {
        // The non-null assertion throws if the drawable resource cannot be loaded.
        return ContextCompat.getDrawable(context, if (filled) R.drawable.shape_star_filled else R.drawable.shape_star_empty)!!
    }

    override fun _RelativeLayout.setupLayout() {
        this.lparams {
            this.width = cardWidth
            this.leftMargin = sideMargin
            this.rightMargin = sideMargin
        }
        // The this@SessionGameView qualifier is needed because inside the _RelativeLayout receiver
        // a bare background would refer to the layout's own View background. The id set here is
        // the anchor for the level text's alignBottom.
        this@SessionGameView.background = ElevatedImageView(context).apply {
            id = R.id.session_gc_image
            scaleType = ImageView.ScaleType.FIT_XY
        }.lparams {
            centerInParent()
            width = matchParent
            height = matchParent
        }
        addView(this@SessionGameView.background)

        // stars
        val starLayout = relativeLayout {
            val center = bigStar(1)
            stars = arrayOf(
                smallStar(center.id, leftAligned = true),
                center,
                smallStar(center.id, leftAligned = false)
            )
        }
        starLayout.lparams {
            topMargin = hdip(resources.getInteger(R.integer.session_star_top_margin))
            width = matchParent
            // The row height equals the big star's diameter, so the row is exactly as tall as the
            // center star.
            height = wdip(resources.getInteger(R.integer.session_star_diameter_big))
        }
        // title and level texts
        titleLayout = themedTextView(R.style.InputLabelNormalText) {
            text = ""
            // Long titles wrap to at most two lines and are then cut with an ellipsis.
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }
        titleLayout.lparams {
            centerHorizontally()
            topMargin = hdip(resources.getInteger(R.integer.session_card_title_top_margin))
            width = wdip(resources.getInteger(R.integer.session_card_title_width))
        }
        levelLayout = themedTextView(R.style.FormStepsMutedCentered) {
            text = ""
            id = R.id.session_gc_level_text
        }
        levelLayout.lparams {
            centerHorizontally()
            alignBottom(R.id.session_gc_image)
            width = matchParent
            bottomMargin = hdip(resources.getInteger(R.integer.session_level_text_offset))
        }
        // Elevation exists only from API 21. All children get the same value, so their drawing
        // order follows insertion order and the stars and texts stay above the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val elevation = dimen(R.dimen.high_elevation)
            this.elevation = elevation.toFloat()
            this@SessionGameView.background.elevation = this.elevation
            starLayout.elevation = this.elevation
            titleLayout.elevation = this.elevation
            levelLayout.elevation = this.elevation
        }
    }

    override fun cleanUp(isExiting: Boolean) {
        // Releases the listeners bindView registered for this position, stops any pulse and clears
        // the click listener, so a recycled card no longer reacts for its old game.
        sessionModel.gameCollection.gameStars(gameId!!, level!!).unBind(position)
        sessionModel.pulsatingBinder.unBind(position)
        stopPulsating()
        cardView.setOnClickListener(null)
    }

    override fun bindView(position: Int, gameId: GameIdentifier, level: Int) {
        super.bindView(position, gameId, level)
        // On success the bitmap is wrapped in a rounded drawable, and updatePulsating runs only
        // after the image is set. On failure the image is cleared, so the previous game's picture
        // is not left showing.
        sessionModel.getBackgroundImage(context, gameId, cardWidth, cardHeight, { bitmap: Bitmap ->
            val drawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
            drawable.cornerRadius = resources.getDimension(R.dimen.session_radius)
            background.setImageDrawable(drawable)
            updatePulsating()
        }, {
            background.setImageDrawable(null)
        })
        titleLayout.text = sessionModel.getTitleResource(gameId)
        // The level is inserted with String.format and the whole result is upper-cased.
        levelLayout.text = resources.getString(R.string.GameCollectionCardLevelAt).format(level).toUpperCase()
        // The callback receives the star count; for example, 2 fills the left and center stars and
        // leaves the right one empty, while 3 fills all three.
        sessionModel.gameCollection.gameStars(gameId, level).bind(position, {
            stars.first().setImageDrawable(getStarDrawable(it >= 1))
            stars[1].setImageDrawable(getStarDrawable(it >= 2))
            stars.last().setImageDrawable(getStarDrawable(it == 3))
        })
        // When the binder reports a different card, or null, this card stops its own pulse.
        sessionModel.pulsatingBinder.bind(position, { otherView: SessionCardView? ->
            if (otherView != this@SessionGameView) {
                stopPulsating()
            }
        })
        cardView.onClick {
            // Passes the background view together with the game and level captured at bind time.
            gameHandler?.invoke(background, gameId, level)
        }
    }

    override fun pulsate() {
        // The extension may return null; in that case nothing is added and pulsatingView stays
        // null.
        val animation = background.pulsatingView(null, 1.07f, 1.15f, null, null, false, true)
        pulsatingView = animation
        if (animation != null) {
            // Index 0 puts the animation behind the card's existing children.
            cardView.addView(animation.viewGroup, 0)
        }
    }

    override fun stopPulsating() {
        pulsatingView?.remove()
        // Clearing the field makes a second call a no-op.
        pulsatingView = null
    }
}
