/*
 * Shows the email-list consent overlay after sign-in and records the answer. Accepting or
 * declining writes one value to three mail settings, syncs them with the server, shows a toast if
 * that fails, then moves on to the start screen either way.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import java.io.Serializable
import org.jetbrains.anko.AnkoContext

class EmailListFirstSignInFragment : GDPROverlayFragment() {

	/**
	 * Built on first use from the email-list resources, not when the fragment is constructed.
	 */
	private val ui by lazy { GDPROverlayUI(GDPROverlayResources.EmailListAgreement) }

	companion object {
		private const val settingsListKey = "settingsListKey"

		/**
		 * The list must be Serializable at runtime, or the cast throws before the bundle is set.
		 */
		fun newInstance(settingsList: List<UserSetting>): EmailListFirstSignInFragment {
			val f = EmailListFirstSignInFragment()
			f.arguments = Bundle().apply { putSerializable(settingsListKey, settingsList as Serializable) }
			return f
		}
	}

	override val fragmentStateName get() = Trans.Login.id

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		super.onCreateView(inflater, container, savedInstanceState)

		// The view comes from the Anko layout, built against the host activity with this fragment
		// as owner. The view returned by super is not used.
		return ui.createView(AnkoContext.create(requireActivity(), this))
	}

	//region init & model
	override fun iAccept() = updateEmailListSetting(true)

	override fun iDoNotAccept() = updateEmailListSetting(false)

	private fun updateEmailListSetting(isActive: Boolean) {
		// All three settings get the same value. For example, declining sends EMAILLIST,
		// MONTHLY_NEWSLETTER and RECOMENDATIONS all as false.
		val typeList = listOf(
			UserSettingType.EMAILLIST to isActive,
			UserSettingType.MONTHLY_NEWSLETTER to isActive,
			UserSettingType.RECOMENDATIONS to isActive
		)
		sessionTracker.syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(typeList) { success ->
			if (!success) {
				activity?.somethingWentWrongToast()
			}

			// Runs after a failed sync as well, so the user always leaves the overlay.
			navigateToStart()

		}
	}
	//endregion

	@Deprecated(replaceWith = ReplaceWith("iAccept"), message = "navigateToPolicy does nothing")
	override fun navigateToPolicy(pt: PageType) = throw Throwable()
}
