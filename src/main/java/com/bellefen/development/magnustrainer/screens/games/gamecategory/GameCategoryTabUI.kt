/*
 * Builds one category tab's screen: a black, scrollable, two-column grid of game cards.
 * Construction injects the CategoryManager that supplies each card's image, so it is set before
 * createView runs. createView lists the games of the model's category that are visible in the game
 * screen and adds one card per game. Each card stacks a rounded image, a title and a level-count
 * label, and a tap calls the owning fragment's clickGame with that card's game.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.shared.newRelativeLayoutButton
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._GridLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.gridLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class GameCategoryTabUI(val gameCategoryTabModel: GameCategoryTabModel) : AnkoComponent<GameCategoryTabFragment> {
    /**
     * Set by the injection in init and read by gridItem for every card; reading it before
     * injection has filled it throws UninitializedPropertyAccessException.
     */
    @Inject @Named("categoryManager")
    lateinit var categoryManager: CategoryManager

    init {
        TrainerApp.graph.inject(this)
    }

    override fun createView(ui: AnkoContext<GameCategoryTabFragment>): View = with(ui) {
        standardVerticalLayout(ui) {
            this.gravity = Gravity.CENTER_HORIZONTAL

            scrollView {
                gridLayout {
                    // GridLayout has no gravity, so this applies to the outer layout
                    gravity = Gravity.CENTER_HORIZONTAL
                    columnCount = 2

                    // Hidden games get no card, and the rest fill rows left to right, so five
                    // visible games give three rows with one card in the last.
                    GameIdentifier.getAllOfType(gameCategoryTabModel.gameCategoryIdentifier).filter{ it.visibleInGameScreen }.forEach { gameIdentifier ->
                        gridItem(gameIdentifier) {
                            // Each lambda captures its own gameIdentifier, so every card reports
                            // the game it shows.
                            ui.owner.clickGame(gameIdentifier)
                        }
                    }
                }.lparams {
                    // applies to the outer layout
                    orientation = LinearLayout.HORIZONTAL
                    // 344 fits two columns exactly: each card is 156 wide plus 8 of margin on each
                    // side, and 2 × (156 + 16) = 344.
                    width = wdip(344)
                }
            }.lparams {
                topMargin = hdip(24)
            }
        }
    }

    internal fun _GridLayout.gridItem(gameIdentifier: GameIdentifier, onClickLambda: () -> Unit) {
        val drawable = categoryManager.getCardDrawable(gameIdentifier, context)
        // The corner radius is scaled with wdip, like the card widths, so the rounding stays in
        // proportion on any screen.
        val imageRadius = wdip(5).toFloat()

        newRelativeLayoutButton {
            gravity = Gravity.CENTER
            // Zeroing the padding and clearing the background means only the card's own views show
            // inside the button.
            setPadding(0, 0, 0, 0)
            backgroundDrawable = null

            onClick { onClickLambda() }
            verticalLayout {
                gravity = Gravity.CENTER
                imageCard(imageRadius, drawable)
                gameTitleTextView(gameIdentifier)
                levelInfoTextView(gameIdentifier)
            }.lparams {
                width = wdip(156)
                rightMargin = wdip(8)
                leftMargin = wdip(8)
            }
        }
    }

    private fun _LinearLayout.gameTitleTextView(gameIdentifier: GameIdentifier) {
        val title = gameIdentifier.resourceIds.titleResource

        textView {
            gravity = Gravity.CENTER
            textSize = 17.0f
            textColor = Color.WHITE
            setText(title)
        }.lparams {
            topMargin = hdip(6)
            width = matchParent
        }
    }

    private fun _LinearLayout.levelInfoTextView(gameIdentifier: GameIdentifier) {
        textView {
            // The level cap fills the GameLevels format string, so a cap of 10 yields that string
            // with "10" inserted.
            text = resources.getString(R.string.GameLevels, gameIdentifier.gameLevelCap.toString())
            textSize = 12.0f
            gravity = Gravity.CENTER
            isAllCaps = true
            textColorResource = R.color.medium_grey
        }.lparams {
            topMargin = hdip(7)
            bottomMargin = hdip(24)
            width = matchParent
        }
    }

    private fun _LinearLayout.imageCard(imageRadius: Float, drawable: LayerDrawable) {
        cardView {
            radius = imageRadius

            relativeLayout {
                imageView {
                    // CENTER_CROP fills the fixed-height card and crops whatever overflows rather
                    // than letterboxing the image.
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    adjustViewBounds = false
                    setImageDrawable(drawable)
                }.lparams {
                    width = matchParent
                    height = matchParent
                }
            }
        }.lparams {
            width = matchParent
            // The height uses wdip, like the 156 width, so the image keeps one aspect ratio across
            // screens.
            height = wdip(136)
        }
    }
}
