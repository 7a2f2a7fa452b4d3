/*
 * Builds the rows of a vertical level picker, each showing a diamond with the level number, up to
 * three stars and short connector lines to its neighbours. Every row's parts subscribe to the
 * model's binders, so star counts, colours, diamond drawables and the pulsing highlight change in
 * place rather than through adapter notifications. The fragment is reached through a weak
 * reference, and each call falls back to a default once it is gone. Pulsating views are kept per
 * row position so the highlight can be removed when the highest unlocked level changes.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import android.database.DataSetObserver
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.pulsatingView
import com.bellefen.development.magnustrainer.extensions.reducedByRotation
import com.bellefen.development.magnustrainer.extensions.rotationReductionFraction
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.models.PulsatingView
import com.bellefen.development.magnustrainer.screens.shared._RelativeLayoutButton
import com.bellefen.development.magnustrainer.screens.shared.newRelativeLayoutButton

import java.lang.ref.WeakReference

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import unnamed.setClip

/**
 * Feeds one row per level from model.allStarsReversed, using each entry's level number as its
 * stable id.
 */
class LevelSelectionListAdapter(private val model: LevelSelectionModel, private val fragment: WeakReference<LevelSelectionFragment>): ListAdapter {
    @Inject
    @Named("categoryManager")
    lateinit var categoryManager: CategoryManager

    /**
     * Sized once from count at construction and indexed by row position. It holds the pulsating
     * highlight for the row whose level is currently the highest unlocked one.
     */
    private val pulsatingViews = arrayOfNulls<PulsatingView>(count)

    override fun areAllItemsEnabled() = true

    override fun getItem(position: Int): Any? = model.allStarsReversed[position]

    /**
     * The pair's first element, the level number, becomes the row id. This is why hasStableIds can
     * return true.
     */
    override fun getItemId(position: Int) = model.allStarsReversed[position].first.toLong()

    override fun hasStableIds(): Boolean = true

    /**
     * A new view tree is built on every call and convertView is ignored, so each row holds its own
     * binder subscriptions.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Unchecked cast: entries of allStarsReversed are expected to be pairs of level number and
        // star-count binder.
        val (levelNumber, starsBinder) = getItem(position) as Pair<Int, Binder<Int>>

        val layout = parent!!.context.relativeLayout {
            setClip(false)

            relativeLayout {
                setClip(false)

                // The row is 108 dp high and the diamond 92 dp, leaving the 16 dp gap that the
                // bottom connector spans.
                lineExtentions(position, 3, 16)

                val diamondHeight = 92
                addDiamondView(levelNumber, position, starsBinder, diamondHeight).lparams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    height = wrapContent
                    width = height

                    // View elevation exists only from API 21, so older devices skip it.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        elevation = 1f
                    }
                }
            }.lparams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
                height = hdip(108)
                width = matchParent
            }
        }

        // Runs after the whole tree exists so the crawler reaches every text view. It is skipped
        // if the fragment has been collected.
        levelSelectionFragment?.fontChangeCrawler?.replaceFonts(layout)

        return layout
    }

    /**
     * Draws 2 dp vertical connectors in the category's light colour. The first row gets no top
     * stub and the last row gets no bottom line. With the values passed, the top stub is 3 dp and
     * the bottom line is 3 + 16 = 19 dp, reaching 3 dp up into the diamond area.
     */
    private fun _RelativeLayout.lineExtentions(position: Int, radiusCompensation: Int, connectingLineHeight: Int) {
        if (position != 0) {
            view {
                backgroundColor = model.categoryColors.light
            }.lparams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
                width = wdip(2)
                height = hdip(radiusCompensation)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }

        if (position != count - 1) {
            view {
                backgroundColor = model.categoryColors.light
            }.lparams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
                width = wdip(2)
                height = hdip(radiusCompensation + connectingLineHeight)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
    }

    /**
     * Builds the clickable diamond: a rotated background, an optional pulsing layer, the star row
     * and the centred level number.
     */
    private fun _RelativeLayout.addDiamondView(levelNumber: Int, position: Int, starsBinder: Binder<Int>, diamondHeight: Int): _RelativeLayoutButton {
        return newRelativeLayoutButton {
                gravity = Gravity.CENTER
                setPadding(0, 0, 0, 0)
                // A generated id lets sibling RelativeLayout rules refer to this button.
                id = View.generateViewId()
                backgroundDrawable = null

                val diamond = diamondBackground(levelNumber, starsBinder, diamondHeight)

                bind(model.nextLevelsBinder) { nextLevels ->
                    // only the highest unlocked level pulsates
                    if (nextLevels.maxOrNull() == levelNumber) {
                        // The width is the 92 dp height passed through reducedByRotation, so the
                        // pulse follows the diamond's scaled size.
                        pulsatingViews[position] = diamond.pulsatingView(width = hdip(diamondHeight).reducedByRotation())
                        pulsatingViews[position]?.let {
                            it.viewGroup.apply {
                                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                                    .also { params ->
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT)
                                    }
                            }.also { viewGroup ->
                                this@newRelativeLayoutButton.addView(viewGroup, 0)
                            }
                        }
                    } else {
                        // Clears any earlier highlight for this position when another level
                        // becomes the highest.
                        pulsatingViews[position]?.remove()
                        pulsatingViews[position] = null
                    }
                }

                stars(starsBinder).lparams(wrapContent, wrapContent) {
                    topMargin = hdip(16)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                textView {
                    text = levelNumber.toString()
                    textSize = 32f
                    bind(starsBinder) {
                        // Re-evaluated on each star change. White is used if the fragment is gone.
                        textColor = getColorForLevelNumberText(levelNumber)
                    }
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }

                onClick {
                    // The click goes through the weak reference and does nothing if the fragment
                    // has been collected.
                    levelSelectionFragment?.clickLevel(levelNumber)
                }
            }
    }

    private fun getColorForLevelNumberText(levelNumber: Int) = levelSelectionFragment?.getColorForLevelNumberText(levelNumber) ?: Color.WHITE

    private fun _RelativeLayoutButton.stars(starsBinder: Binder<Int>): LinearLayout {
        return linearLayout {
            bind(starsBinder) {
                // INVISIBLE rather than GONE keeps the star row's space, so the layout does not
                // shift when the first star is earned.
                visibility = when {
                    it > 0 -> View.VISIBLE
                    else -> View.INVISIBLE
                }
            }

            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

            // Pairs of stars needed to fill each icon and its size in dp. The middle icon is
            // larger.
            listOf(
                +1 to 8f,
                +2 to 14f,
                +3 to 8f
            ).map { (starsRequiredToFillStar, svgHeight) ->
                reactiveStar(starsBinder, starsRequiredToFillStar, svgHeight)
            }
        }
    }

    /**
     * The icon is filled once the star count reaches starsRequiredToFill. With 2 stars, icons 1
     * and 2 are filled and icon 3 shows the empty drawable.
     */
    private fun _LinearLayout.reactiveStar(starsBinder: Binder<Int>, starsRequiredToFill: Int, starSize: Float): ImageView {
        val isLarge = starsRequiredToFill == 2
        return imageView {
            bind(starsBinder) {
                setImageDrawable(
                    when {
                        it < starsRequiredToFill -> { //this star has not been filled yet
                            when {
                                isLarge -> model.levelSelectorDrawables.emptyStarLarge
                                else -> model.levelSelectorDrawables.emptyStar
                            }
                        }
                        else -> { //this star has been filled
                            model.levelSelectorDrawables.filledStar
                        }
                    }
                )
            }
        }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = hdip(starSize)
            width = height

            if (isLarge) {
                // Only the large middle star gets 2 dp side margins, spacing it from the two small
                // ones.
                leftMargin = hdip(2)
                rightMargin = leftMargin
            }
        }
    }

    /**
     * The drawable is fetched again whenever stars or next levels change, since either can change
     * the diamond's look.
     */
    private fun _RelativeLayoutButton.diamondBackground(levelNumber: Int, starsBinder: Binder<Int>, diamondHeight: Int): ImageView {
        return imageView {
            setClip(false)
            backgroundDrawable = getDiamondDrawable(levelNumber)

            bind(starsBinder) {
                backgroundDrawable = getDiamondDrawable(levelNumber)
            }

            bind(model.nextLevelsBinder) {
                backgroundDrawable = getDiamondDrawable(levelNumber)
            }

            // The square image is turned 45° to form a diamond, then scaled equally on both axes
            // by rotationReductionFraction.
            rotation = 45f
            val rotationReductionFraction = rotationReductionFraction
            scaleX = rotationReductionFraction
            scaleY = rotationReductionFraction
        }.lparams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
            addRule(RelativeLayout.CENTER_IN_PARENT)
            height = hdip(diamondHeight)
            width = height
        }
    }

    /**
     * Returns null once the fragment is collected, which leaves the diamond without a background.
     */
    private fun getDiamondDrawable(levelNumber: Int): Drawable? = levelSelectionFragment?.getDiamondDrawable(levelNumber)

    private val levelSelectionFragment: LevelSelectionFragment?
        get() = fragment.get()

    override fun getItemViewType(position: Int) = 1

    override fun getViewTypeCount() = 1

    override fun isEmpty() = false

    override fun isEnabled(position: Int) = false

    /**
     * The adapter never notifies observers; rows react through their binders instead.
     */
    override fun registerDataSetObserver(observer: DataSetObserver?) {
        // do nothing
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        // do nothing
    }

    /**
     * One fewer than the entries in allStarsReversed, so its last entry never gets a row.
     */
    override fun getCount() = model.allStarsReversed.size - 1
}
