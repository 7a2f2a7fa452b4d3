/*
 * Runs the more tab: it builds its view from MoreTabUI over a MoreTabModel and implements
 * IMoreTabContext, so list rows can call back to navigate, open outside pages, log in or out, and
 * change lives, levels and membership. onCreateView copies the login and membership state from
 * sessionTracker into the model. The lazily built adapter receives those same Binder objects, so
 * the UI and adapter share the flags the fragment later sets.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.GameDataMock
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.course.coursetab.CourseTabFragment
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScore
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScoreType
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryModel
import com.bellefen.development.magnustrainer.screens.main.FragmentUsingMembershipStatus
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.openLink
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import com.bellefen.development.magnustrainer.screens.more.AboutFragment
import com.bellefen.development.magnustrainer.screens.more.MoreListAdapter
import com.bellefen.development.magnustrainer.screens.more.SettingsFragment
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.signuplogin.FacebookEmailFragment

import kotlin.math.roundToInt

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync

class MoreTabFragment : BaseFragment(), IMoreTabContext, FragmentUsingMembershipStatus {
    private val model: MoreTabModel by lazy { MoreTabModel() }

    private val moreTab: MoreTabUI by lazy { MoreTabUI(model) }

    /**
     * Built on first use, so activity() must already return a MainActivity then; touching it while
     * detached throws on the cast.
     */
    private val adapter: MoreListAdapter by lazy {
        MoreListAdapter(
                activity(),
                model.isLoggedIn,
                model.isMember)}

    override val moreTabAdapter: MoreListAdapter
        get() = adapter

    override val fragmentStateName: String get() {
        return Trans.Nav.id
    }

    /**
     * The plain as-cast throws when the fragment is detached or hosted by another activity type.
     */
    override fun activity(): MainActivity {
        return getActivity() as MainActivity
    }

    /**
     * Flags are refreshed before the view is built so the first layout reflects the current
     * session.
     */
    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        model.isLoggedIn.set(sessionTracker.isLoggedIn())
        model.isMember.set(sessionTracker.isMember())

        return moreTab.createView(AnkoContext.create(requireActivity(), this))
    }

    /**
     * MoreTabUI releases its views before the base fragment tears down.
     */
    override fun onDestroyView() {
        moreTab.onDestroyView()
        super.onDestroyView()
    }

    /**
     * Acts as a toggle: when logged in it shows a toast, logs out, switches whaleHunter to the
     * guest id and clears the flag; otherwise it opens the login screen.
     */
    override fun signUpIn() {
        if (model.isLoggedIn.get() == true) {
            Toast.makeText(requireActivity(), R.string.ProfileSettingsToastLoggedOut, Toast.LENGTH_SHORT).show()

            tracker.logEvent(Tracking.EventKey.moreLogoutButtonPressed)
            (activity as MainActivity).logout()
            whaleHunter.updateUserId(sessionTracker.guest)
            model.isLoggedIn.set(false)
        } else {
            tracker.logEvent(Tracking.EventKey.moreLoginButtonPressed)
            navigate(FacebookEmailFragment.newInstance())
        }
    }

    /**
     * Updates the shared flag, then redraws every row so membership-dependent rows refresh.
     */
    override fun notifyMembershipStatusChanged(isMember: Boolean) {
        model.isMember.set(isMember)
        adapter.notifyDataSetChanged()
    }

    override fun feedbackAndSupport() {
        // A detached fragment skips the call, and any exception from opening the page is logged
        // rather than rethrown.
        try {
            activity?.let { it.openLink("https://support.example/hc/en-us/categories/trainer-app") }
        } catch (e: Exception) {
            tracker.logException("Could not open Feedback and Support", false, e)
        }
    }

    /**
     * Members go to their membership settings; others first record the funnel moment, then hand
     * off to ExploreMembershipFragment with MoreTab as origin.
     */
    override fun exploreMembership() {
        if(sessionTracker.isMember()){
            navigate(MembershipSettingsFragment.newInstance())
            return
        }
        else {
            funnelManager.tryToCompleteMoment(FunnelId.FunnelMembershipMore, MomentId.MomentMembershipMore)
            ExploreMembershipFragment.navigateToExploreMembershipIfOnline(activity() , MembershipScreenOrigin.MoreTab)
        }
    }

    override fun gameSummary() {
        navigate(GameSummaryFragment.newInstance(GameSummaryModel()))
    }

    override fun settings() {
        navigate(SettingsFragment())
    }

    override fun about() {
        navigate(AboutFragment())
    }

    /**
     * The event is logged before launch, so it is recorded even when startActivity fails.
     */
    override fun belleFen() {
        tracker.logEvent(Tracking.EventKey.navigateToPM)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pl.mw.bellefen"))
        startActivity(intent)
    }

    /**
     * Fetches unlocked levels off the main thread, then on the UI thread gives each game only its
     * own levels and stops the course tab's pulsating.
     */
    override fun unlockAllLevels() {
        doAsync {
            val levels = courseManager.getUnlockedLevels()

            // requireActivity() throws if the fragment detached while the fetch ran.
            requireActivity().runOnUiThread {
                for (gameId in GameIdentifier.values()) {
                    // A level whose gameId equals CabinFever's id goes only to CabinFever; a game
                    // with no matching level gets an empty list.
                    courseManager.games.getGame(gameId).setLevels(levels.filter { level -> level.gameId == gameId.id })
                }

                // The as? cast skips removePulsating when courseTab is absent or of another type.
                val courseTab = activity().courseTab as? CourseTabFragment
                courseTab?.removePulsating()
            }
        }
    }

    override fun loseLife() {
        lives.loseLife()
    }

    override fun addLife() {
        lives.addLife()
    }

    /**
     * Unlike the Boolean overload, this one does not notify MainActivity afterwards.
     */
    fun toggleMembership(mt: MembershipType) {
        sessionTracker.hackSetTemporaryMembership(mt)
    }

    /**
     * MainActivity is told about the change afterwards; the call is skipped when the host is not a
     * MainActivity.
     */
    override fun toggleMembership(becomeMember: Boolean) {
        sessionTracker.hackSetTemporaryMembership(becomeMember)
        (activity as? MainActivity)?.notifyMembershipStatusChanged()
    }

    override fun hackLoseAllLives() {
        lives.hackLoseLives()
    }

    /**
     * Opens the intro with mock game data and the origin tag from_more.
     */
    override fun navigateToGameIntroFragment() {
        navigate(GameIntroFragment.newInstance(GameDataMock(),"from_more", tracker))
    }

    override fun navigateToGameSummaryFragment(win: Boolean) {
        // Picks a random id from 0 to Int.MAX_VALUE; for example, Math.random() of 0.5 gives
        // 2147483647 × 0.5 = 1073741823.5, rounded to 1073741824.
        val newLevelId = (Math.random() * Int.MAX_VALUE).roundToInt()
        // Builds a fixed sample summary in which only the id, a Boolean with even odds and the
        // win-dependent values vary.
        val gameModel = GameSummaryModel(
                newLevelId,
                GameIdentifier.CabinFever,
                1050,
                arrayOf(
                        BonusScore(20, BonusScoreType.TimedGame),
                        BonusScore(1280, BonusScoreType.UnlimitedTime)
                ).toList(),
                300,
                Math.random() > 0.5,
                if (win) 3 else 0,
                mutableListOf(0, 1, 2),
                win,
                2)

        navigate(GameSummaryFragment.newInstance(gameModel))
    }
}
