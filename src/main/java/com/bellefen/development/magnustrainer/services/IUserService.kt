/*
 * Declares the user-account calls the app makes against its backend: login, email and name
 * validation, password reset, registration, deletion, profile and settings, image upload,
 * subscription details and membership status. Every method except userSettings wraps its result in
 * ServiceResponse with a typed payload. userSettings returns a raw Fuel Response, so its caller
 * reads the status itself.
 */
package com.bellefen.development.magnustrainer.services

import android.content.Context
import android.net.Uri

import com.github.kittinunf.fuel.core.Response
import com.bellefen.development.magnustrainer.services.datamodels.ActivateVerizonTrailResponse
import com.bellefen.development.magnustrainer.services.datamodels.ActivateVerizonTrialBody
import com.bellefen.development.magnustrainer.services.datamodels.AuthUser
import com.bellefen.development.magnustrainer.services.datamodels.ForgotPasswordBody
import com.bellefen.development.magnustrainer.services.datamodels.ForgotPasswordResponse
import com.bellefen.development.magnustrainer.services.datamodels.GetUserResponse
import com.bellefen.development.magnustrainer.services.datamodels.GetUserSettingsResponse
import com.bellefen.development.magnustrainer.services.datamodels.MemberStatusResponse
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import com.bellefen.development.magnustrainer.services.datamodels.RegistrationResponse
import com.bellefen.development.magnustrainer.services.datamodels.SubscriptionInformationBody
import com.bellefen.development.magnustrainer.services.datamodels.UpdateProfileBody
import com.bellefen.development.magnustrainer.services.datamodels.UpdateProfileResponse
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import com.bellefen.development.magnustrainer.services.datamodels.ValidateEmailBody
import com.bellefen.development.magnustrainer.services.datamodels.ValidateNameBody
import com.bellefen.development.magnustrainer.services.datamodels.ValidationResponse

interface IUserService {
    /**
     * Login takes the credentials directly, while most other calls take a prepared body object.
     */
    fun login(email: String, password: String): ServiceResponse<AuthUser>
    fun validateEmail(b: ValidateEmailBody): ServiceResponse<ValidationResponse>
    fun validateName(b: ValidateNameBody): ServiceResponse<ValidationResponse>
    fun forgotPassword(b: ForgotPasswordBody): ServiceResponse<ForgotPasswordResponse>
    fun register(b: RegisterBody): ServiceResponse<RegistrationResponse>
    /**
     * Deletion calls yield the raw response bytes rather than a parsed model, so callers judge
     * success from the ServiceResponse itself.
     */
    fun deleteUser(): ServiceResponse<ByteArray>
    fun deleteProgress(): ServiceResponse<ByteArray>
    fun activateVerizonTrial(b: ActivateVerizonTrialBody): ServiceResponse<ActivateVerizonTrailResponse>
    fun updateProfile(b: UpdateProfileBody): ServiceResponse<UpdateProfileResponse>
    /**
     * This is the only call that exposes the HTTP library's Response type instead of a
     * ServiceResponse.
     */
    fun userSettings(settingList: List<UserSetting>): Response
    fun getuserSettings(): ServiceResponse<GetUserSettingsResponse>
    fun getUser(): ServiceResponse<GetUserResponse>
    /**
     * The image is named by a Uri, and a Context is passed alongside it for the implementation to
     * use.
     */
    fun imageUpload(context: Context, uri: Uri): ServiceResponse<ByteArray>
    fun subscriptionInformation(b: SubscriptionInformationBody): ServiceResponse<EmptyResponse>
    fun getMembershipStatus(): ServiceResponse<MemberStatusResponse>
}
