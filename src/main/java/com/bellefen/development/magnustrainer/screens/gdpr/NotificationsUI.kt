/*
 * Builds the GDPR settings screen: a black full-screen layout with a nav bar, one row per entry in
 * model.toggleResources, and an optional save button. Taps and switch changes go to the owning
 * fragment's onSwitch or save. Each setting's Binder from the model pushes state back into that
 * row's switch and explanation text. The owner must implement IGDPRFragment; only the type
 * argument T goes unchecked in the casts.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.appcompat.v7.switchCompat
import org.jetbrains.anko.sdk27.coroutines.onClick

class NotificationsUI<T>(
    val model: EditGdprModel<T>, private val titleResource: Int
) :
    AnkoComponent<BaseFragment> {

    override fun createView(ui: AnkoContext<BaseFragment>): RelativeLayout = with(ui) {
        relativeLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.CENTER_HORIZONTAL
            // A clickable root consumes touches on its empty areas, so they do not fall through to
            // views behind it.
            isClickable = true
            @Suppress("UNCHECKED_CAST")
            val frag = ui.owner as IGDPRFragment<T>
            owner.attachNavBar(this, resources.getString(titleResource))

            verticalLayout {
                val small = wdip(328)

                with(model.toggleResources) {
                    // Rows are added in list order, and the mapped result is not used; an empty
                    // list adds no rows.
                    map {
                        toggleView(it, frag, small, model.getBinder(it.setting)).lparams {
                            width = matchParent
                        }
                    }
                }

            }.lparams {
                width = matchParent
                topMargin = hdip(92)
            }

            if (model.hasSaveButton) {
                RoundedButton(R.string.SavePersonalDetails, validBinder = model.validBinder) {
                    @Suppress("UNCHECKED_CAST")
                    onClick { (ui.owner as IGDPRFragment<T>).save() }
                }.lparams { topMargin = hdip(528) }
            }
        }
    }


    /**
     * Builds one row: a text column on the left, a switch on the right when hasToggle is set, and
     * a grey divider underneath. Without a switch, tapping the text column calls onSwitch(setting,
     * true) on every tap.
     */
    private fun ViewManager.toggleView(
        options: ToggleResource<T>,
        frag: IGDPRFragment<T>,
        smallWidth: Int,
        binder: Binder<Boolean>? = null
    ) = relativeLayout {
        val texts = verticalLayout {
            // RelativeLayout rules refer to views by id, so the divider's below(texts) needs this
            // generated id.
            id = View.generateViewId()
            if (!options.hasToggle) {
                onClick { frag.onSwitch(options.setting, true) }
            }
            textView(options.titleResource) {
                textColor = Color.WHITE
                textSize = 17f
                setLineSpacing(7f, 1f)
            }.lparams {
                width = matchParent
                topMargin = hdip(8)
            }
            boldGreyText(options.explanationResource) {
                // With no binder, the explanation keeps its initial explanationResource text.
                binder ?: return@boldGreyText
                bind(binder) {
                    // For example, when the binder emits true, the text becomes
                    // enabledExplanationResource; when it emits false, the text returns to
                    // explanationResource.
                    setTextResource(if (it) options.enabledExplanationResource else options.explanationResource)
                }
            }.lparams {
                width = matchParent
                topMargin = hdip(1)
                bottomMargin = hdip(9)
            }
        }.lparams {
            width = wdip(268)
            centerVertically()
            alignParentLeft()
            leftMargin = wdip(16)
        }
        if (options.hasToggle) {
            switchCompat {
                // Setting isChecked after the listener below is attached fires that listener, so
                // onSwitch also receives changes that come from the binder.
                binder?.let { bind(binder) { if (it != isChecked) isChecked = it } }
            }.apply {
                setOnCheckedChangeListener { _, enabled -> frag.onSwitch(options.setting, enabled) }
            }.lparams {
                centerVertically()
                alignParentRight()
                rightMargin = wdip(16)
            }.apply { setSwitchColor(this, context) }
        }
        greyLine().lparams {
            width = matchParent
            height = hdip(1)
            // Placing the divider below the text column puts it under the text rather than at the
            // bottom of the row.
            below(texts)
        }
    }
}
