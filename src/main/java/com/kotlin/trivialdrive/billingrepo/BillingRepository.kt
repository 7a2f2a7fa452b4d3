/*
 * Wraps the Play billing client and a Room database behind one process-wide instance.
 * startDataSourceConnections creates the lateinit client, so it must run before any other billing
 * call. Once setup succeeds, product details and owned purchases are queried. Owned purchases, and
 * new ones from onPurchasesUpdated, are reduced to one Membership row written on Room's query
 * executor, which membershipLiveData then emits. Product details go to cachedSkuDetails, where
 * launchBillingFlow takes them.
 */
package com.kotlin.trivialdrive.billingrepo

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.AdHocMembershipProductsManager
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.MembershipType
import com.kotlin.trivialdrive.billingrepo.localdb.CachedSkuDetails
import com.kotlin.trivialdrive.billingrepo.localdb.LocalBillingDb
import com.kotlin.trivialdrive.billingrepo.localdb.Membership
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONException

/**
 * Keeps the membership the Play store reports in the local Room database, and the store's product
 * details in memory. With no store connected nothing is written: membershipLiveData stays null and
 * cachedSkuDetails empty.
 */
class BillingRepository private constructor(
        private val application: Application,
        private val adHocMembershipProductsManager: AdHocMembershipProductsManager
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Filled by TrainerApp.graph.inject in init, so it can be used only after construction
     * finishes.
     */
    @Inject
    @field:Named("tracker")
    lateinit var tracker: Tracker

    /**
     * Set only by startDataSourceConnections; any method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient
    /**
     * One Room database per instance, and getInstance limits the process to a single instance.
     */
    private val localCacheBillingClient: LocalBillingDb =
            Room.databaseBuilder(application, LocalBillingDb::class.java, "purchase_db").build()

    // The DAO's LiveData carries null while the table has no row.
    @Suppress("UNCHECKED_CAST")
    val membershipLiveData: LiveData<Membership?> = localCacheBillingClient.membershipDao().get() as LiveData<Membership?>
    /**
     * Starts as an empty list, so observers first see no products rather than null.
     */
    private val skuDetailsLiveData = MutableLiveData<List<CachedSkuDetails>?>(emptyList())
    val cachedSkuDetails: LiveData<List<CachedSkuDetails>?> = skuDetailsLiveData

    init {
        // Runs after the property initialisers above, so the database and LiveData already exist
        // when injection happens.
        TrainerApp.graph.inject(this)
    }

    fun startDataSourceConnections() {
        // The billing library requires enablePendingPurchases before build; this object is its own
        // listener for both purchases and connection state.
        playStoreBillingClient = BillingClient.newBuilder(application).enablePendingPurchases().setListener(this).build()
        playStoreBillingClient.startConnection(this)
    }

    fun endDataSourceConnections() {
        playStoreBillingClient.endConnection()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Both queries start together and finish independently. A failed setup is only logged, and
        // nothing here retries it.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            querySkuDetailsAsync()
            queryPurchasesAsync()
        } else {
            logError("Billing setup", billingResult)
        }
    }

    /**
     * Nothing is done on disconnect; the stored membership keeps its last value.
     */
    override fun onBillingServiceDisconnected() {
    }

    /**
     * Subscriptions, then in-app products; only when both answer is the stored membership replaced,
     * by a non-entitled one if no paid membership is owned.
     */
    fun queryPurchasesAsync() {
        // The in-app query runs inside the subscription callback, so both lists are available
        // together. A failure at either step leaves the stored row untouched.
        playStoreBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { subsResult, subs ->
            if (subsResult.responseCode != BillingClient.BillingResponseCode.OK) {
                logError("Query subscriptions", subsResult)
                return@queryPurchasesAsync
            }
            playStoreBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { inAppResult, inApps ->
                if (inAppResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // true marks the combined list as complete, so a user who owns nothing gets a
                    // non-entitled row written.
                    storeMembership(subs + inApps, true)
                } else {
                    logError("Query in-app purchases", inAppResult)
                }
            }
        }
    }

    private fun querySkuDetailsAsync() {
        // The subscription query also covers the ad-hoc membership products, so their details are
        // cached and launchBillingFlow can buy them.
        val inApp = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP).setSkusList(ProductIdentifier.productIDs).build()
        val subs = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
                .setSkusList(ProductIdentifier.subscriptionIds + adHocMembershipProductsManager.skus).build()
        // Nested, so one postValue carries both kinds. A type whose query failed or returned null
        // contributes nothing; if both fail the list becomes empty instead of keeping its previous
        // contents.
        playStoreBillingClient.querySkuDetailsAsync(inApp) { inAppResult, inAppDetails ->
            playStoreBillingClient.querySkuDetailsAsync(subs) { subsResult, subsDetails ->
                val details = listOf(inAppResult to inAppDetails, subsResult to subsDetails)
                        .filter { it.first.responseCode == BillingClient.BillingResponseCode.OK }
                        .flatMap { it.second.orEmpty() }
                // postValue works from any thread. Only the sku and the original JSON are kept,
                // which is enough to rebuild SkuDetails later.
                skuDetailsLiveData.postValue(details.map { CachedSkuDetails(it.sku, it.originalJson) })
            }
        }
    }

    @Throws(JSONException::class)
    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: CachedSkuDetails) {
        // Rebuilds SkuDetails from the cached JSON; malformed JSON throws the JSONException
        // declared above.
        val params = BillingFlowParams.newBuilder().setSkuDetails(SkuDetails(augmentedSkuDetails.originalJson)).build()
        // The purchase outcome arrives later through onPurchasesUpdated.
        playStoreBillingClient.launchBillingFlow(activity, params)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancelled or failed flow, or a null list, changes nothing. This list is not complete,
        // so if it holds no membership the stored row is kept.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            storeMembership(purchases, false)
        }
    }

    /**
     * Only a paid purchase of a membership product makes an entitled row. complete says the list is
     * everything the user owns, so that no membership in it means none.
     */
    private fun storeMembership(purchases: List<Purchase>, complete: Boolean) {
        // Example: a pending membership purchase is dropped by the state filter, a purchased sku
        // that maps to no membership type is skipped, and if several skus qualify the first one
        // wins.
        val membership = purchases
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .flatMap { it.skus }
                .mapNotNull { sku -> membershipType(sku)?.let { Membership(entitled = true, membershipType = it.id, sku = sku) } }
                .firstOrNull()
                ?: if (complete) Membership(entitled = false, membershipType = MembershipType.NONE.id, sku = "") else return
        // Room does not allow database writes on the main thread, so the insert runs on its query
        // executor.
        localCacheBillingClient.queryExecutor.execute {
            localCacheBillingClient.membershipDao().insert(membership)
        }
    }

    /**
     * A product identifier with a membership type decides first. Otherwise a sku the ad-hoc
     * manager lists counts as MEMBER, and any other sku gives null.
     */
    private fun membershipType(sku: String): MembershipType? =
            ProductIdentifier.getProductIdentifier(sku)?.membershipType
                    ?: if (sku in adHocMembershipProductsManager.skus) MembershipType.MEMBER else null

    private fun logError(step: String, billingResult: BillingResult) {
        // The step, response code and debug message are joined into one Throwable message, such as
        // "Query subscriptions: " followed by the code and the message.
        tracker.logException(Tracking.ExceptionKey.purchaseError, false,
                Throwable("$step: ${billingResult.responseCode} ${billingResult.debugMessage}"))
    }

    companion object {
        /**
         * Volatile, so a thread reading it outside the lock sees a fully published instance.
         */
        @Volatile
        private var INSTANCE: BillingRepository? = null

        fun getInstance(application: Application, adHocMembershipProductsManager: AdHocMembershipProductsManager): BillingRepository =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: BillingRepository(application, adHocMembershipProductsManager).also { INSTANCE = it }
                }
    }
}
