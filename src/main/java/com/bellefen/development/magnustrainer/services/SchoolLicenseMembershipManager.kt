/*
 * Keeps a school-license membership on the device: an expiry time in millis, the license token,
 * and the id of the user last synced with the server. Each is held in its own SimpleStorage
 * wrapper. A membership is active while the stored expiry lies in the future. Activating or
 * linking a token calls SchoolLicenseService on a background thread, and the callback runs on the
 * UI thread. A sync id is recorded only after a 200 reply, so linkIfNeeded links again for any
 * user not yet recorded.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageLong
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageString

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime

class SchoolLicenseMembershipManager {
    init {
        // Init blocks and property initializers run in declaration order, so injection happens
        // before the storage wrappers below are created.
        TrainerApp.graph.inject(this)
    }
    @field:[Inject Named("simpleStorage")]
    lateinit var simpleStorage: SimpleStorage

    private val schoolLicenseExpiryDateKey = "schoolLicenseExpiryDate"
    private val schoolLicenseTokenKey = "schoolLicenseToken"

    // Defaults to an expiry date in the past, so no membership is active until one is stored
    private val simpleStorageLong = SimpleStorageLong(schoolLicenseExpiryDateKey) { DateTime.now().minusYears(10).millis }
    private val schoolLicenseTokenManager = SimpleStorageString(schoolLicenseTokenKey)
    /**
     * Holds the user id from the last successful server activation or link, not a flag.
     */
    private val userIdOnLastSync = SimpleStorageString("schoolLicenseSynced")

    fun hasSchoolLicenceMembership(): Boolean {
        // With the default expiry ten years back, this stays false until activateMembership stores
        // a later date.
        return simpleStorageLong.get() > DateTime.now().millis
    }

    fun delete() {
        // Each value goes back to its default; the expiry default is computed again, so it becomes
        // ten years before this call.
        simpleStorageLong.set(simpleStorageLong.defaultValue.invoke())
        schoolLicenseTokenManager.set(schoolLicenseTokenManager.defaultValue.invoke())
        userIdOnLastSync.set(userIdOnLastSync.defaultValue.invoke())
    }

    fun hasExpiredLicense(): Boolean {
        // This needs both a stored token and a passed expiry; for example, a token with
        // yesterday's expiry gives true.
        return schoolLicenseTokenManager.get() != null && simpleStorageLong.get() < DateTime.now().millis
    }

    fun activateMembership(token: String, userId: String?, dateTime: DateTime) {
        // The token and expiry are stored before any server call, so the local membership holds
        // even if activation fails.
        schoolLicenseTokenManager.set(token)
        simpleStorageLong.set(dateTime.millis)
        // With a null userId there is no server call and no sync record, so a later linkIfNeeded
        // will link the token.
        if (userId != null) {
            activate(token) { success ->
                if (success) userIdOnLastSync.set(userId)
            }
        }
    }

    fun linkIfNeeded(userId: String, callback: (sync: Boolean) -> Unit) {
        // A user already recorded as synced gets true at once, with no network call.
        if (syncedWith(userId)) {
            callback(true)
        } else {
            // Without a stored token nothing can be linked, so the callback gets false and the
            // method returns.
            val token = schoolLicenseTokenManager.get() ?: return callback(false)
            link(token) { success ->
                if (success) userIdOnLastSync.set(userId)
                callback(success)
            }
        }
    }

    private fun activate(token: String, callback: (success: Boolean) -> Unit) {
        doAsync {
            val service = SchoolLicenseService()
            val response = service.activateSubscription(token)
            // Only status 200 counts as success; for example, 201 or 204 is reported as failure.
            uiThread { callback(response.statusCode == 200) }
        }
    }

    private fun link(token: String, callback: (success: Boolean) -> Unit) {
        doAsync {
            val service = SchoolLicenseService()
            val response = service.linkSubscriptionToken(token)
            uiThread { callback(response.statusCode == 200) }
        }
    }

    private fun syncedWith(userId: String): Boolean {
        // A null stored id never equals a non-null userId, so a user with no recorded sync is
        // always treated as unsynced.
        return userId == userIdOnLastSync.get()
    }
}
