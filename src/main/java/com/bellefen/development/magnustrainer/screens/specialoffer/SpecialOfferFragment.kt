/*
 * Runs the screen where a user redeems a special-offer or school-license code. onCreate reads the
 * offer type from the arguments, prefills the code from the clipboard if it passes
 * validTrialToken, and builds the model that onCreateView and activateTrial rely on, so onCreate
 * must run first. activateTrial either sends promo codes recognised by lifetimeYearlyPromo to a
 * membership screen, or checks the code with a server on a background thread and posts the result
 * back to the UI thread. Every status change ends in updateResult, which keeps the progress bar,
 * button and status on the model in step.
 */
package com.bellefen.development.magnustrainer.screens.specialoffer

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.services.SchoolLicenseService
import com.bellefen.development.magnustrainer.services.TrialTokenIsValidResponse
import com.bellefen.development.magnustrainer.services.TrialTokenService
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync
import org.joda.time.DateTime

class SpecialOfferFragment: BaseFragment() {
	companion object {
		/**
		 * Stores the type under the appLinkPath key, which onCreate reads back. Unlike the
		 * overload below, this one writes it through putSerializableAndLogAnyError with the
		 * tracker.
		 */
		fun newInstance(specialOfferType: SpecialOfferType, tracker: Tracker): SpecialOfferFragment {
			val fragment = SpecialOfferFragment()
			fragment.arguments = Bundle().putSerializableAndLogAnyError(appLinkPath, specialOfferType, tracker)
			return fragment
		}

		const val appLinkPath = "appLinkPath"

		fun newInstance(specialOfferType: SpecialOfferType): SpecialOfferFragment {
			val fragment = SpecialOfferFragment()
			fragment.arguments = Bundle().apply { this.putSerializable(appLinkPath, specialOfferType) }
			return fragment
		}

		/**
		 * The offerName is classified only when classify finds no match for appLinkPath. The
		 * result is null if neither matches.
		 */
		fun classifyOfferType(appLinkPath: String?, offerName: String?): SpecialOfferType? {
			return SpecialOfferType.classify(appLinkPath) ?: SpecialOfferType.classify(offerName)
		}
	}

	override val fragmentStateName = Trans.Membership.id

	private val trialTokenService by lazy { TrialTokenService() }
	private val schoolLicenseService by lazy { SchoolLicenseService() }

	private lateinit var model: SpecialOfferModel
	private lateinit var specialOfferType: SpecialOfferType

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Casting to a non-null type means arguments without this key throw here, so the fragment
		// must be built through newInstance.
		specialOfferType = arguments?.getSerializable(appLinkPath) as SpecialOfferType

		// Any failure while reading the clipboard, such as no activity or an empty clip, gives an
		// empty string. Only the text of the first clip item is used.
		var clipboardContent = try {
			val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
			val item = clipboard.primaryClip?.getItemAt(0)
			item?.text?.toString() ?: ""
		} catch (e: Exception) {
			""
		}
		clipboardContent = clipboardContent.trim()
		// Clipboard text that fails validTrialToken is dropped, so no unrelated clipboard content
		// is shown as a code.
		val trialCode = if (validTrialToken(clipboardContent)) clipboardContent else ""

		val binder = Binder(trialCode)

		model = SpecialOfferModel(binder, specialOfferType)

		// The status starts as NotSent, so the button is active only if a valid code was
		// prefilled.
		updateResult(code = trialCode)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		hideKeyboard()
		return SpecialOfferUI(model).createView(AnkoContext.create(requireActivity(), this))
	}

	fun activateTrial() {
		val trialTokenDisplay = model.code.get()
		val trialToken = trialTokenDisplay.trim()
		// A code that lifetimeYearlyPromo and lifetimeYearly accept skips the server check
		// entirely. The attempt is logged with the code and offer name, and the user is navigated
		// to the push-membership offer with the returned months and duration.
		val offerName = lifetimeYearlyPromo(trialToken)
		val lifetimeYearly = lifetimeYearly(offerName)
		if(lifetimeYearly != null) {
			val (lifespanMonths, duration) = lifetimeYearly
			val bundle = Bundle().apply {
				putString("code", trialToken)
				putString("offerName", offerName?.name)
			}
			tracker.logEvent("promo_code_attempt", bundle)
			navigate(PushMembershipFragment.newInstance(PushMembershipFragmentType.WC_OFFER, null, duration,
					lifespanMonths, offerName!!.name))
		} else if (validTrialToken(trialTokenDisplay)) {
			// actionType is captured before doAsync so the background call uses the type as it was
			// when the user tapped. WAITING is shown before the network request starts.
			val actionType = model.specialOfferType
			setProgressBarVisibility(true)
			updateStatus(TextValidationResult.WAITING)
			doAsync {
				if (actionType == SpecialOfferType.schoollicense) {
					licenseCodeIsValidServerSide(trialTokenDisplay)
				} else {
					trialTokenIsValidServerSide(trialTokenDisplay, actionType)
				}
			}
		} else {
			updateStatus(TextValidationResult.IllegalFormat)
		}
	}

	private fun licenseCodeIsValidServerSide(trialToken: String) {
		val response = schoolLicenseService.activateSubscription(trialToken)
		val responseData = response.content as SchoolLicenseService.ActivateSubscriptionResponse?
		requireActivity().runOnUiThread {
			// A 200 response gives OK only when valid is true and the end date lies after now. For
			// example, an end date of yesterday gives BadRequest. A 400 response gives
			// IllegalFormat, and any other status gives InternetError.
			val textValidationResult = when (response.statusCode) {
				200 -> {
					if(responseData?.valid == true) {
						val endDate = DateTime.parse(responseData.data.end)
						if(endDate > DateTime.now()) {
							activateSchoolLicense(trialToken, endDate)
							TextValidationResult.OK
						} else {
							TextValidationResult.BadRequest
						}
					} else
						TextValidationResult.BadRequest
				}
				400 -> { TextValidationResult.IllegalFormat }
				else -> { TextValidationResult.InternetError }
			}
			updateStatus(textValidationResult)
		}
	}

	private fun trialTokenIsValidServerSide(trialToken: String, actionType: SpecialOfferType) {
		val response = trialTokenService.trialTokenIsValid(trialToken, actionType)
		requireActivity().runOnUiThread {
			val responseData = response.content as TrialTokenIsValidResponse?
			val textValidationResult = when (response.statusCode) {
				200 -> {
					if(responseData?.valid == true) {
						// A valid token starts a purchase of the product for the returned
						// offerType. The status stays WAITING until janHelgeCallback reports the
						// outcome.
						val productIdentifier = ProductIdentifier.getLatestFromSpecialOfferType(responseData.offerType)
						(activity as? JanHelge)?.buyItem(productIdentifier) { this.janHelgeCallback(it, trialToken) }
						TextValidationResult.WAITING
					} else TextValidationResult.BadRequest
				}
				400 -> { TextValidationResult.IllegalFormat }
				else -> { TextValidationResult.InternetError }
			}
			updateStatus(textValidationResult)
		}
	}

	private fun activateSchoolLicense(trialToken: String, end: DateTime) {
		// The license and its end date are recorded before the activity is told and before
		// navigation.
		sessionTracker.activateSchoolLicense(trialToken, end)
		(activity as JanHelge).activateSchoolLicense()
		becameMemberNavigation()
	}

	internal fun janHelgeCallback(responseCode: JanHelgeResponseCode, trialToken: String) {
		// A failure response shows ExoticError, posted to the UI thread. A success hands off to
		// onPurchaseSuccess.
		if (responseCode == JanHelgeResponseCode.PURCHASE_SUCCESS) { onPurchaseSuccess(trialToken) }
		else { requireActivity().runOnUiThread { updateStatus(TextValidationResult.ExoticError) } }
	}

	private fun onPurchaseSuccess(trialToken: String) {
		// Consuming the token runs in the background and is not awaited, so OK and navigation
		// follow at once.
		doAsync { trialTokenService.consumeTrialToken(trialToken) }
		updateStatus(TextValidationResult.OK)
		becameMemberNavigation()
	}

	fun becameMemberNavigation() {
		navigate(MembershipSettingsFragment.newInstance())
	}

	fun onEditTextChanged(text: String) {
		// Each edit resets the status to NotSent, which clears any earlier error.
		updateResult(code = text)
	}

	/**
	 * Prefer updateStatus(status) to ensure that the internal state is as expected.
	 */
	private fun updateResult(code: String, textValidationResult: TextValidationResult = TextValidationResult.NotSent) {
		// The progress bar is visible only while the status is WAITING.
		setProgressBarVisibility(textValidationResult == TextValidationResult.WAITING)
		// The button is enabled for a NotSent, non-blank code or for any status whose isError is
		// true, so the user can retry. For example, WAITING disables it.
		model.buttonActive.set((textValidationResult == TextValidationResult.NotSent && code.isNotBlank()) || textValidationResult.isError)
		model.status.set(textValidationResult)
	}

	internal fun updateStatus(textValidationResult: TextValidationResult) {
		// The code is read from the model at call time, so the button state matches what the user
		// has typed now.
		val trimmed = model.code.get().trim()
		updateResult(trimmed, textValidationResult)
	}
}
