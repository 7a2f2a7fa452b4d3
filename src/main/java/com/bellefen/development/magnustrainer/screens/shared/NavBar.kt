/*
 * Builds a top navigation bar with a back or close button on the left, either a lives bar or a
 * centered title, and a progress indicator and next button on the right. Each child subscribes to
 * a field of NavBarModel through bind with the same model.bindId, so the setter methods change the
 * model and the bound views follow. Only the constructor that takes a model adds child views; the
 * two AttributeSet constructors just set model to null. cleanUp calls cleanUp on the lives bar and
 * the model, then removes the bar from its parent.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.extensions.setAlphaBasedOnTouch
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class NavBar : RelativeLayout {
    companion object {
        /**
         * Passed through hdip below to size the inner layout's height.
         */
        const val navBarHeight = 56
    }

    constructor(context: Context, model: NavBarModel?, navigateBack: () -> Unit) : super(context) {
        this.id = R.id.top_nav_bar
        this.model = model

        // The same offset sets the back button padding, the next button padding and the progress
        // bar's right margin.
        val assetOffset = resources.getInteger(R.integer.nav_bar_asset_offset)

        relativeLayout {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                width = matchParent
                height = hdip(navBarHeight)
            }

            val backButtonPadding = hdip(assetOffset)

            // An anonymous subclass is used so isShown and performClick can be overridden.
            addView(object : ImageButton(context) {
                init {
                    // The icon follows navBarType, and the click handling below also switches on
                    // it.
                    model?.navBarType?.bind(model.bindId) {
                        setImageResource(it.imageResource)
                    }
                    backgroundDrawable = null

                    model?.backButtonVisibility?.bind(model.bindId) {
                        visibility = if (it) View.VISIBLE else View.INVISIBLE
                    }
                }

                // A button disabled by a click is enabled again once it is shown.
                override fun isShown(): Boolean {
                    val shown = super.isShown()
                    // Re-enabling happens only when something calls isShown, so the button stays
                    // disabled until the next such query.
                    if (!isEnabled) {
                        isEnabled = shown
                    }
                    return shown
                }

                override fun onTouchEvent(event: MotionEvent?): Boolean {
                    setAlphaBasedOnTouch(event?.action)
                    return super.onTouchEvent(event)
                }

                override fun performClick(): Boolean {
                    // Disabling before navigating means further taps cannot run navigateBack again
                    // until isShown re-enables the button.
                    isEnabled = false
                    // For any other type, or a null model, navigateBack is skipped, but
                    // super.performClick still runs.
                    when (model?.navBarType?.get()) {
                        NavBarType.Back, NavBarType.Close -> navigateBack()
                        else -> {}
                    }
                    return super.performClick()
                }
            }.apply {
                padding = backButtonPadding

                // Vertically centered on the left
                layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
            })

            // The explicit == true comparison treats a null model like false, so the title branch
            // is used.
            if (model?.attachLivesFragment == true) {
                livesBar = LivesBar(context)
                this.addView(livesBar)
            } else {
                // Show the title and update it later.
                val titleView = TextView::class.java.getDeclaredConstructor(Context::class.java)
                        .newInstance(ContextThemeWrapper(this.context, R.style.NavBarTitleNormal))
                titleView.text = ""
                addView(titleView)
                titleView.apply {
                    model?.title?.bind(model.bindId) {
                        text = it
                    }

                    model?.titleVisibility?.bind(model.bindId) {
                        visibility = if (it) View.VISIBLE else View.INVISIBLE
                    }

                    isAllCaps = true
                }
                titleView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                    width = wdip(80, 100)
                }
            }

            // The progress bar and the next button share the right edge and vertical center. The
            // progress bar alone has a right margin, so the visibility bindings decide which one
            // shows there.
            progressBar = progressBar {
                id = R.id.progress_indicator
                this@NavBar.model?.progressBarVisibility?.bind(this@NavBar.model.bindId) {
                    visibility = if (it) View.VISIBLE else View.INVISIBLE
                }
            }.lparams {
                val diameter = resources.getInteger(R.integer.nav_bar_asset_diameter)

                height = dip(diameter)
                width = height
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rightMargin = wdip(assetOffset)
            }


            nextButton = imageButton {
                id = R.id.navBarNext_button
                backgroundDrawable = null

                padding = hdip(assetOffset)

                this@NavBar.model?.nextButtonVisibility?.bind(this@NavBar.model.bindId) {
                    visibility = if (it) View.VISIBLE else View.INVISIBLE
                }

                this@NavBar.model?.nextButtonActive?.bind(this@NavBar.model.bindId) {
                    isEnabled = it
                }

                // nextButtonPressed is read when the click happens, so a callback set later
                // through setNextButtonPressed takes effect without rebuilding.
                onClick {
                    this@NavBar.model?.nextButtonPressed?.invoke()
                }

                setImageResource(R.drawable.ic_check_selector)
            }.lparams {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
    }

    /**
     * This is null for bars created by the AttributeSet constructors, and every setter below then
     * does nothing.
     */
    val model: NavBarModel?

    var livesBar: LivesBar? = null
    /**
     * Only the model-taking constructor assigns this and nextButton, so reading either on an
     * XML-created bar throws UninitializedPropertyAccessException.
     */
    lateinit var progressBar: ProgressBar
        private set
    lateinit var nextButton: ImageButton
        private set

    /**
     * Views are never touched directly: the value goes into the model, and the bind callback
     * registered in the constructor updates the visibility.
     */
    fun setProgressBarVisibility(visibility: Boolean) {
        model?.progressBarVisibility?.set(visibility)
    }

    fun setNextButtonVisibility(visibility: Boolean) {
        model?.nextButtonVisibility?.set(visibility)
    }

    fun setNextButtonActive(active: Boolean) {
        model?.nextButtonActive?.set(active)
    }

    /**
     * Passing null leaves the next button clickable, but a click then does nothing.
     */
    fun setNextButtonPressed(nextButtonPressed: (() -> Unit)?) {
        model?.nextButtonPressed = nextButtonPressed
    }

    fun changeNavBarTitle(newTitle: String) {
        model?.title?.set(newTitle)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // See top for other constructor code.
        model = null
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        // See top for other constructor code.
        model = null
    }

    /**
     * The lives bar and the model are cleaned up before the view is removed from its parent.
     */
    fun cleanUp() {
        livesBar?.cleanUp()
        model?.cleanUp()
        removeFromSuperview()
    }
}
