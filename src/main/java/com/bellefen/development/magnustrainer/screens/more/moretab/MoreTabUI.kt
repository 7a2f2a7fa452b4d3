/*
 * Builds the More tab screen with Anko: a black relative layout holding a nav bar, a list of menu
 * entries and a bottom button whose label follows the login state. Each list tap is throttled and
 * then routed by the item's action to a fragment method, a navigation call, a toast, or a swap of
 * the adapter between the regular menu and the hack menu. The owner must be a MoreTabFragment,
 * which is also cast to BaseFragment and IMoreTabContext and supplies the adapter. createView must
 * run before onDestroyView, because only createView sets the lateinit weak references that
 * onDestroyView reads and then releases.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.ListView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestFragment
import com.bellefen.development.magnustrainer.screens.more.MoreListAdapter
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.signup.SignUpBasicsFragment

import java.lang.ref.WeakReference

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textResource

/**
 * Builds the view for the owning fragment and keeps weak handles to the views it later has to
 * detach.
 */
class MoreTabUI(val model: MoreTabModel) : AnkoComponent<Any> {

    /**
     * Weak so this component does not hold views alive by itself; calling onDestroyView before
     * createView fails because these are still uninitialised.
     */
    private lateinit var signUpOrLoginButton: WeakReference<RoundedButton>
    private lateinit var moreListView: WeakReference<ListView>

    override fun createView(ui: AnkoContext<Any>): View {
        val dark_grey =  ContextCompat.getColor(ui.ctx, R.color.dark_grey)

        // The adapter belongs to the fragment; it is put back on its regular menu content every
        // time the view is built.
        val adapter = (ui.owner as MoreTabFragment).moreTabAdapter
        adapter.setMoreMenuContent()

        return ui.apply {
            relativeLayout {
                // This id is also the key for the isLoggedIn binding, which onDestroyView removes
                // with the same id.
                id = R.id.more_tab
                backgroundColor = Color.BLACK
                gravity = Gravity.TOP
                // A clickable root consumes touches, so taps on empty areas do not reach views
                // underneath this screen.
                isClickable = true

                with(ui.owner as BaseFragment)
                {
                    attachNavBar(this@relativeLayout, this@relativeLayout.resources.getString(R.string.MoreTab), false, false, false, false, NavBarType.Back, false, null, false)
                }

                // The generated id is needed because the list is placed above this button, and
                // RelativeLayout rules refer to views by id.
                val roundedButton = RoundedButton(R.string.SignupOrLogin, 0, -1, -1, 0, 256) {
                    id = View.generateViewId()

                    // The same handler runs whether the label shows sign up or log out; the
                    // fragment decides what to do.
                    onClick {
                        (ui.owner as MoreTabFragment).signUpIn()
                    }

                    setAllCaps(true)

                    // Relabels the button whenever the login flag changes: true shows the logout
                    // text, false the sign up text.
                    model.isLoggedIn.bind(R.id.more_tab) {
                        textResource =
                                if (it) {
                                    R.string.ProfileSettingsLinkLogout
                                } else {
                                    R.string.SignupOrLogin
                                }
                    }
                }.lparams {
                    bottomMargin = hdip(28)
                    topMargin = dip(48)
                    alignParentBottom()
                }

                // This local shadows the property of the same name; the property is assigned from
                // it via this@MoreTabUI further down.
                val moreListView = listView {
                    id = R.id.more_list
                    // Both gradient stops are the same colour, so each divider is a solid dark
                    // grey line one dip high.
                    divider = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(dark_grey, dark_grey))
                    dividerHeight = dip(1)
                    this.adapter = adapter
                    setOnItemClickListener { _, _, position, _ ->
                        // Ignore taps that follow the previous one within 300 ms
                        val elapsedTime = SystemClock.elapsedRealtime()
                        // Only accepted taps update lastTimeOpened, so the gap is measured from
                        // the last accepted tap. With an accepted tap at 10000 ms, a tap at 10250
                        // is dropped (250 is not over 300), one at exactly 10300 is also dropped,
                        // and one at 10301 passes.
                        if (elapsedTime - lastTimeOpened > 300) {

                            lastTimeOpened = SystemClock.elapsedRealtime()
                            val item = adapter.getItem(position)
                            // Entries that are not MoreListItem are ignored.
                            if (item is MoreListItem) {
                                when (item.moreListAction) {
                                    MoreListAction.SETTINGS -> {
                                        (ui.owner as MoreTabFragment).settings()
                                        adapter.notifyDataSetChanged()
                                    }
                                    MoreListAction.ABOUT -> (ui.owner as MoreTabFragment).about()
                                    MoreListAction.FEEDBACK_SUPPORT -> (ui.owner as MoreTabFragment).feedbackAndSupport()
                                    MoreListAction.PLAY_MAGNUS -> {
                                        (ui.owner as BaseFragment).tracker.logEvent(Tracking.EventKey.navigateToPM)
                                        (ui.owner as MoreTabFragment).belleFen()
                                    }
                                    MoreListAction.MEMBERSHIP -> (ui.owner as MoreTabFragment).exploreMembership()

                                    // Replacing the adapter's content changes nothing on screen
                                    // until notifyDataSetChanged makes the ListView read the
                                    // adapter again; HACK_BACK restores the regular menu the same
                                    // way.
                                    MoreListAction.HACK_MENU -> {
                                        adapter.setHackMenuContent()
                                        adapter.notifyDataSetChanged()
                                    }
                                    MoreListAction.HACK_BACK -> {
                                        adapter.setMoreMenuContent()
                                        adapter.notifyDataSetChanged()
                                    }

                                    // This action goes through the IMoreTabContext interface
                                    // instead of a cast to MoreTabFragment.
                                    MoreListAction.HACK_GAME_INTRO -> navigateToGameIntroFragment(ui.owner as IMoreTabContext)
                                    MoreListAction.HACK_GAME_OUTRO -> (ui.owner as MoreTabFragment).navigateToGameSummaryFragment(false)
                                    MoreListAction.HACK_GAME_OUTRO_WIN -> (ui.owner as MoreTabFragment).navigateToGameSummaryFragment(true)
                                    MoreListAction.HACK_OPTION_ONE -> {
                                        val toast = Toast.makeText(ui.ctx, "Yes, that's the whole point. You don't get to go there, you need to find your way. Off you go, then!", Toast.LENGTH_SHORT)
                                        toast.show()
                                    }
                                    MoreListAction.HACK_UNITY -> {
                                        val toast = Toast.makeText(ui.ctx, "Functionality removed from here.", Toast.LENGTH_SHORT)
                                        toast.show()
                                    }
                                    MoreListAction.HACK_SIGN_UP -> (ui.owner as BaseFragment).navigate(SignUpBasicsFragment())
                                    MoreListAction.HACK_OPEN_SESSIONS -> (ui.owner as MoreTabFragment).unlockAllLevels()
                                    MoreListAction.HACK_LOSE_LIFE -> (ui.owner as MoreTabFragment).loseLife()
                                    MoreListAction.HACK_ADD_LIFE -> (ui.owner as MoreTabFragment).addLife()
                                    // toggleMembership is called with a Boolean for plain on or
                                    // off and with a MembershipType for the school program.
                                    MoreListAction.HACK_LOSE_MEMBERSHIP -> (ui.owner as MoreTabFragment).toggleMembership(false)
                                    MoreListAction.HACK_GET_MEMBERHSIP -> (ui.owner as MoreTabFragment).toggleMembership(true)
                                    MoreListAction.HACK_GET_SCHOOL_MEMBERHSIP -> (ui.owner as MoreTabFragment).toggleMembership(MembershipType.SCHOOL_PROGRAM)

                                    MoreListAction.HACK_PLACEMENT_TEST -> (ui.owner as BaseFragment).navigate(PlacementTestFragment())

                                    MoreListAction.HACK_LOSE_ALL_LIVES -> {
                                        (ui.owner as MoreTabFragment).hackLoseAllLives()
                                    }

                                    MoreListAction.HACK_LOST_ALL_LIVES -> {
                                        (ui.owner as BaseFragment).navigate(LostAllLivesFragment.newInstance())
                                    }

                                    // The four push-membership entries differ only in the screen
                                    // type and funnel type passed; lessons and infinite lives
                                    // reuse the SecondSessionCompleted funnel.
                                    MoreListAction.HACK_PUSH_MEMBERSHIP_COMPLETED -> {
                                        (ui.owner as BaseFragment).navigate(
                                                PushMembershipFragment.newInstance(
                                                        PushMembershipFragmentType.AfterCompletingOnboardingOrSecondSession,
                                                        PushMembershipFunnelType.SecondSessionCompleted
                                                ))
                                    }

                                    MoreListAction.HACK_PUSH_MEMBERSHIP_LESSONS -> {
                                        (ui.owner as BaseFragment).navigate(
                                                PushMembershipFragment.newInstance(
                                                        PushMembershipFragmentType.UnlockAllLessons,
                                                        PushMembershipFunnelType.SecondSessionCompleted
                                                ))
                                    }

                                    MoreListAction.HACK_PUSH_MEMBERSHIP_INFINITE_LIVES -> {
                                        (ui.owner as BaseFragment).navigate(
                                            PushMembershipFragment.newInstance(
                                                    PushMembershipFragmentType.GetInfiniteLives,
                                                    PushMembershipFunnelType.SecondSessionCompleted
                                            ))
                                    }

                                    MoreListAction.HACK_PUSH_MEMBERSHIP_SKIP -> {
                                        (ui.owner as BaseFragment).navigate(
                                                PushMembershipFragment.newInstance(
                                                        PushMembershipFragmentType.SkipLevel,
                                                        PushMembershipFunnelType.SkipLevel
                                                ))
                                    }

                                    // The hosting activity must be a JanHelge for this cast to
                                    // succeed; the completion callback does nothing with its
                                    // result.
                                    MoreListAction.SYNC_PURCHASE_TOKEN_MANAGER -> {
                                        ((ui.owner as MoreTabFragment).activity as JanHelge).purchaseTokenManager.syncToServer {

                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }.lparams {
                    // The list is laid out between the nav bar and the button, filling the width.
                    // The button is created before the list so that above() can refer to it.
                    topMargin = dip(48)
                    width = matchParent
                    below(R.id.top_nav_bar)
                    above(roundedButton)

                }

                // The weak references are set only here, at the end of layout building, and
                // onDestroyView depends on them.
                this@MoreTabUI.moreListView = WeakReference(moreListView)
                this@MoreTabUI.signUpOrLoginButton = WeakReference(roundedButton)

            }
        }.view
    }

    /**
     * Delegates to the owner through the interface, so this call does not depend on the concrete
     * fragment class.
     */
    private fun navigateToGameIntroFragment(ac : IMoreTabContext) {
        ac.navigateToGameIntroFragment()
    }

    /**
     * The tap-throttle timestamp lives on this object, not on the view, so it is kept if
     * createView runs again. It starts at 0.
     */
    private var lastTimeOpened: Long = 0

    /**
     * The owner has to call this when its view is torn down. The adapter is cleaned before it is
     * detached, while it is still reachable through the list, and the references are cleared
     * afterwards.
     */
    fun onDestroyView() {
        moreListView.get()?.let {
            (it.adapter as? MoreListAdapter)?.cleanUpContent()
            it.adapter = null
            it.onItemClickListener = null
        }
        moreListView.clear()

        // Removes the binding registered under R.id.more_tab, so later login changes no longer try
        // to relabel a destroyed button.
        model.isLoggedIn.unBind(R.id.more_tab)

        // Setting a null click listener drops the Anko onClick handler, which refers to the
        // fragment.
        signUpOrLoginButton.get()?.setOnClickListener(null)
        signUpOrLoginButton.clear()
    }
}
