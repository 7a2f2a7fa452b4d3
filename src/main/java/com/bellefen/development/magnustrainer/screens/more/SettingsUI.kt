/*
 * Builds the settings screen as an Anko view tree: a black vertical layout holding the owner
 * fragment's nav bar, a list backed by the fragment's adapter, and a thin closing divider. Taps on
 * list rows are debounced through a shared timestamp, then dispatched by item type and action to
 * fragment navigation, to owner methods such as restoring purchases, or to a language picker
 * dialog. The picker keeps the pending choice in a MutableLiveData that its radio buttons write
 * and its OK button reads, so the owner only sees a language once it is confirmed.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.bellefen.development.magnustrainer.BuildConfig
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.createreminders.CreateTrainingRemindersFragment
import com.bellefen.development.magnustrainer.screens.gdpr.EditUserSettingsFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction
import com.bellefen.development.magnustrainer.screens.more.moretab.RegularItem
import com.bellefen.development.magnustrainer.screens.more.moretab.SelectableItem
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditProfileFragment
import com.bellefen.development.magnustrainer.screens.pushnotifications.PushNotificationsFragment
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferFragment
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferType
import java.util.Locale
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Keeps per-instance state across taps: the debounce timestamp and the most recently shown
 * language dialog.
 */
class SettingsUI(val viewModel: SettingsViewModel) : AnkoComponent<SettingsFragment> {

    /**
     * Milliseconds from SystemClock.elapsedRealtime of the last accepted tap; starting at 0 lets
     * the first tap through as soon as the device has been up for more than 300 ms.
     */
    private var lastTimeOpened: Long = 0
    /**
     * Assigned only when the language row is tapped, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var languageAlert: AlertDialog

    override fun createView(ui: AnkoContext<SettingsFragment>): LinearLayout {
        // The adapter is filled with settings rows before it is handed to the list; apply returns
        // the same adapter for that assignment.
        val moreTabAdapter = ui.owner.moreTabAdapter.apply {
            setSettingsContent()
        }

        val dividerColor =
            ContextCompat.getColor(ui.ctx, R.color.dark_grey)

        return with(ui) {
            verticalLayout {
                backgroundColor = Color.BLACK
                gravity = Gravity.TOP
                isClickable = true

                // The screen title comes from a string resource; the list below is pushed down by
                // a 48 dp top margin.
                ui.owner.attachNavBar(this, this.resources.getString(R.string.ProfileSettingsListitemSettings))

                listView {
                    id = R.id.settings_list
                    // Using the same color at both gradient ends gives a flat line, whose
                    // thickness comes from dividerHeight.
                    divider =
                            GradientDrawable(
                                    GradientDrawable.Orientation.LEFT_RIGHT,
                                    intArrayOf(
                                            dividerColor,
                                            dividerColor
                                    )
                            )
                    dividerHeight = dip(1)
                    adapter = moreTabAdapter

                    // With a last accepted tap at 1000 ms, a tap at 1250 ms is dropped because 250
                    // is not above 300, and a tap at exactly 1300 ms is dropped as well; one at
                    // 1301 ms is accepted.
                    setOnItemClickListener { _, _, position, _ ->
                        // Ignore taps that follow the previous one within 300 ms
                        if (SystemClock.elapsedRealtime() - lastTimeOpened > 300) {
                            // Only accepted taps move the timestamp, so a burst of rejected taps
                            // does not extend the blocked window.
                            lastTimeOpened = SystemClock.elapsedRealtime()
                            val item = moreTabAdapter.getItem(position)
                            // Items that are neither RegularItem nor SelectableItem match no
                            // branch and do nothing.
                            when (item) {
                                is RegularItem -> {
                                    // Actions without a branch here fall into the empty else and
                                    // are ignored.
                                    when (item.moreListAction) {
                                        MoreListAction.EDIT_PROFILE -> ui.owner.navigate(EditProfileFragment.newInstance())

                                        MoreListAction.PUSH_NOTIFICATIONS -> ui.owner.navigate(PushNotificationsFragment())
                                        MoreListAction.EMAIL_NOTIFICATIONS -> ui.owner.navigate(EditUserSettingsFragment())
                                        MoreListAction.REMINDERS -> ui.owner.navigate(CreateTrainingRemindersFragment.newInstance())
                                        // Navigation runs only inside the lambda given to
                                        // actionForNonMembers, so that method decides whether and
                                        // when it happens; the cast throws if the fragment's
                                        // activity is not a MainActivity.
                                        MoreListAction.SCHOOL_LICENSE_ACTIVATION -> {
                                            (ui.owner.activity as MainActivity).actionForNonMembers {
                                                val fragment = SpecialOfferFragment.newInstance(
                                                        SpecialOfferType.schoollicense
                                                )
                                                ui.owner.navigate(fragment)
                                            }
                                        }
                                        // Follows the same gated pattern as school license
                                        // activation but opens the offer screen with
                                        // SpecialOfferType.unknown.
                                        MoreListAction.ACTIVATE_VERIZON_TRIAL ->
                                        {
                                            (ui.owner.activity as MainActivity).actionForNonMembers {
                                                val fragment = SpecialOfferFragment.newInstance(
                                                        SpecialOfferType.unknown
                                                )
                                                ui.owner.navigate(fragment)
                                            }
                                        }

                                        // These three actions are delegated straight to the owner
                                        // with no confirmation step in this class.
                                        MoreListAction.RESTORE_PURCHASES -> ui.owner.restorePurchases()

                                        MoreListAction.RESET_PROGRESS -> ui.owner.resetProgress()
                                        MoreListAction.DELETE_USER -> ui.owner.deleteUser()
                                        else -> {
                                        }
                                    }
                                }
                                is SelectableItem -> {
                                    when (item.moreListAction) {
                                        MoreListAction.LANGUAGE -> {
                                            // The current code is read once, when the dialog
                                            // opens.
                                            val lang = viewModel.languageCode
                                            // Acts as a mutable holder captured by every radio
                                            // button and by the OK handler; seeding it with the
                                            // current code means OK without any tap resubmits the
                                            // current language.
                                            val progressData: MutableLiveData<String> = MutableLiveData()
                                            progressData.value = lang

                                            // Each tap on the language row builds a new dialog and
                                            // overwrites the previous reference.
                                            languageAlert =
                                                    ui.alert(resources.getString(R.string.ProfileSettingsListitemLanguage)) {
                                                        customView {
                                                            frameLayout {
                                                                radioGroup {
                                                                    // State sets are matched in order: the first,
                                                                    // negated state_checked, gives unchecked buttons
                                                                    // medium dark grey, and the second gives checked
                                                                    // buttons green.
                                                                    val colorStateList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                                                                            intArrayOf(ContextCompat.getColor(context, R.color.medium_dark_grey), ContextCompat.getColor(context, R.color.green))
                                                                    )
                                                                    // One radio button is created per entry of
                                                                    // BuildConfig.TRANSLATION_ARRAY, in array order.
                                                                    for (translationCode in BuildConfig.TRANSLATION_ARRAY) {
                                                                        val locale = Locale(translationCode)
                                                                        val languageName =
                                                                                locale.getDisplayLanguage(locale).capitalize(locale)
                                                                        addView(AppCompatRadioButton(ui.ctx).apply {
                                                                            // Gives each button a distinct id, which RadioGroup
                                                                            // uses to track its checked child and keep the
                                                                            // choice exclusive.
                                                                            id = View.generateViewId()
                                                                            text = languageName
                                                                            textSize = 14f
                                                                            // Preselects the current language; if the code is
                                                                            // absent from the array, no button starts checked.
                                                                            isChecked = translationCode == lang
                                                                            // Only records the choice; nothing is applied until
                                                                            // OK is pressed.
                                                                            onClick { progressData.value = translationCode }

                                                                            // Lollipop and newer use the platform tint property,
                                                                            // while older versions use the AppCompat support
                                                                            // tint.
                                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                                buttonTintList = colorStateList
                                                                            } else {
                                                                                supportButtonTintList = colorStateList
                                                                            }
                                                                        }.lparams(wrapContent, wrapContent) {
                                                                            leftMargin = wdip(18)
                                                                            // The wrapContent sizes passed to lparams are
                                                                            // replaced here, so each row spans the group's width
                                                                            // at a fixed hdip(48) height.
                                                                            width = matchParent
                                                                            height = hdip(48)
                                                                        })
                                                                    }
                                                                }.lparams(matchParent, matchParent)
                                                            }
                                                        }
                                                        // Cancel closes the dialog without calling the
                                                        // owner, discarding any tapped choice.
                                                        negativeButton(R.string.Cancel) {}
                                                        positiveButton(R.string.ModalDialogAlertOK) {
                                                            // Holds the tapped code, or the seeded current code
                                                            // if no button was tapped.
                                                            val value = progressData.value
                                                            ui.owner.changeLanguage(value!!)
                                                        }
                                                    }.show() as AlertDialog
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }.lparams(matchParent, wrapContent) {
                    // Leaves room above the list for the nav bar attached earlier.
                    topMargin = dip(48)
                }

                // Draws a 1 dp line below the list in the same dark grey as the row dividers.
                view {
                    backgroundColor = ContextCompat.getColor(ui.ctx, R.color.dark_grey)
                }.lparams(width = matchParent, height = dip(1))
            }
        }
    }
}
