/*
 * Backs the More tab's ListView with one of four row sets: the top menu, settings, about and a
 * debug menu. A caller picks a set through a set* method, which clears the shared content list and
 * refills it, reading the login and membership binders at that moment. getView then builds each
 * row with Anko: an optional left icon, a title, a subtitle for selectable entries and an optional
 * right icon. It finishes by passing the row to the activity's font crawler. getActionItem
 * searches the current content by action, so it sees only the set loaded last.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.moretab.HackItem
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListItem
import com.bellefen.development.magnustrainer.screens.more.moretab.RegularItem
import com.bellefen.development.magnustrainer.screens.more.moretab.SelectableItem
import java.lang.ref.WeakReference
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

/**
 * isLoggedIn and isMember are read only while a content set is built, so a change to either shows
 * only after the matching set* method runs again.
 */
class MoreListAdapter(
        mainActivity: MainActivity,
        private val isLoggedIn: Binder<Boolean>,
        private val isMember: Binder<Boolean>) : BaseAdapter() {

    /**
     * Holds mixed item types, hence Any; getView and getActionItem tell entries apart by runtime
     * type checks.
     */
    private val content = mutableListOf<Any>()
    /**
     * Held weakly so the adapter does not keep the activity alive; it is used only to reach the
     * font crawler.
     */
    private val weakMainActivity = WeakReference(mainActivity)
    /**
     * Icon and title pairs chosen in setMoreMenuContent according to isMember.
     */
    private val activeIc = R.drawable.icon_settings_membership_active
    private val inactiveIc = R.drawable.icon_settings_membership_inactive
    private val activeString = R.string.ProfileSettingsMembershipActive
    private val inactiveString = R.string.ProfileSettingsMembership

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val context = parent.context
        // Selectable rows carry a second text line for the selected value, so they get 72dp
        // instead of 56dp.
        val height = if (item is SelectableItem) {
            context.dip(72)
        } else {
            context.dip(56)
        }

        val root = context.relativeLayout {
            relativeLayout {
                // An entry that is not a MoreListItem yields an empty row of the computed height.
                if (item is MoreListItem) {
                    var leftIconView: View? = null
                    if (item.leftIconResource != null) {
                        leftIconView = imageView {
                            // The id lets the text column anchor itself with rightOf, since
                            // relative layout rules refer to views by id.
                            id = R.id.more_list_left_icon
                            setImageResource(item.leftIconResource!!)
                            background = null
                        }.lparams {
                            leftMargin = dip(16)
                            centerVertically()
                            alignParentLeft()
                        }
                    }
                    verticalLayout {
                        textView {
                            textSize = 17f
                            setTextColor(0xFFFFFFFF.toInt())
                            // Hack entries carry literal text, while every other item supplies a
                            // string resource id.
                            if (item is HackItem) {
                                text = item.name
                            } else {
                                setText(item.nameResource)
                            }
                        }.lparams {
                            leftMargin = dip(16)
                        }

                        if (item is SelectableItem) {
                            textView {
                                textSize = 15f
                                setTextColor(ContextCompat.getColor(context, R.color.medium_dark_grey))
                                setText(item.selectedItemName)
                            }.lparams {
                                leftMargin = dip(16)
                            }
                        }
                    }.lparams {
                        centerVertically()
                        // With no left icon, the column keeps only its own 16dp margin from the
                        // parent's left edge.
                        leftIconView?.let { rightOf(it) }
                    }

                    if (item.rightIconResource != null) {
                        imageView {
                            setImageResource(item.rightIconResource!!)
                            background = null
                        }.lparams {
                            rightMargin = dip(16)
                            centerVertically()
                            alignParentRight()
                        }
                    }

                    // Runs after all children are added so the crawler reaches every text view in
                    // the row. If the activity is gone or has no crawler, the default fonts stay.
                    val activity = weakMainActivity.get()
                    activity?.fontChangeCrawler?.replaceFonts(this)
                }
            }.lparams(width = matchParent, height = height)
        }

        return root
    }

    /**
     * Returns the raw entry, which callers must cast by type.
     */
    override fun getItem(position: Int): Any {
        return content[position]
    }

    /**
     * Ids are positions, so the same id can name a different entry after a content reload.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return content.size
    }

    /**
     * Debug list of 18 entries with literal titles; the first maps to HACK_BACK.
     */
    fun setHackMenuContent() {
        cleanUpContent()
        content.add(HackItem("I don't feel like hacking today…", MoreListAction.HACK_BACK))
        content.add(HackItem("Surprise", MoreListAction.HACK_OPTION_ONE))
        content.add(HackItem("Complete all levels", MoreListAction.HACK_OPEN_SESSIONS))
        content.add(HackItem("lose life", MoreListAction.HACK_LOSE_LIFE))
        content.add(HackItem("get life", MoreListAction.HACK_ADD_LIFE))
        content.add(HackItem("Lose membership temp", MoreListAction.HACK_LOSE_MEMBERSHIP))
        content.add(HackItem("Become member temp", MoreListAction.HACK_GET_MEMBERHSIP))
        content.add(HackItem("Become school member temp", MoreListAction.HACK_GET_SCHOOL_MEMBERHSIP))
        content.add(HackItem("Placement test", MoreListAction.HACK_PLACEMENT_TEST))
        content.add(HackItem("Lost all lives test", MoreListAction.HACK_LOST_ALL_LIVES))
        content.add(HackItem("Lose all lives", MoreListAction.HACK_LOSE_ALL_LIVES))
        content.add(HackItem("Game outro", MoreListAction.HACK_GAME_OUTRO))
        content.add(HackItem("Game outro win", MoreListAction.HACK_GAME_OUTRO_WIN))
        content.add(HackItem("Push membership on-boarding completed", MoreListAction.HACK_PUSH_MEMBERSHIP_COMPLETED))
        content.add(HackItem("Push membership get all lessons", MoreListAction.HACK_PUSH_MEMBERSHIP_LESSONS))
        content.add(HackItem("Push membership skip level", MoreListAction.HACK_PUSH_MEMBERSHIP_SKIP))
        content.add(HackItem("Push membership infinite lives", MoreListAction.HACK_PUSH_MEMBERSHIP_INFINITE_LIVES))
        content.add(HackItem("Sync purchaseTokenManager", MoreListAction.SYNC_PURCHASE_TOKEN_MANAGER))
    }

    fun setMoreMenuContent() {
        cleanUpContent()
        content.add(RegularItem(R.string.ProfileSettingsListitemSettings, MoreListAction.SETTINGS))
        content.add(RegularItem(R.string.ProfileSettingsListitemAbout, MoreListAction.ABOUT))
        content.add(RegularItem(R.string.ProfileSettingsListitemFeedback, MoreListAction.FEEDBACK_SUPPORT, rightIconResource = R.drawable.ic_external_link))
        content.add(RegularItem(R.string.ProfileSettingsListitemGetFree, MoreListAction.PLAY_MAGNUS, rightIconResource = R.drawable.ic_external_link))
        // For example, a member gets the active icon with the active title, and a non-member gets
        // both inactive resources.
        val (membership, membershipTitle) = if (isMember.get()) Pair(activeIc, activeString) else Pair(inactiveIc, inactiveString)
        content.add(RegularItem(membershipTitle, MoreListAction.MEMBERSHIP, leftIconResource = membership))

        // The debug entry is added only outside production, which gives 6 rows instead of 5.
        if (!EnvSetup.isProd) {
            val version = "447, A2.4.8"
            val hackString = "Hacks - App version: $version"
            content.add(HackItem(hackString, MoreListAction.HACK_MENU, leftIconResource = R.drawable.ic_hacks_black_24dp))
        }
    }

    fun setSettingsContent() {
        cleanUpContent()
        // Read once so all three conditional rows agree. Logged out, the list has 7 rows; logged
        // in, it has 10.
        val loggedIn = isLoggedIn.get()
        if (loggedIn) {
            content.add(regularItem(R.string.ProfileSettingsListitemProfile, MoreListAction.EDIT_PROFILE))
        }
        // The only selectable entry here, so it is the only 72dp row in this list.
        content.add(SelectableItem(R.string.ProfileSettingsListitemLanguage, R.string.LanguageName, MoreListAction.LANGUAGE))
        content.add(regularItem(R.string.SettingsNotificationsPushTitle, MoreListAction.PUSH_NOTIFICATIONS))
        if (loggedIn) {
            content.add(regularItem(R.string.SettingsNotificationsEmailTitle, MoreListAction.EMAIL_NOTIFICATIONS))
        }
        content.add(regularItem(R.string.ProfileSettingsListitemReminders, MoreListAction.REMINDERS))
        content.add(regularItem(R.string.ProfileSettingsListitemRestorePurchases, MoreListAction.RESTORE_PURCHASES))
        content.add(regularItem(R.string.SchoolLicenseActivationTitle, MoreListAction.SCHOOL_LICENSE_ACTIVATION))
        content.add(regularItem(R.string.VerizonCodeActivationTitle, MoreListAction.ACTIVATE_VERIZON_TRIAL))
        content.add(regularItem(R.string.SettingsResetProgress, MoreListAction.RESET_PROGRESS))
        if (loggedIn) {
            content.add(regularItem(R.string.SettingsDeleteUser, MoreListAction.DELETE_USER))
        }
    }

    /**
     * Shorthand for a RegularItem given only a title and an action.
     */
    private fun regularItem(r: Int, mla: MoreListAction): RegularItem {
        return RegularItem(r, mla)
    }

    private fun getStringById(r: Int): String {
        return TrainerApp.getStringById(r)
    }

    fun setAboutContent() {
        cleanUpContent()
        content.add(RegularItem(R.string.ProfileSettingsListitemTerms, MoreListAction.TERMS_CONDITIONS))
        content.add(RegularItem(R.string.ProfileSettingsListitemPrivacy, MoreListAction.PRIVACY))
    }

    /**
     * Scans in list order and returns the first SelectableItem or RegularItem whose action equals
     * type. Each entry is checked as SelectableItem first. Returns null when nothing matches or
     * the content is empty.
     */
    fun getActionItem(type: MoreListAction): Any? {
        for (i in content) {
            val selectable = i as? SelectableItem
            if (selectable != null && type == selectable.moreListAction) {
                return i
            }
            val regular = i as? RegularItem
            if (regular != null && type == regular.moreListAction) {
                return i
            }
        }
        return null
    }

    /**
     * Every set* method calls this first, so each one replaces the list rather than appending to
     * it.
     */
    fun cleanUpContent() {
        content.clear()
    }
}
