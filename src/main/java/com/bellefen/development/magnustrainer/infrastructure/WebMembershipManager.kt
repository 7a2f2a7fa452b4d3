package com.bellefen.development.magnustrainer.infrastructure

import androidx.lifecycle.MutableLiveData
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.services.getWebMembership
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.koin.core.KoinComponent

/*
 This class is responsible for taking care of the users web membership status. The status is cached locally and
 refreshed from the backend when necessary. We can then refer to this class whenever we like to determine the
 respective status.
 */

class WebMembershipManager() : KoinComponent {

    @Inject
    @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    val key = "WebMembership"

    private val data: MutableLiveData<WebMembership?> = MutableLiveData()

    init {
        // Injection must run first, because simpleStorage is lateinit and reading it earlier
        // throws.
        TrainerApp.graph.inject(this)
        var webMembership: WebMembership? = null
        var obj: String?
        if (this.simpleStorage.sharedPreferences.getString(this.key, null).also {
                obj = it
            } != null) {
            try {
                val gson = Gson()
                webMembership = gson.fromJson<WebMembership>(obj!!)
            } catch (e: Exception) {
                val fileName = WebMembership::class.java.simpleName
                val error = "Unable to parse " + fileName + ", obj: " + obj + ", decryption: " + false + ", error: " + e
                Ln.e("PARSING FAILURE", error)
                this.simpleStorage.tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(error))
            }
        } else {
            val error = "Could not load " + WebMembership::class.java.simpleName
            Ln.i("UNKNOWN KEY", "Simple storage " + error)
        }
        // postValue delivers on the main thread later, so right after construction data.value can
        // still be null: isMember() returns false and a check runs.
        this.data.postValue(webMembership)
    }

    /**
     * This can be used to override the current webMembership status. It is saved locally, or removed when null.
     */
    private fun update(webMembership: WebMembership?) {
        // The cached value is published before it is persisted; removal uses commit, which writes
        // synchronously.
        this.data.postValue(webMembership)

        if (webMembership == null) {
            this.simpleStorage.sharedPreferences.edit().remove(this.key).commit()
        } else {
            simpleStorage.save(webMembership, this.key)
        }
    }

    /**
     * The user has access to webMembership content when he has a valid subscription at all times.
     */
    fun isMember(): Boolean {
        // An unknown status (nothing stored, parse failure or logged out) counts as not a member.
        return this.data.value?.isMember ?: false
    }

    /**
     * Log out the user to make a new login possible
     */
    fun logOut() {
        this.update(null)
    }


    /**
     * After a login, the backend can have a different status than the one we cached locally. Therefore let's have a
     * look at it and update it locally if a check is due. We then have a time interval where we can assume that the
     * local state equals the backend state.
     */
    fun afterLogin() {
        checkMembershipIfNecessary()
    }

    /**
     * Whenever the app starts we also want to check its status if a check is due.
     */
    fun onStart() {
        checkMembershipIfNecessary()
    }

    /**
     * This is used to check if a user who has already purchased a membership on one device and wants to use it on another
     * is still eligible and can sign in with the same account. This should be the rare case.
     */
    fun restorePurchases() {
        checkMembership()
    }

    private fun checkMembershipIfNecessary() {
        val value = this.data.value
        // A null status always triggers a fetch; a cached one only does when shouldCheck() says
        // so.
        if (value == null || value.shouldCheck()) {
            checkMembership()
        }
    }

    private fun checkMembership() {
        // A null result from getWebMembership leaves the current status and storage unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            getWebMembership()?.let {
                val (isMember, durationInS) = it

                // Without a max age from the backend, the status stays valid for 60 seconds
                val validUntil = DateTime.now().plusSeconds(durationInS ?: 60).millis

                val webMembership = WebMembership(isMember, validUntil)

                update(webMembership)
            }
        }
    }
}
