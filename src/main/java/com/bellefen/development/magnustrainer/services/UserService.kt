/*
 * Blocking client for the account endpoints. Most calls post a body that queryString flattens into
 * form parameters, then map the reply with a Deserializer into a ServiceResponse. userSettings and
 * imageUpload post a raw body instead, while deleteUser and deleteProgress send no body and keep
 * only the raw reply bytes. The user is identified by the global Authorization header, not by the
 * bodies.
 */
package com.bellefen.development.magnustrainer.services

import android.content.Context
import android.net.Uri
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.services.BaseConfig.KingCnutUrl
import com.bellefen.development.magnustrainer.services.datamodels.ActivateVerizonTrailResponse
import com.bellefen.development.magnustrainer.services.datamodels.ActivateVerizonTrialBody
import com.bellefen.development.magnustrainer.services.datamodels.AuthUser
import com.bellefen.development.magnustrainer.services.datamodels.ForgotPasswordBody
import com.bellefen.development.magnustrainer.services.datamodels.ForgotPasswordResponse
import com.bellefen.development.magnustrainer.services.datamodels.GetUserResponse
import com.bellefen.development.magnustrainer.services.datamodels.GetUserSettingsResponse
import com.bellefen.development.magnustrainer.services.datamodels.LoginBody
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

/**
 * Account calls. They are blocking, so run them off the main thread. Calls without a user id
 * name the user by the Authorization header set in BaseConfig.setAuthentication.
 */
class UserService : BaseService(), IUserService {

    companion object {
        const val TAG = "UserService"
    }

    /**
     * The same call as getMembershipStatus(), read with property syntax.
     */
    val membershipStatus: ServiceResponse<MemberStatusResponse>
        /**
         * JvmName stops the Java getter from clashing with getMembershipStatus(), which is the
         * name the getter of a property called membershipStatus would otherwise compile to.
         */
        @JvmName("membershipStatus") get() = getMembershipStatus()

    /**
     * Silences the warning that these parameter names differ from those in IUserService; Kotlin
     * named arguments follow whichever declaration the call resolves through.
     */
    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun login(username: String, password: String) = createResponse(
        KingCnutUrl.login.httpPost(LoginBody(username, password).queryString())
            .responseObject(AuthUser.Deserializer()))

    override fun validateEmail(b: ValidateEmailBody) = createResponse(
        KingCnutUrl.validateEmail.httpPost(b.queryString()).responseObject(ValidationResponse.Deserializer()))

    override fun validateName(b: ValidateNameBody) = createResponse(
        KingCnutUrl.validateName.httpPost(b.queryString()).responseObject(ValidationResponse.Deserializer()))

    override fun forgotPassword(b: ForgotPasswordBody) = createResponse(
        KingCnutUrl.forgotPassword.httpPost(b.queryString()).responseObject(ForgotPasswordResponse.Deserializer()))

    /**
     * The settings list goes as one JSON array, not as Kotlin toString() texts.
     */
    override fun register(b: RegisterBody): ServiceResponse<RegistrationResponse> {
        // A new Gson is made on each call. The re-encoding matches on the property name, so if
        // settingsList is renamed in RegisterBody its toString text is sent again without any
        // error.
        val parameters = b.queryString().map { (name, value) ->
            if (name == "settingsList") name to Gson().toJson(value) else name to value
        }
        return createResponse(KingCnutUrl.register.httpPost(parameters).responseObject(RegistrationResponse.Deserializer()))
    }

    /**
     * No body and no Deserializer: the header chooses the user, and the result holds only the
     * status and raw bytes.
     */
    override fun deleteUser() = createResponse(KingCnutUrl.deleteUser.httpPost().response())

    /**
     * Same shape as deleteUser: only the status and raw bytes come back.
     */
    override fun deleteProgress() = createResponse(KingCnutUrl.deleteProgress.httpPost().response())

    override fun activateVerizonTrial(b: ActivateVerizonTrialBody) = createResponse(
        KingCnutUrl.activateVerizonTrial.httpPost(b.queryString()).responseObject(ActivateVerizonTrailResponse.Deserializer()))

    override fun updateProfile(b: UpdateProfileBody) = createResponse(
        KingCnutUrl.updateProfile.httpPost(b.queryString()).responseObject(UpdateProfileResponse.Deserializer()))

    /**
     * Unlike the other calls this returns Fuel's Response, not a ServiceResponse, so callers get
     * the status but no parsed content or FuelError. The list is wrapped in
     * GetUserSettingsResponse, the same type the GET below parses.
     */
    override fun userSettings(settingList: List<UserSetting>): Response =
        Fuel.post(KingCnutUrl.userSettings)
            .header("content-type" to "application/json")
            .body(Gson().toJson(GetUserSettingsResponse(settingList)))
            .response().second

    /**
     * Same endpoint as userSettings, read with GET.
     */
    override fun getuserSettings() = createResponse(
        KingCnutUrl.userSettings.httpGet().responseObject(GetUserSettingsResponse.Deserializer()))

    override fun getUser() = createResponse(KingCnutUrl.user.httpGet().responseObject(GetUserResponse.Deserializer()))

    /**
     * The picture is sent as the raw request body. Success is 201.
     */
    override fun imageUpload(context: Context, uri: Uri): ServiceResponse<ByteArray> {
        // Reads the whole picture into memory. A null stream from the resolver gives status -1
        // with no content or error, the same status createResponse reports when no server was
        // reached.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: return ServiceResponse(null, -1, null)
        return createResponse(Fuel.post(KingCnutUrl.imageUpload)
            .header("content-type" to (context.contentResolver.getType(uri) ?: "image/jpeg"))
            .body(bytes)
            .response())
    }

    /**
     * The reply is parsed as EmptyResponse, so only the status and the error carry information.
     */
    override fun subscriptionInformation(b: SubscriptionInformationBody) = createResponse(
        KingCnutUrl.subscriptionInformation.httpPost(b.queryString()).responseObject(EmptyResponse.Deserializer()))

    /**
     * Also backs the membershipStatus property above.
     */
    override fun getMembershipStatus() = createResponse(
        KingCnutUrl.membershipStatus.httpGet().responseObject(MemberStatusResponse.Deserializer()))
}
