/*
 * Shows a session screen that grows out of a circular reveal centred on a point passed in its
 * arguments, and shrinks back into that point when leaving. onCreate builds the model and view
 * once, logs the opening and starts the reveal. The enter and login methods push child screens;
 * isNextOnStack updates the layout when one of them pops back here. Every exit goes through
 * onBackPressed, which runs exitSession; navigateBack takes the same path and hands its bundle
 * over through pendingBackData. startTime, set in onCreate, is subtracted from the close time to
 * report how long a completed session took.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.ParcelableClasses.SessionFragmentParcel
import com.bellefen.development.magnustrainer.extensions.enterWithCircularReveal
import com.bellefen.development.magnustrainer.extensions.exitWithCircularReveal
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.signup.signInNavigationLogic
import com.bellefen.development.magnustrainer.screens.signuplogin.SignUpLoginFragment
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

import java.util.Date

import org.jetbrains.anko.AnkoContext

class SessionFragment : BaseFragment(), IOnBackPressed {
    companion object {
        /**
         * Durations in milliseconds. Each is doubled where it is used to block input: the game
         * card one on return from a game, the session one in exitSession.
         */
        val gameCardAnimationDuration = 400L
        val sessionAnimationDuration  = 500L
    }

    /**
     * Origin for both reveals, copied from the arguments so the exit collapses into the same point
     * the entry grew from.
     */
    private var centerX = 0
    private var centerY = 0

    private lateinit var sessionModel: SessionModel
    lateinit var layout: SessionFragmentUI
    lateinit var ui: View

    /**
     * Set only once the exit reveal has finished. Until then every back press is consumed and
     * starts an exit; afterwards onBackPressed returns false.
     */
    private var sessionWasExited = false
    /**
     * Holds a bundle only while navigateBack's synchronous call to onBackPressed runs.
     */
    private var pendingBackData: Bundle? = null

    override val useDefaultTransitionAnimation = false
    override fun getRemoveNavOnDestroy() = true
    private var startTime = Date()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is non-null, so a missing or differently typed argument throws here.
        val parcel = arguments?.getSerializable(SessionFragmentParcel.key) as SessionFragmentParcel
        centerX = parcel.centerX
        centerY = parcel.centerY

        val title = parcel.title
        val secondSession = parcel.secondCircle
        sessionModel = SessionModel(title, secondSession)
        layout = SessionFragmentUI(sessionModel)
        // The view is built here rather than in onCreateView, so mainLayout exists when the reveal
        // starts below, and onCreateView returns this same instance.
        ui = layout.createView(AnkoContext.create(requireActivity(), this, false))
        startTime = Date()

        val bundle = Bundle()
        bundle.putString(Tracking.Param.session, sessionModel.gameCollection.sessionTitle)
        // Calls the base trackScreen explicitly, because this class overrides it with an empty
        // body. The bundle is passed before the open time is added to it.
        super.trackScreen(bundle, "", false, "")
        bundle.putSerializableAndLogAnyError(Tracking.Param.openedSessionTime, startTime, tracker)
        tracker.logEvent(Tracking.EventKey.sessionOpened, bundle)

        // The previous screen is detached only when the reveal completes, so it stays visible
        // underneath while the circle grows.
        layout.mainLayout.enterWithCircularReveal(centerX, centerY, sessionAnimationDuration) {
            detachPreviousFragment()
            stopBlocking()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ui
    }

    override fun onDestroyView() {
        // Layout resources are released only when the fragment is actually being removed, not when
        // its view is torn down for other reasons.
        if (isRemoving) {
            layout.cleanUp()
        }
        super.onDestroyView()
    }

    fun enterGame(ctx:Context, gameId: GameIdentifier, level: Int) {
        val data = GameData(ctx, gameId, level)
        navigate(GameIntroFragment.newInstance(data, "from_session", tracker))
    }

    fun enterTheory(theoryModel: TheoryModel) {
        val fragment = TheoryIntroFragment()
        fragment.origins = TheoryOrigin.Curriculum
        fragment.documentId = theoryModel.id
        // Progress is looked up by the same id as the document, so it matches the lesson being
        // opened.
        fragment.lessonProgress = theoryManager.getLesson(theoryModel.id)
        fragment.theoryDocumentModel = theoryModel
        navigate(fragment)
    }

    fun trackTheoryError(id: Int, unpublished: Boolean = true) {
        val unpublishedMsg = "Lesson $id is unpublished but required in curriculum! Sync with Alex and Robin."
        val missingMsg = "Lesson $id is corrupted, intro missing! Sync with Alex and Robin."
        val msg = if(unpublished) unpublishedMsg else missingMsg
        // The logged key is the exception key, a space and the id. With the default unpublished =
        // true, the first message is chosen.
        tracker.logException(Tracking.ExceptionKey.theoryError.plus(" ").plus(id), false, Throwable(msg))
    }

    fun lostAllLives() {
        navigate(LostAllLivesFragment.newInstance())
    }

    fun loginWithFacebook() {
        // Nothing happens unless the status equals the success constant. After success, a null
        // result from signInNavigationLogic leaves the user on this screen.
        super.loginWithFacebook { status, settings ->
            if(status == facebookLoginService.FACEBOOK_LOGIN_SUCCESS) {
                funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpFacebook, MomentId.MomentSignUpCompleted)
                whaleHunter.currentSession.signupTimeStamp = Date().time
                layout.attemptedLogin(sessionTracker.isFacebookLoggedIn())
                val nextFragment = signInNavigationLogic(settings)
                nextFragment?.let {
                    navigate(nextFragment)
                }
            }
        }
    }

    fun loginWithEmail() {
        navigate(SignUpLoginFragment())
    }

    private fun exitSession(data: Bundle? = null) {
        // Blocks input for twice the reveal length. The completion callback calls stopBlocking as
        // soon as the reveal ends.
        startBlocking(2 * sessionAnimationDuration)
        layout.mainLayout.exitWithCircularReveal(centerX, centerY, sessionAnimationDuration) {
            sessionWasExited = true
            stopBlocking()
            val closedSessionTime = Date()
            val bundle = Bundle()
            bundle.putString(Tracking.Param.session, sessionModel.gameCollection.sessionTitle)
            bundle.putSerializableAndLogAnyError(Tracking.Param.closedSessionTime, closedSessionTime, tracker)
            tracker.logEvent(Tracking.EventKey.sessionClosed, bundle)

            // A session counts as completed only when the bundle carries navigateBackBoolean set
            // to true. The duration is stored as a Date holding the difference: opened at 10:00:00
            // and closed at 10:05:30 gives Date(330000), i.e. 330 s after the epoch.
            if (data?.getBoolean(navigateBackBoolean) == true) {
                val completedSessionTime = Date(closedSessionTime.time - startTime.time)
                val bundleSession = Bundle()
                bundleSession.putString(Tracking.Param.session, sessionModel.gameCollection.sessionTitle)
                bundleSession.putSerializableAndLogAnyError(Tracking.Param.completedSessionTime, completedSessionTime, tracker)
                tracker.logEvent(Tracking.EventKey.sessionCompleted, bundleSession)
            }
            // Calls the base navigateBack, because this class's override would route back into
            // onBackPressed.
            super.navigateBack(data)
        }
    }

    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        // Runs on every return to this screen. The tag of the popped fragment then picks the
        // layout update.
        layout.cardWasClosed()
        val tag = fromFragment.fragmentStateName
        if (tag == Trans.Game.id) {
            startBlocking(gameCardAnimationDuration * 2)
            layout.animateFromGame()
        } else if (tag == Trans.Theory.id) {
            layout.fromTheory()
        } else if (tag == Trans.Login.id) {
            layout.attemptedLogin(sessionTracker.isLoggedIn())
        } else if (tag == Trans.Lives.id) {
            layout.fromLostAllLives()
        }

        // Called for every tag, but it only acts after a game or theory screen.
        ifSecondSessionHasBeenCompletedNavigation(tag)
    }

    /**
     * User has completed the second session
     */
    private fun ifSecondSessionHasBeenCompletedNavigation(tag: String?) {
        // Acts only when all of these hold: this is the second session, it was not completed
        // before, it is now completed, the user returned from a game or theory screen, and the
        // user is not a member.
        if(sessionModel.isSecondSession) {
            if (sessionModel.sessionWasNotCompleted) {
                if (sessionModel.sessionIsCompleted() && (tag == Trans.Game.id || tag == Trans.Theory.id)) {
                    if (!sessionTracker.isMember()) {
                        // The flag is cleared before posting, so later returns do not schedule the
                        // prompt again.
                        sessionModel.sessionWasNotCompleted = false
                        // Handler() binds to the current thread's looper. The membership screen is
                        // pushed one second later.
                        Handler().postDelayed({
                            try {
                                val pushFragment = PushMembershipFragment.newInstance(
                                    PushMembershipFragmentType.AfterCompletingOnboardingOrSecondSession,
                                    PushMembershipFunnelType.SecondSessionCompleted,
                                    NavBarType.Back
                                )
                                navigate(pushFragment)
                            } catch (e: Throwable) {
                            }
                        }, 1000)
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return if(!sessionWasExited) {
            // The previous screen is reattached before the exit reveal starts, so it is visible as
            // the circle shrinks.
            reattachPreviousFragment()
            exitSession(pendingBackData)
            true
        } else {
            false
        }
    }

    override fun navigateBack(data: Bundle?) {
        pendingBackData = data
        onBackPressed()
        // Safe to clear here because exitSession already received the bundle as its argument
        // during the synchronous call above.
        pendingBackData = null
    }

    /**
     * Empty on purpose: screen tracking for this fragment is done once in onCreate through the
     * base implementation.
     */
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String) {
    }
}
