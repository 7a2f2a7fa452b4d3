/*
 * Collects country, gender and birth year, then forwards them with the account data from earlier
 * steps. newInstance keeps email, nickname, password and image URI in a parcel in the arguments.
 * save merges that parcel with CountryGenderYearModel into a SignupParcel and navigates to
 * EmailListAgreementFragment; skip clears the model first.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.ParcelableClasses.PersonalDetailsParcel
import com.bellefen.development.magnustrainer.ParcelableClasses.SignupParcel
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.CountryGenderYearModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.GenderToString
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ICountryGenderYearFragment

import org.jetbrains.anko.AnkoContext

class PersonalDetailsFragment : BaseFragment(), ICountryGenderYearFragment {

    companion object {
        private const val PARCEL_KEY = "data"
        fun newInstance(
            email: String,
            nickname: String,
            password: String,
            imageUri: Uri?
        ): PersonalDetailsFragment =
            PersonalDetailsFragment().apply {
                // arguments must be assigned before putParcelable, because the safe call would
                // otherwise skip the put and leave no parcel for save.
                arguments = Bundle()
                arguments?.putParcelable(
                    PARCEL_KEY,
                    PersonalDetailsParcel(
                        email,
                        nickname,
                        password,
                        imageUri
                    )
                )
            }
    }

    /**
     * The same lazy instance is handed to PersonalDetailsUI and read by save and skip, so they all
     * share one model.
     */
    override val countryGenderYearModel by lazy { CountryGenderYearModel() }
    private val personalDetails by lazy {
        PersonalDetailsUI(
            countryGenderYearModel
        )
    }

    override val fragmentStateName: String get() = Trans.Login.id

    override fun evaluateValidState() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return personalDetails.createView(AnkoContext.create(requireActivity(), this))
    }

    @Suppress("unused")
    fun save() {
        // Only fragments built through newInstance carry this parcel; any other instance throws
        // here.
        val untangledParcel = arguments?.getParcelable<PersonalDetailsParcel>(PARCEL_KEY)!!
        // Model fields that are unset become null in the parcel; for example, with no gender
        // chosen the gender name is null.
        val resultParcel = SignupParcel(untangledParcel.email,
                                        untangledParcel.nickname,
                                        untangledParcel.password,
                                        untangledParcel.imageUri,
                                        countryGenderYearModel.gender.get()?.gender?.name,
                                        countryGenderYearModel.country.get()?.code,
                                        countryGenderYearModel.birthYear.get())
        navigate(EmailListAgreementFragment.newInstance(resultParcel))
    }

    /**
     * Clears all three selections before save, so the SignupParcel carries nulls even if the user
     * had picked values.
     */
    fun skip() {
        countryGenderYearModel.country.set(null)
        countryGenderYearModel.gender.set(null)
        countryGenderYearModel.birthYear.set(null)
        save()
    }
}
