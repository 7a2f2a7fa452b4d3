/*
 * Shows the privacy-agreement overlay for three flows: sign-up, sign-in and pop-up. The flow is
 * picked by a FragmentType that a factory stores in the arguments. The sign-up factory stores an
 * email, and the sign-in factory stores the user's remaining settings. onCreate reads the type
 * back, and iAccept and iDoNotAccept branch on it to sync the consent with the server and
 * navigate.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

class PrivacyAgreementFragment : GDPROverlayFragment() {

    companion object {
        const val serializableKey = "serializableKey"
        const val settingListKey = "settingListKey"
        const val fragmentTypeKey = "fragmentTypeKey"

        /**
         * Used by the sign-up flow; the email is read back in iAccept with getString under
         * serializableKey.
         */
        fun newInstance(email: String, fragmentType: FragmentType): PrivacyAgreementFragment =
                PrivacyAgreementFragment().also {
                    it.arguments = Bundle()
                    it.arguments?.putSerializable(serializableKey, email)
                    it.arguments?.putSerializable(fragmentTypeKey, fragmentType)
                }


        fun newInstance(settingList: List<UserSetting>, fragmentType: FragmentType): PrivacyAgreementFragment =
                PrivacyAgreementFragment().also {
                    it.arguments = Bundle()
                    // The list is stored as Serializable so that iAccept can read it back as
                    // List<UserSetting> for the sign-in and pop-up flows.
                    it.arguments?.putSerializable(settingListKey, settingList as java.io.Serializable)
                    it.arguments?.putSerializable(fragmentTypeKey, fragmentType)
                }
    }

    override val fragmentStateName: String
        get() = Trans.Login.id
    private lateinit var fragmentType: FragmentType

    private val ui: GDPROverlayUI by lazy { GDPROverlayUI(GDPROverlayResources.PrivacyAgreement) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.Companion.create(requireActivity(),this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both factories set fragmentTypeKey, so a fragment made without them fails here.
        fragmentType = arguments!!.getSerializable(fragmentTypeKey) as FragmentType
    }

    override fun iAccept() {
        when(fragmentType) {
            FragmentType.SignIn, FragmentType.PopUp -> {
                setProgressBarVisibility(true)
                // The progress bar is hidden only through this sync callback.
                sessionTracker.syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(listOf(UserSettingType.PRIVACYANDTERMS to true), { setProgressBarVisibility(false) })
                val settingList = arguments?.getSerializable(settingListKey) as List<UserSetting>
                // An active PRIVACYANDTERMS entry is appended so that signInNavigationLogic skips
                // this screen. It then returns the email-list step if that is still missing, or
                // null, which leads to the start screen.
                signInNavigationLogic(settingList + UserSetting(UserSettingType.PRIVACYANDTERMS.nameServerSide, true))
                ?.let { navigate(it) }
                        ?: navigateToStart()
            }
            FragmentType.SignUp -> {
                // Present only for the sign-up flow, which was built by the email factory.
                val email = arguments!!.getString(serializableKey)!!
                navigate(SignUpBasicsFragment.newInstance(email), true)
            }
        }
    }

    override fun iDoNotAccept() {
        when(fragmentType) {
            FragmentType.PopUp, FragmentType.SignIn -> {

                // Asks for confirmation; only OK sends the refusal to the server.
                requireActivity()
                .alert(R.string.PrivacyOverlayNotAcceptedWarningTitle) {
                    val positiveButtonCallback: (Boolean) -> Unit = { success ->
                        if (success) {
                            (activity as MainActivity).logout()
                            (activity as MainActivity).facebookLogOut()
                            // After a successful refusal sync the user is logged out and tracked
                            // as the guest; a pop-up returns to the previous screen, while sign-in
                            // pops its whole group.
                            whaleHunter.updateUserId(sessionTracker.guest)
                            when (fragmentType) {
                                FragmentType.PopUp -> navigateBack()
                                else -> popCurrentGroup()
                            }
                        }
                        else
                            activity?.somethingWentWrongToast()
                    }

                    positiveButton(R.string.ModalDialogAlertOK) {
                        sessionTracker.syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(listOf(UserSettingType.PRIVACYANDTERMS to false), positiveButtonCallback)
                    }

                    negativeButton(R.string.API_CANCEL_TITLE) {}
                }.show()
            }
            else -> navigateBack()
        }
    }

    override fun navigateToPolicy(pt: PageType) {
        // The policy link is passed to the web view under "linkKey".
        navigate(PlainWebViewFragment().also {
            it.arguments = Bundle()
            it.arguments!!.putSerializable("linkKey", pt.link)
        })
    }
}
