/*
 * Builds the game intro screen's view tree with Anko from the model's game resources. The root is
 * a vertical layout with a category gradient and a nav bar, then a fixed spacer, then a scrolling
 * column with the description and up to two skill sections. Skill rows come from the owning
 * fragment's getSkillsItem and are built by dividerText and infoItemView. Once the tree exists,
 * every TextView in it is turned white. The owner must be a BaseFragment, or the cast for the
 * background throws.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.BaseFragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class GameInfoUI(val model: GameInfoModel): AnkoComponent<GameInfoFragment> {

    override fun createView(ui: AnkoContext<GameInfoFragment>) = with(ui) {
        verticalLayout {
            gravity = Gravity.TOP
            // A clickable root consumes touch events, so taps on empty areas are not delivered to
            // views beneath it.
            isClickable = true

            backgroundDrawable = (owner as BaseFragment).categoryManager.getBackgroundGradient(model.gameResources.gameIdentifier)

            // The title key is built from the game id; for example, id 3 gives the key
            // "Game3Title".
            owner.attachNavBar(this, TrainerApp.getStringByKey("Game" + model.gameResources.gameIdentifier.id + "Title"))

            space {
                backgroundColor = Color.GREEN
            }.lparams {
                height = 100
                width = 100
            }

            scrollView {

                verticalLayout {
                    appendDescriptionText()
                    appendSkillsItemView(ui, SkillType.CHESS_SKILL)
                    appendSkillsItemView(ui, SkillType.COGNITIVE_BENEFITS)

                    space().lparams(height = hdip(50))
                }.lparams(width = wdip(328)) {
                    leftMargin = wdip(16)
                }
            }.lparams(width = matchParent, height = matchParent)
        }.apply {
            // This runs after the whole tree is built, so TextViews added later through addView in
            // the helpers are recoloured too.
            applyRecursively {
                when (it) {
                    is TextView -> {
                        it.textColor = Color.WHITE
                    }
                }
            }
        }
    }

    private fun _LinearLayout.appendDescriptionText() {
        textView {
            textSize = 15f // sp
            setLineSpacing(9f, 1f)

            textResource = model.gameResources.descriptionString
        }.lparams {
            rightMargin = hdip(16)
            // Left margin copies the right margin so the text is inset equally on both sides.
            leftMargin = rightMargin
            topMargin = hdip(18)
        }
    }

    // Adds a section header and one row per skill item, only when the fragment has items of this type
    private fun _LinearLayout.appendSkillsItemView(ui: AnkoContext<GameInfoFragment>, skillType: SkillType) {
        val items = ui.owner.getSkillsItem(skillType)

        // An empty list adds neither the header nor any rows.
        if (items.isNotEmpty()) {
            // Any type other than CHESS_SKILL gets the cognitive benefits header.
            addView(dividerText(ui.ctx, if (skillType == SkillType.CHESS_SKILL) {
                R.string.GameDescriptionChessSkill
            } else {
                R.string.GameDescriptionCognitiveBenefits
            }).lparams {
                bottomMargin = hdip(3)
                // The chess header gets a top margin of 45, any other type 49, both scaled with
                // hdip.
                topMargin = hdip(if (skillType == SkillType.CHESS_SKILL) {
                    45
                } else {
                    49
                })
            })

            // Destructuring needs the item type to supply component1 to component3 in the order
            // drawable, title, body.
            for ((drawableResource, title,  body) in items) {
                addView(infoItemView(ui.ctx, drawableResource, title, body))
            }
        }
    }

}
