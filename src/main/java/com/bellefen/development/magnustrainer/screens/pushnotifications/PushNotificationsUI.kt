/*
 * Builds the push-notification settings screen as Anko views: a nav bar with a back button, a
 * column of four setting rows bound to the model's LiveData, and a save button. Each row shows or
 * hides itself from the push-notifications flag, reflects its setting in a switch or in its
 * explanation text, and reports user changes to the fragment's onSwitch. The save button follows
 * model.changed and calls save() when tapped. Every observer here is registered on the fragment's
 * viewLifecycleOwner.
 */
package com.bellefen.development.magnustrainer.screens.pushnotifications

import androidx.lifecycle.Observer
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.gdpr.ToggleResource
import com.bellefen.development.magnustrainer.screens.games.gamecategory.standardRelativeLayout
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.newRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.bellefen.development.magnustrainer.screens.gdpr.boldGreyText
import com.bellefen.development.magnustrainer.screens.gdpr.greyLine
import com.bellefen.development.magnustrainer.screens.gdpr.setSwitchColor
import com.bellefen.development.magnustrainer.screens.signup.DeviceSetting
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerVertical
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.appcompat.v7.switchCompat

/**
 * Builds the screen for a PushNotificationsFragment, reading all row state and the button's
 * enabled state from the given model.
 */
class PushNotificationsUI(val model: PushNotificationsModel): AnkoComponent<PushNotificationsFragment> {
    override fun createView(ui: AnkoContext<PushNotificationsFragment>) = with(ui) {
        standardRelativeLayout(ui) {
            with(owner) {
                val title = resources.getString(R.string.SettingsNotificationsPushTitle)
                attachNavBar(this@standardRelativeLayout, title, navBarType = NavBarType.Back)
                verticalLayout {
                    // Pairs each toggle resource with the LiveData holding its state; the list
                    // order is the top-to-bottom order of the rows.
                    for ((resource, property) in listOf(
                        ToggleResource.PushNotifications to model.pushNotifications,
                        ToggleResource.ProductUpdates to model.productUpdates,
                        ToggleResource.DailyTrainingReminder to model.dailyTrainingReminder,
                        ToggleResource.EventReminder to model.eventReminder
                    )) {
                        // For the first row, model.pushNotifications is both the setting state and
                        // the visibility flag, so that row also reacts to its own value.
                        toggleElement(this@with, resource, property, model.pushNotifications) { resource, checked ->
                            this@with.onSwitch(resource, checked)
                        }
                    }
                }.lparams(width = matchParent) {
                    topMargin = hdip(87)
                }
                newRoundedButton {
                    tryAddLetterSpacing()
                    textResource = R.string.SavePersonalDetails
                    onClick { save() }
                    // Observing with the fragment's view lifecycle owner ties updates to the
                    // view's lifecycle.
                    model.changed.observe(owner.viewLifecycleOwner, Observer {
                        isEnabled = it
                        // When disabled, the background is drawn at 38 of 255 alpha, about 15
                        // percent opacity.
                        background?.alpha = if (it) 255 else 38
                        textColorResource = if (it) R.color.black else R.color.medium_dark_grey
                    })
                    setPadding(wdip(20), 0, wdip(20), 0)
                }.lparams {
                    // The margin is measured from the top of the parent relative layout, not from
                    // the list above, so the button keeps a fixed position whatever rows are
                    // visible.
                    topMargin = hdip(528)
                    centerHorizontally()
                    width = wdip(200)
                }
            }
        }
    }
}

fun _LinearLayout.toggleElement(
    owner: Fragment,
    resource: ToggleResource<DeviceSetting>,
    settingIsActive: LiveData<Boolean>,
    pushNotifications: LiveData<Boolean>,
    onSwitch: (ToggleResource<DeviceSetting>, Boolean) -> Unit
): RelativeLayout = relativeLayout {
    // Shown only when push state matches whether the setting has its own toggle
    pushNotifications.observe(owner.viewLifecycleOwner, Observer {
        // Example: push on with hasToggle true gives true xnor true, so VISIBLE; push off with
        // hasToggle true gives GONE; push off with hasToggle false gives VISIBLE.
        visibility = if (it xnor resource.hasToggle) View.VISIBLE else View.GONE
    })
    greyLine().lparams(wrapContent, wrapContent) {
        height = hdip(1)
        width = matchParent
        alignParentBottom()
    }

    verticalLayout {
        id = View.generateViewId()
        // Rows without a switch are tappable as a whole and always report false as the checked
        // value.
        if (!resource.hasToggle) onClick { onSwitch(resource, false) }
        textView(resource.titleResource) {
            textColor = Color.WHITE
            textSize = 17f
            setLineSpacing(7f, 1f)
        }.lparams(wrapContent, wrapContent) {
            width = matchParent
        }
        boldGreyText(resource.explanationResource) {
            // The explanation swaps to the enabled text while the setting is active and back to
            // the default text when it is not.
            settingIsActive.observe(owner.viewLifecycleOwner, Observer {
                if (it) {
                    textResource = resource.enabledExplanationResource
                } else {
                    textResource = resource.explanationResource
                }
            })
        }.lparams(wrapContent, wrapContent) {
            width = matchParent
            topMargin = hdip(1)
        }
    }.lparams(wrapContent, wrapContent) {
        width = wdip(268)
        centerVertical()
        alignParentLeft()
        leftMargin = wdip(16)
    }

    if (resource.hasToggle) {
        val toggle = switchCompat {
            settingIsActive.observe(owner.viewLifecycleOwner, Observer {
                // A value that differs from the switch is applied here, and that change fires the
                // listener below, so model-driven updates also reach onSwitch.
                if (it != this.isChecked) this.isChecked = it
            })
            this.setOnCheckedChangeListener { buttonView, isChecked ->
                onSwitch(resource, isChecked)
            }
        }.lparams(wrapContent, wrapContent) {
            centerVertical()
            alignParentRight()
            rightMargin = wdip(16)
        }
        // Colouring is applied after the switch exists and has its layout params.
        setSwitchColor(toggle, context)
    }
}.lparams(wrapContent, wrapContent) {
    // Fixes every row at 72 in height, overriding the wrapContent passed above.
    height = this@toggleElement.hdip(72)
}

/**
 * True when both sides are equal: true xnor true and false xnor false give true, while mixed
 * values give false.
 */
infix fun Boolean.xnor(other: Boolean): Boolean = !(this xor other)
