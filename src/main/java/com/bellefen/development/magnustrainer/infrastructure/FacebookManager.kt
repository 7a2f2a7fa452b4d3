/*
 * Builds Facebook Graph requests for the signed-in user's profile and friend list, runs them
 * blocking, asynchronously or as a batch, and turns the JSON replies into FacebookUser objects.
 * The async variants attach a callback through setRequestCallback that defaults to the parse
 * methods. Those log any Graph error and return null, or hand the JSON to the save methods. Saving
 * the profile pushes picture, name and email into sessionTracker and passes an id to whaleHunter.
 * Saving friends replaces the friends list. All collaborators are field-injected from
 * TrainerApp.graph during construction.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.services.FacebookService
import com.bellefen.development.magnustrainer.services.datamodels.ConnectFacebookBody
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync
import org.json.JSONObject

class FacebookManager {

  @Inject
  @Named("facebookService")
  lateinit var facebookService: FacebookService

  @Inject
  @Named("sessionTracker")
  lateinit var sessionTracker: SessionTracker

  @Inject
  @Named("tracker")
  lateinit var tracker: Tracker

  @Inject
  @Named("whaleHunter")
  lateinit var whaleHunter: WhaleHunter

  private val publicProfilePermission = "public_profile"
  private val emailPermission = "email"
  private val userFriendsPermission = "user_friends"

  private val appLinkUrl = "https://applink.example/app-invite"
  private val appInvitePreviewImageUrl =
      "http://images.example/upload/c_scale,h_628,w_1200/" +
          "social/app_invite.jpg"

  /**
   * hasPermissions checks a granted set against these three permissions.
   */
  val loginPermissions = listOf(publicProfilePermission, emailPermission, userFriendsPermission)

  /**
   * Starts empty and is replaced only when saveMeFriendsUserData parses successfully, so a failed
   * parse keeps the previous list.
   */
  var friends = listOf<FacebookUser>()
    private set

  init {
    TrainerApp.graph.inject(this)
  }

  val isLoggedIn: Boolean
    get() = false

  /**
   * Returns whether the given permissions contain all login permissions
   */
  fun hasPermissions(permissions: Set<String>) : Boolean {
    // Extra permissions are ignored, but every listed one is required: {"email", "public_profile"}
    // gives false because "user_friends" is missing, and an empty set always gives false.
    return loginPermissions.all { permissions.contains(it) }
  }

  /**
   * Adapts the SDK callback to a plain lambda that gets the response's error and JSON body,
   * replacing any callback already set on the request.
   */
  private fun setRequestCallback(
      request: GraphRequest,
      callback: (FacebookRequestError?, JSONObject?) -> Unit
  ) {
    request.callback = object : GraphRequest.Callback {
      override fun onCompleted(graphResponse: GraphResponse) {
        callback(graphResponse.error, graphResponse.jsonObject)
      }
    }
  }

  fun meUserDataRequest(accessToken: AccessToken): GraphRequest {
    val parameters = Bundle()
    // These fields line up with FacebookUser's properties so Gson can map the reply directly; the
    // picture arrives nested under picture.data.url.
    parameters.putString("fields", "id, name, email, picture.type(normal)")
    val request = GraphRequest(
        accessToken,
        "me"
    )
    request.parameters = parameters
    return request
  }

  fun meUserData(accessToken: AccessToken) : GraphResponse {
    // Blocks the calling thread until the Graph response arrives.
    return meUserDataRequest(accessToken).executeAndWait()
  }

  /**
   * By default the reply is parsed and saved, and the parsed user is discarded; the request is
   * returned so the caller can keep hold of it.
   */
  fun meUserDataAsync(
      accessToken: AccessToken,
      callback: (FacebookRequestError?, JSONObject?) -> Unit = { error, obj -> parseMeUserDataResponse(error, obj) }
  ) : GraphRequest {
    val request = meUserDataRequest(accessToken)
    setRequestCallback(request, callback)
    request.executeAsync()
    return request
  }

  fun parseMeUserDataResponse(error: FacebookRequestError?, obj: JSONObject?) : FacebookUser? {
    // An error wins over any body; a null body without an error returns null and logs nothing.
    if (error != null) {
      tracker.logException("Facebook error", false, Throwable(error.toString()))
      return null
    }
    return if (obj != null) saveMeUserData(obj) else null
  }

  fun saveMeUserData(data: JSONObject): FacebookUser {
    return try {
      // Any exception from here on, including from sessionTracker or whaleHunter, lands in the
      // catch, so the session may already be updated when the fallback is returned.
      val facebookUser = Gson().fromJson(data.toString(), FacebookUser::class.java)
      val pictureUrl = facebookUser.picture?.data?.url
      sessionTracker.updateUser(imageUrl = pictureUrl, name = facebookUser.name,
          email = facebookUser.email)
      // Falls back to the guest value when no user is stored.
      val id = sessionTracker.user?.id ?: sessionTracker.guest
      whaleHunter.updateUserId(id)
      facebookUser
    } catch (exception: Exception) {
      tracker.logException(Tracking.ExceptionKey.jsonError, true, exception)
      // Callers always get a non-null user, with empty name and id after a failure.
      FacebookUser("", "", null, null)
    }
  }

  fun meFriendsUserDataRequest(accessToken: AccessToken): GraphRequest {
    val parameters = Bundle()
    /** correct limit handling missing */
    parameters.putInt("limit", 5000)
    // Only id and name are requested, so each friend's email and picture parse as null.
    parameters.putString("fields", "id, name")
    val request = GraphRequest(
        accessToken,
        "me/friends"
    )
    request.parameters = parameters
    return request
  }

  fun meFriendsUserData(accessToken: AccessToken) : GraphResponse {
    return meFriendsUserDataRequest(accessToken).executeAndWait()
  }

  fun meFriendsUserDataAsync(
      accessToken: AccessToken,
      callback: (FacebookRequestError?, JSONObject?) -> Unit = { error, obj -> parseMeFriendsUserDataResponse(error, obj) }
  ) : GraphRequest {
    val request = meFriendsUserDataRequest(accessToken)
    setRequestCallback(request, callback)
    request.executeAsync()
    return request
  }

  fun parseMeFriendsUserDataResponse(error: FacebookRequestError?,
      obj: JSONObject?) : List<FacebookUser>? {
    if (error != null) {
      tracker.logException("Facebook error", false, Throwable(error.toString()))
      return null
    }
    return if (obj != null) saveMeFriendsUserData(obj) else null
  }

  /**
   * Unlike the profile path, a parse failure returns the current friends list rather than a
   * placeholder.
   */
  fun saveMeFriendsUserData(data: JSONObject) : List<FacebookUser> {
    try {
      val facebookUsers = Gson().fromJson(data.toString(), FacebookUsers::class.java)
      friends = facebookUsers.data
    } catch (exception: Exception) {
      tracker.logException(Tracking.ExceptionKey.jsonError, false, exception)
    }
    return friends
  }

  fun batchRequest(requests: Array<GraphRequest>, callback: (GraphRequestBatch) -> Unit = {})
      : GraphRequestBatch {
    // The batch callback fires once, after the whole batch completes; it defaults to doing
    // nothing.
    val batch = GraphRequestBatch(requests.toList())
    batch.addCallback { callback(it) }
    batch.executeAsync()
    return batch
  }

  fun saveFacebookId() {
    // Nothing is sent for guests, or when there is no stored user or no stored Facebook id.
    if (sessionTracker.isGuest) return
    sessionTracker.user?.let { user ->
      val facebookId = user.facebookId
      if (facebookId != null)
        // connectFacebook runs off the calling thread, and its result is ignored.
        doAsync {
          facebookService.connectFacebook(ConnectFacebookBody(user.id, facebookId))
        }
    }
  }
}
