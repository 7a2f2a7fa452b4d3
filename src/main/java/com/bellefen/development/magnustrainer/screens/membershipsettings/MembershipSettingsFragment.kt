/*
 * Runs the membership settings screen: it builds an Anko UI around a ViewModel and sends each
 * button action to sign-up, a web page or the Google Play account page. useMembershipOnWeb fetches
 * the membership status first and, for non-members, either links a school licence to the session's
 * user or forces a purchase-token sync before opening the web login page. Each branch clears the
 * progress state before it acts on its result. The progress flag is kept in two places, the
 * fragment's progress bar and the model's requestInProgress binder. Dependencies come from Koin
 * for the web membership manager and from the app graph for the base class.
 */
package com.bellefen.development.magnustrainer.screens.membershipsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.openLink
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import com.bellefen.development.magnustrainer.screens.signuplogin.FacebookEmailFragment
import com.bellefen.development.magnustrainer.services.UserService

import org.jetbrains.anko.AnkoContext
import org.koin.core.KoinComponent
import org.koin.core.get

class MembershipSettingsFragment : BaseFragment(), KoinComponent {

    /**
     * Set in onCreate, so touching it earlier throws, because it is lateinit.
     */
    lateinit var model: MembershipSettingsModel
    lateinit var ui: MembershipSettingsUI
    lateinit var myView: View
    private val webMembershipManager : WebMembershipManager = get()

    init {
        // Runs at construction, before any lifecycle callback; the cast selects the graph's
        // BaseFragment injection overload.
        TrainerApp.graph.inject(this as BaseFragment)
    }

    companion object {
        fun newInstance(): MembershipSettingsFragment {
            return MembershipSettingsFragment()
        }

        const val isMemberKey = "member"
    }

    override val fragmentStateName: String get() {
        return Trans.Membership.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders scopes the model to this fragment, so it survives recreation; the UI
        // is built afterwards because it needs the model.
        model = ViewModelProviders.of(this).get(MembershipSettingsModel::class.java)
        ui = MembershipSettingsUI(model)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        myView = ui.createView(AnkoContext.create(requireContext(), this))

        return myView
    }

    fun signupOrLogin() {
        navigate(FacebookEmailFragment.newInstance())
    }

    fun useMembershipOnWeb() {
        setRequestInProgress(true)
        // Three lambdas: the status fetch, the handler for its result and the handler for a
        // failure.
        request({
            UserService().membershipStatus
        },
                { status ->
                    if (status.isMember) {
                        setRequestInProgress(false)
                        openMembershipOnWebLink()
                    } else if (model.schoolLicenseMembershipManager.hasSchoolLicenceMembership()) {
                        // we have a license - sync it
                        val userId = sessionTracker.getUserId()
                        // Without a user id there is nothing to link the licence to, so the
                        // request ends with a toast and a logged exception.
                        if (userId == null) {
                            setRequestInProgress(false)
                            activity?.let { it.somethingWentWrongToast() }
                            tracker.logException("MembershipSettings:userId==null", false)
                        } else {
                            // The callback receives a Boolean; only true leads to the web page.
                            model.schoolLicenseMembershipManager.linkIfNeeded(userId) {
                                setRequestInProgress(false)
                                if (it) {
                                    openMembershipOnWebLink()
                                } else {
                                    activity?.let { it.somethingWentWrongToast() }
                                    tracker.logException("MembershipSettings:schoolMembership:notsynced", false)
                                }
                            }
                        }
                    } else {
                        // The last case syncs the purchase tokens; a null result means the sync
                        // had no error and the page opens, while a non-null result is only logged.
                        model.purchaseTokenManager.forceSync {
                            setRequestInProgress(false)
                            if (it == null) {
                                openMembershipOnWebLink()
                            } else {
                                tracker.logException("MembershipSettings:purchaseTokenManager.forceSync", false)
                            }
                        }
                    }
                },
                {
                    // A failed status fetch only clears the progress state.
                    setRequestInProgress(false)
                }
        )
    }

    internal fun setRequestInProgress(inProgress: Boolean) {
        setProgressBarVisibility(inProgress)
        // Keeps the model's binder in step with the progress bar, so the UI bound to
        // requestInProgress sees the same state.
        model.requestInProgress.set(inProgress)
    }

    internal fun openMembershipOnWebLink() {
        activity?.let { activity ->
            activity.openLink("https://www.chess-app.example?modalname=login")
        }
    }

    fun manageMembership() {
        // Web members manage on the website, and everyone else goes to the Play account overview;
        // the cast throws if the host activity is not a MainActivity.
        if (isWebMember()) {
            activity?.let { activity ->
                activity.openLink("https://www.chess-app.example")
            }
        } else {
            (activity as MainActivity).navigateToGooglePlayAccountOverview()
        }
    }

    fun membershipHelp() {
        // The help link depends on the same web-member check as manageMembership.
        if (isWebMember()) {
            activity?.let { activity ->
                activity.openLink("https://www.chess-app.example")
            }
        } else {
            activity?.let { activity ->
                activity.openLink("https://help.chess-app.example/hc/en-us/sections/360002674354-Membership")
            }
        }
    }


    override fun navigateBack() {
        popCurrentGroup()
    }

    private fun isWebMember(): Boolean {
        return webMembershipManager.isMember()
    }
}
