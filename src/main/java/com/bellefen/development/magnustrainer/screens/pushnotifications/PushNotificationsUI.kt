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

class PushNotificationsUI(val model: PushNotificationsModel): AnkoComponent<PushNotificationsFragment> {
    override fun createView(ui: AnkoContext<PushNotificationsFragment>) = with(ui) {
        standardRelativeLayout {
            // Running inside the fragment lets resources, attachNavBar, save and onSwitch resolve
            // on it. In nested builders, this@with names the fragment, not the layout.
            with(owner) {
                val title = resources.getString(R.string.SettingsNotificationsPushTitle)
                attachNavBar(title, navBarType = NavBarType.Back)
                verticalLayout {
                    // The rows appear top to bottom in the order of this list.
                    for ((resource, property) in listOf(
                        ToggleResource.PushNotifications to model.pushNotifications,
                        ToggleResource.ProductUpdates to model.productUpdates,
                        ToggleResource.DailyTrainingReminder to model.dailyTrainingReminder,
                        ToggleResource.EventReminder to model.eventReminder
                    )) {
                        // Every row, including the push-notifications row itself, also receives
                        // model.pushNotifications as its extra argument.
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
                    // Observing with the fragment as lifecycle owner ties updates to its
                    // lifecycle.
                    model.changed.observe(owner, Observer {
                        isEnabled = it
                        // 255 is fully opaque and 38 is about 15% (38/255), which dims the
                        // disabled button. A null background is skipped.
                        background?.alpha = if (it) 255 else 38
                        textColorResource = if (it) R.color.black else R.color.medium_dark_grey
                    })
                    setPadding(wdip(20), 0, wdip(20), 0)
                }.lparams {
                    topMargin = hdip(528)
                    centerHorizontally()
                    width = wdip(200)
                }
            }
        }
    }
}
