/*
 * Single source for backend addresses, grouped by the service behind them, and for the auth header
 * Fuel adds to requests. The URL objects hold no state: each address is a getter that joins its
 * path onto host when it is read. setAuthentication changes Fuel's process-wide base headers, so
 * it affects every later request from every service until it is called again.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.FuelManager

/**
 * Addresses of the backend and the one auth header. Every address is built from [host], which is
 * read from the system property [HOST_PROPERTY] on each use (default: this machine), so a test or
 * the start command can point the app at a server started in-process.
 */
object BaseConfig {

    /**
     * Changing this property affects only addresses built afterwards; a URL string a caller
     * already holds keeps the old host.
     */
    const val HOST_PROPERTY = "magnustrainer.backend"

    val host: String get() = System.getProperty(HOST_PROPERTY) ?: "http://127.0.0.1:8089"

    /**
     * Sent in the bodies that carry a platform; 2 stands for Android.
     */
    const val platformId = 2

    /**
     * The token travels in the Authorization header of every request from here on. Basic access
     * sends no header.
     */
    fun setAuthentication(level: AuthAccessLevel, token: String?) {
        // The headers are replaced, not merged: a User level with a null token clears them just as
        // Basic access does, and any other base header set elsewhere is dropped too.
        FuelManager.instance.baseHeaders =
            if (level == AuthAccessLevel.User && token != null) mapOf("Authorization" to "Bearer $token") else emptyMap()
    }

    /**
     * Endpoints under the host's /api prefix. With host H, course("v2") gives H/api/course/v2.
     */
    object KingCnutUrl {
        /**
         * Private and computed on each read, so every address below follows the current host.
         */
        private val api get() = "$host/api"

        /**
         * version is inserted as given, without escaping, so a slash in it adds another path
         * segment.
         */
        fun course(version: String) = "$api/course/$version"

        /**
         * A nested lowercase object, so callers write KingCnutUrl.thea.toc.
         */
        object thea {
            val toc get() = "$api/thea/toc"
        }

        val gameResult get() = "$api/game/result"
        val gameLevelsPOST get() = "$api/game/levels"
        val challengeTickets get() = "$api/game/tickets"
        val authFacebook get() = "$api/facebook/auth"
        val facebookConnect get() = "$api/facebook/connect"
        val facebookLeaderboard get() = "$api/facebook/leaderboard"
        val gameLevelMedal get() = "$api/facebook/medal"
        val gameLevelMedals get() = "$api/facebook/medals"
        val registerPushToken get() = "$api/push/token"
        val registerPurchaseToken get() = "$api/purchase/token"
        val trialTokenIsValid get() = "$api/trial/valid"
        val consumeTrialToken get() = "$api/trial/consume"
        val activateSubscriptionToken get() = "$api/subscription/activate"
        val linkSubscriptionToken get() = "$api/subscription/link"
        val cleanTestUserData get() = "$api/test/clean"

        // Account calls (UserService), session tracking and web membership
        val login get() = "$api/user/login"
        val register get() = "$api/user/register"
        val validateEmail get() = "$api/user/validate/email"
        val validateName get() = "$api/user/validate/name"
        val forgotPassword get() = "$api/user/password/forgot"
        val user get() = "$api/user"
        val updateProfile get() = "$api/user/update"
        val userSettings get() = "$api/user/settings"
        val deleteUser get() = "$api/user/delete"
        val deleteProgress get() = "$api/user/progress/delete"
        val imageUpload get() = "$api/user/image"
        val activateVerizonTrial get() = "$api/user/verizon"
        val subscriptionInformation get() = "$api/user/subscription"
        val membershipStatus get() = "$api/user/membership"
        val webMembership get() = "$api/membership/web"
        val trackSessions get() = "$api/sessions"
    }

    /**
     * TheaUrl and ArpadUrl build on host itself, not on the /api prefix: H/thea/document and
     * H/arpad/next, for example.
     */
    object TheaUrl {
        val theoryDocument get() = "$host/thea/document"
    }

    object ArpadUrl {
        val attempt get() = "$host/arpad/attempt"
        val batch get() = "$host/arpad/batch"
        val getNextPuzzleBatch get() = "$host/arpad/next"
    }
}
