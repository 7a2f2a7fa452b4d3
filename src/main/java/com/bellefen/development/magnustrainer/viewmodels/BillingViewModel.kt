package com.bellefen.development.magnustrainer.viewmodels

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.kotlin.trivialdrive.billingrepo.BillingRepository
import com.kotlin.trivialdrive.billingrepo.localdb.CachedSkuDetails
import com.kotlin.trivialdrive.billingrepo.localdb.Membership
import com.bellefen.development.magnustrainer.infrastructure.AdHocMembershipProductsManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

import org.json.JSONException

/**
 * Wires the billing repository's live data and purchase flow to the UI, using the given
 * AdHocMembershipProductsManager.
 */
class BillingViewModel(application: Application, val adHocMembershipProductsManager: AdHocMembershipProductsManager) : AndroidViewModel(application) {
    private val LOG_TAG = "BillingViewModel"

    // Own CoroutineScope on the main dispatcher, cancelled in onCleared()
    private val viewModelScope = CoroutineScope(Job() + Dispatchers.Main)
    // Source of the membership and in-app product details
    private val repository: BillingRepository = BillingRepository.getInstance(application, adHocMembershipProductsManager)

    /**
     * Both fields hold the repository's own LiveData objects, so observers see whatever the
     * repository publishes.
     */
    val membership: LiveData<Membership?>
    val cachedSkuDetails: LiveData<List<CachedSkuDetails>?>

    init {
        // Connect the repository to Google Play as soon as the view model is created.
        repository.startDataSourceConnections()
        membership = repository.membershipLiveData
        cachedSkuDetails = repository.cachedSkuDetails
    }

    fun queryPurchases() {
        repository.queryPurchasesAsync()
    }

    /**
     * Disconnects the repository from Google Play and cancels the view model's coroutines.
     * No purchases can be made after this.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d(LOG_TAG, "onCleared")
        repository.endDataSourceConnections()
        // Cancelling the Job stops every coroutine in viewModelScope; nothing launched in it runs
        // after this.
        viewModelScope.coroutineContext.cancel()
    }

    /**
     * Launches the billing flow for the given product.
     *
     * @param activity The Activity to which you want the billing flow to be tethered.
     * @param augmentedSkuDetails The augmentedSkuDetails for the in-app product you wish to purchase.
     * @throws JSONException
     */
    @Throws(JSONException::class)
    fun makePurchase(activity: Activity, augmentedSkuDetails: CachedSkuDetails) {
        // Any JSONException from the repository reaches the caller unchanged, as declared by
        // @Throws.
        repository.launchBillingFlow(activity, augmentedSkuDetails)
    }
}
