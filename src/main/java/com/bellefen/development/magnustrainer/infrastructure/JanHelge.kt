/*
 * Handles in-app billing for an activity base class: it owns at most one IabHelper at a time, sets
 * it up lazily, queries the inventory, launches purchases and consumes consumable products. Public
 * entry points go through executeActionIfConnectedAndTheAccountantIsSetup, which checks
 * connectivity and builds the helper if needed. On a fresh helper, the requested action runs only
 * after the inventory query succeeds. Each successful query refreshes the cached SkuDetails, price
 * binders and owned membership skus, reports the resulting membership type and may consume a LIVES
 * purchase. Callbacks can be called several times: first with an awaiting code, later with the
 * outcome.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.os.RemoteException
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.appsflyer.AppsFlyerLib
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.StringXORer
import com.bellefen.development.magnustrainer.inappbilling.IabHelper
import com.bellefen.development.magnustrainer.inappbilling.IabResult
import com.bellefen.development.magnustrainer.inappbilling.Inventory
import com.bellefen.development.magnustrainer.inappbilling.Purchase
import com.bellefen.development.magnustrainer.inappbilling.SkuDetails
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.purchasesNotEnabled
import com.bellefen.development.magnustrainer.screens.somethingWentWrongAlert
import com.bellefen.development.magnustrainer.screens.pushmembership.getAdHocAndroidProductsSkus
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.SubscriptionInformationBody
import com.bellefen.development.magnustrainer.viewmodels.BillingViewModel
import com.bellefen.development.magnustrainer.viewmodels.BillingViewModelFactory
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Places productName into the fixed sentence, e.g. "Lives" gives "Congratulations, you purchased
 * Lives".
 */
fun logMsg(productName: String) = String.format("Congratulations, you purchased %s", productName)

/**
 * Returns (advertising id, null) on success and (null, error) for any Throwable, so callers
 * destructure the pair instead of catching. getAdvertisingIdInfo blocks, so
 * addToPurchaseTokenManager calls this only inside doAsync.
 */
fun tryToGetAdvertisingId(context: Context) =
      try {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        adInfo.id to null
      } catch (e: Throwable) {
        null to e
      }

/**
 * Subclasses inherit purchase, restore and price lookups, and onCreate must run first, since it
 * injects dependencies and assigns the ad-hoc products manager that the other members read.
 */
abstract class JanHelge : BaseActivity() {

    private val TAG = "JanHelge"
    private val BUNDLE_KEY = "JAN_HELGE_DATA"
    /**
     * Request code passed to launchPurchaseFlow by both purchase variants; onActivityResult
     * forwards every request code to the helper regardless.
     */
    private val REQUEST_CODE = 10001
    private val GooglePlayAvailabilityRequestCode = 2404
    /**
     * Computed once per instance and passed to each IabHelper built in instantiateHelperIfNull.
     */
    private val key = StringXORer().decode("FwQlKRAwFzYkEiojOCAqCA8VBjE7ZCAJDRsACxkGay0MBwMwFAw7CikVBA4wXDg5ERoKLlcuJDE1ZBcvDRQdRQ07KQIjMyMOGRAoByxZDgdzOxMpTiAJGhIJDAtTRBseMGA/dDIZEgEiFX4ePnsvCBdUCU4oPD0dEQQTNWtZGBQDTApEYzxAHxMJDyMXLi0aFiNrIwk4ex4xFjktAzhbIxceLBY7IjlVDyMkLho5eGcpThELXw4RCREGHDRdAiNrX1BTCBI8NVsiAm0gIzs3KCUBC3wNHQEOJQccBRgmejJxFkotW0grIy99Ins2LREPEQZhIQMwMis+GxxhYXN1F2QdKjdYMiY8ED5iAnIHODV4W1kFFikOVw8XRDwjKgQYU0Urej99QRVSFxNjVycANicdNhA8UjIwAxQaHCgZFwQyE3sWBwgCCS1GAyg1YjYLOxkCARMSXDllAyIJLXoiPRwNHVYNMz0qdxA5GHpRNEQlIg41BCUTPH58DUwjTgQ1EyQvEjIfOXE=")
    /**
     * Filled by refreshPrices after a successful inventory query and empty until then, which is
     * what pricesAreAvailable reports. Entries are overwritten, never removed.
     */
    private val skuDetails: MutableMap<ProductIdentifier, SkuDetails> = mutableMapOf()
    /**
     * Every owned sku containing "membership" in any case, taken from the latest successful
     * inventory query; makePurchase passes it as oldSkus for non-consumable products.
     */
    private var ownedMembershipSkus: List<String> = emptyList()
    @Inject
    @field:Named("purchaseTokenManager")
    lateinit var purchaseTokenManager: PurchaseTokenManager

    /**
     * One binder per ProductIdentifier is created up front so views can bind before prices arrive.
     * refreshPrices later sets the values in place; the map itself never changes.
     */
    private val pricesForRegularProducts: Map<ProductIdentifier, Binder<String?>> =
            ProductIdentifier.values().map { it to Binder<String?>(null) }.toMap()

    /**
     * Assigned in onCreate; the inventory query, refreshPrices and the ad-hoc lookups read it, so
     * none of them may run before onCreate.
     */
    private lateinit var adHocMembershipProductsManager: AdHocMembershipProductsManager
    @Inject
    @field:Named("lives")
    @Transient
    lateinit var lives: Lives

    /**
     * Checks the ad-hoc manager first, then falls back to the regular binder for the matching
     * ProductIdentifier; null when neither knows the sku.
     */
    fun getAdHocMembershipBinder(sku: String): Binder<String?>? =
            adHocMembershipProductsManager.getPriceBinder(sku)
                    ?: getPriceBinder(ProductIdentifier.getProductIdentifier(sku))

    /**
     * Same lookup order as getAdHocMembershipBinder, but for cached SkuDetails.
     */
    fun getAdHocSkuDetails(sku: String): SkuDetails? =
            adHocMembershipProductsManager.getSkuDetails(sku)
                    ?: skuDetails[ProductIdentifier.getProductIdentifier(sku)]

    fun getPrice(key: ProductIdentifier): String? = skuDetails[key]?.price

    /**
     * Resolves the current product for the membership type through ProductIdentifier.getLatest and
     * returns its display price with priceAmountMicros; null until prices are loaded.
     */
    fun getPrice(key: MembershipType): Pair<String, Long>? = skuDetails[ProductIdentifier.getLatest(key)]?.let { it.price to it.priceAmountMicros }

    private fun getCurrency(key: ProductIdentifier): String? = skuDetails[key]?.priceCurrencyCode

    /**
     * Inserts the price into the per-month label; a null price yields an empty string rather than
     * a label with a gap.
     */
    private fun formatPrice(price: String?): String = price?.let { String.format(getString(R.string.MembershipLabelPerMonth), it) } ?: ""

    fun getMembershipSkus() = ownedMembershipSkus

    fun getPriceBinder(pi: ProductIdentifier?): Binder<String?>? = pricesForRegularProducts[pi]

    fun getPriceBinder(mt: MembershipType): Binder<String?>? = getPriceBinder(mt.latest)

    fun pricesAreAvailable(): Boolean = skuDetails.isNotEmpty()

    fun buyMembership(membershipType: MembershipType, callback: (JanHelgeResponseCode) -> Unit) =
            buyItem(membershipType.latest, callback)

    /**
     * The action runs only once the helper is ready. Its return value, normally PURCHASE_AWAITING,
     * reaches callback first, and the purchase listener later calls callback again with the
     * outcome.
     */
    fun buyItem(pi: ProductIdentifier, callback: (JanHelgeResponseCode) -> Unit) {
        initialCaller = "buyItem"

        executeActionIfConnectedAndTheAccountantIsSetup(callback, { helper: IabHelper, cb: (JanHelgeResponseCode) -> Unit, _: JanHelgeResponseCode ->
            makePurchase(helper, pi, cb)
        })
    }

    fun buyItem(adHocProductIdentifier: AdHocProductIdentifier, callback: (JanHelgeResponseCode) -> Unit) {
        initialCaller = "buyItem ad hoc"

        executeActionIfConnectedAndTheAccountantIsSetup(callback, { helper: IabHelper, cb: (JanHelgeResponseCode) -> Unit, _: JanHelgeResponseCode ->
            makePurchase(helper, adHocProductIdentifier, cb)
        })
    }

    // Starts from a fresh helper so the inventory is queried again
    fun restorePurchases(callback: (JanHelgeResponseCode) -> Unit) {
        initialCaller = "restorePurchases"
        // While a helper still exists, the setup path, and with it the inventory query, would be
        // skipped.
        disposeIabHelper()
        queryInventory(callback)
    }

    /**
     * The action only echoes the code it receives. callback therefore gets
     * HELPER_SETUP_SUCCESSFULLY when a helper already exists, or INVENTORY_SUCCESS or a
     * consumption code after a fresh setup. Passing false for userCaresAboutResponse only
     * suppresses the no-internet alert.
     */
    fun queryInventory(callback: (JanHelgeResponseCode) -> Unit, userCaresAboutResponse: Boolean = true) {
        executeActionIfConnectedAndTheAccountantIsSetup(callback, { _: IabHelper, _: (JanHelgeResponseCode) -> Unit, helperSetupResponseCode: JanHelgeResponseCode ->
            helperSetupResponseCode
        }, userCaresAboutResponse)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        TrainerApp.graph.inject(this)
        // Injection must come first, because purchaseTokenManager is a lateinit field that
        // injection fills.
        purchaseTokenManager.startListening()
        // Assigned before the helper is set up, because the inventory query started by that setup
        // reads this manager.
        adHocMembershipProductsManager = getAdHocMembershipProductsManager()

        initialCaller = "onCreate"
        // Both callbacks are no-ops. A fresh helper still queries the inventory, refreshing
        // prices, memberships and lives, but nothing is reported; if a helper already exists,
        // nothing happens.
        instantiateHelperIfNull({}, {})

        // The view model shares the same ad-hoc products manager instance.
        billingViewModel = ViewModelProviders.of(this as FragmentActivity, BillingViewModelFactory(application, adHocMembershipProductsManager)).get(BillingViewModel::class.java)
    }

    private fun getAdHocMembershipProductsManager(): AdHocMembershipProductsManager {
        val adHocAndroidProductsSkus = getAdHocAndroidProductsSkus()

        return AdHocMembershipProductsManager(adHocAndroidProductsSkus)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        initialCaller = "onRestoreInstanceState"
        // Rebuilds the helper that onSaveInstanceState disposed.
        instantiateHelperIfNull({}, {})
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Dropping the helper here means the next billing call builds and sets up a new one.
        disposeIabHelper()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposeIabHelper()
    }

    /**
     * Assigned as soon as a helper is built, before its setup finishes, and cleared by
     * disposeIabHelper.
     */
    private var mHelper: IabHelper? = null

    /**
     * Name of the last entry point or lifecycle method that started a billing flow; it is used
     * only in the diagnostic text of writeLogMessage.
     */
    private var initialCaller: String? = null
    private var billingViewModel: BillingViewModel? = null

    private fun getHelper(): IabHelper? = mHelper

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // With a helper present, the result is handled at once. Otherwise a new helper is set up
        // and the result is handled only after the inventory query succeeds.
        instantiateHelperIfNull({}, {
            getHelper()?.handleActivityResult(requestCode, resultCode, data)
        })
    }

    /**
     * Clears mHelper even when disposal throws IllegalArgumentException, so the helper is never
     * reused after this call.
     */
    private fun disposeIabHelper() {
        try {
            mHelper?.disposeWhenFinished()
            Ln.i(TAG, "Dismissing accountant. Bye bye!")

        } catch (e: IllegalArgumentException) {
        }

        mHelper = null
    }

    /**
     * If a helper exists, runs iabAction immediately with HELPER_SETUP_SUCCESSFULLY. Otherwise it
     * builds one and, once setup succeeds, queries the inventory, whose listener decides whether
     * iabAction runs. Every setup failure goes to userFeedbackCallback instead.
     */
    private fun instantiateHelperIfNull(userFeedbackCallback: (JanHelgeResponseCode) -> Unit, iabAction: (JanHelgeResponseCode) -> Unit) {
        if (mHelper != null) {
            iabAction(JanHelgeResponseCode.HELPER_SETUP_SUCCESSFULLY)
            return
        }

        val helper = IabHelper(context, key)
        mHelper = helper

        helper.startSetup { result ->
            when {
                // mHelper is null here when the helper was disposed, e.g. by onDestroy, while
                // setup was running.
                mHelper == null ->
                    userFeedbackCallback(JanHelgeResponseCode.HELPER_IS_NULL)
                result.isSuccess -> {
                    Ln.i(TAG, "Setup successful. Querying inventory.")
                    queryInventory(helper, userFeedbackCallback, iabAction)
                }
                else -> {
                    // Disposing a failed helper lets the next call try a fresh setup.
                    disposeIabHelper()

                    var code = JanHelgeResponseCode.ERROR_SETTING_UP_IAB_HELPER
                    // Setup response 3 is reported as billing unavailable; any other failure
                    // becomes ERROR_SETTING_UP_IAB_HELPER.
                    if (result.response == 3) {
                        code = JanHelgeResponseCode.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                    }
                    userFeedbackCallback(code)
                }
            }
        }
    }

    /**
     * Starts the async query and reports INVENTORY_AWAITING to callback straight away. A busy
     * helper gives IAB_ASYNC_IN_PROGRESS_EXCEPTION instead, and then iabAction never runs.
     */
    private fun queryInventory(helper: IabHelper, callback: (JanHelgeResponseCode) -> Unit, iabAction: (JanHelgeResponseCode) -> Unit) {
        val code = try {
            val adHocMembershipProductIds = adHocMembershipProductsManager.skus
            // Ad-hoc skus appear in both lists, so they are looked up both as in-app items and as
            // subscriptions.
            val skus: List<String> = ProductIdentifier.productIDs + adHocMembershipProductIds
            val subscriptionIdsWithAdHocMembershipProductIds: List<String> = ProductIdentifier.subscriptionIds + adHocMembershipProductIds
            helper.queryInventoryAsync(true, skus, subscriptionIdsWithAdHocMembershipProductIds, mQueryFinishedListener(callback, iabAction))

            JanHelgeResponseCode.INVENTORY_AWAITING
        } catch (e: IabHelper.IabAsyncInProgressException) {
            Ln.e(TAG, "Error while querying the inventory. Another async operation in progress.")
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, Throwable("Error while querying the inventory. Another async operation in progress."))

            JanHelgeResponseCode.IAB_ASYNC_IN_PROGRESS_EXCEPTION
        }

        callback(code)
        writeLogMessage(code)
    }

    /**
     * On success, updates purchase tokens, prices and owned memberships before choosing the
     * membership to report, so later callbacks see fresh caches. On failure or a null inventory,
     * userResponseCallback gets INVENTORY_FAILURE and iabAction does not run.
     */
    private fun mQueryFinishedListener(userResponseCallback: (JanHelgeResponseCode) -> Unit, iabAction: (JanHelgeResponseCode) -> Unit) = IabHelper.QueryInventoryFinishedListener { result, inventory ->
        var code = JanHelgeResponseCode.INVENTORY_FAILURE
        var actionPending = false

        if (!result.isFailure && inventory != null) {
            addPurchasesToPurchaseTokenManager(inventory)
            refreshPrices(inventory)
            ownedMembershipSkus = membershipSkus(inventory)

            val ownedStandardMemberships = ownedStandardMemberships(inventory)
            severalMembershipsCheck(ownedStandardMemberships)

            // Standard memberships take precedence, in the order of
            // trainerMemberProductIdentifiers. An owned ad-hoc membership sku counts as MEMBER;
            // otherwise the result is NONE.
            val latestMembership = ownedStandardMemberships.firstOrNull()
                    ?: when {
                        hasAdHocMembership(inventory) -> MembershipType.MEMBER
                        else -> MembershipType.NONE
                    }

            // For a non-member who cannot play, any owned LIVES purchase is consumed.
            // actionPending is true only when the consumption actually started; then
            // userResponseCallback gets INVENTORY_SUCCESS now and iabAction later receives the
            // consumption code. With no LIVES purchase the result is CONSUMPTION_FAILURE and
            // iabAction runs now.
            if (latestMembership == MembershipType.NONE && !lives.canPlay) {
                val consumeAsync = activateProductIfSuccessfulConsumption(iabAction, lives::refillLives)
                actionPending = tryCatchConsumeAsync(
                        inventory,
                        ProductIdentifier.LIVES.sku,
                        consumeAsync
                ) == JanHelgeResponseCode.CONSUMPTION_AWAITING
            }

            // Reported even when the result is NONE, so the session, tracking and server also
            // learn that there is no membership.
            updateMembershipInfo(latestMembership)
            code = JanHelgeResponseCode.INVENTORY_SUCCESS
        }

        // The action, once run, hands its own result to the user's callback.
        if (code == JanHelgeResponseCode.INVENTORY_SUCCESS && !actionPending) iabAction(code) else userResponseCallback(code)
        writeLogMessage(code, result = result)
    }

    /**
     * Only products whose details came back are updated; the others keep earlier values. Products
     * without a membership type get a null price in their binder, because the formatter is reached
     * through membershipType.
     */
    private fun refreshPrices(inventory: Inventory) {
        val values = ProductIdentifier.values()

        for (productIdentifier in values) {
            inventory.getSkuDetails(productIdentifier.sku)?.let { sku ->
                skuDetails[productIdentifier] = sku
                val price = productIdentifier.membershipType?.priceFormatter?.formatWithBillingPeriod(resources, sku.price)
                pricesForRegularProducts[productIdentifier]?.set(price)
            }
        }

        adHocMembershipProductsManager.refreshPrices(inventory)
    }

    /**
     * Only logs and tracks the case; the caller still uses the first membership in the list.
     */
    private fun severalMembershipsCheck(ownedMemberships: List<MembershipType>) {
        if (ownedMemberships.size > 1) {
            val warningMessage = "User owns several memberships: $ownedMemberships"
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, Throwable(warningMessage))
            Ln.w(TAG, warningMessage)
        }
    }

    /**
     * Returns PURCHASE_AWAITING when the flow launched, and the outcome arrives later through
     * mPurchaseFinishedListener. A busy helper gives IAB_ASYNC_IN_PROGRESS_EXCEPTION; any other
     * exception leaves PURCHASE_LAUNCH_ERROR.
     */
    private fun makePurchase(helper: IabHelper, pi: ProductIdentifier, userResponseCallback: (JanHelgeResponseCode) -> Unit): JanHelgeResponseCode {
        val sku = pi.sku
        val type = pi.type
        val payload = generateDeveloperPayload()
        var oldSkus: List<String>? = null

        // Consumables launch with null oldSkus; other products pass the owned membership skus from
        // the last inventory query.
        if (!pi.consume) {
            oldSkus = ownedMembershipSkus
        }

        var purchaseLaunchResultState = JanHelgeResponseCode.PURCHASE_LAUNCH_ERROR
        try {
            helper.launchPurchaseFlow(this, sku, type, oldSkus, REQUEST_CODE, mPurchaseFinishedListener(userResponseCallback), payload)
            purchaseLaunchResultState = JanHelgeResponseCode.PURCHASE_AWAITING

        } catch (e: RemoteException) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, e)

        } catch (e: IabHelper.IabAsyncInProgressException) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, Throwable(e))
            purchaseLaunchResultState = JanHelgeResponseCode.IAB_ASYNC_IN_PROGRESS_EXCEPTION

        } catch (e: Throwable) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, e)
        }
        return purchaseLaunchResultState
    }

    /**
     * Same launch and error mapping as the ProductIdentifier variant, with sku, type and consume
     * taken from the ad-hoc identifier.
     */
    private fun makePurchase(helper: IabHelper, adHocProductIdentifier: AdHocProductIdentifier, userResponseCallback: (JanHelgeResponseCode) -> Unit): JanHelgeResponseCode {
        val sku = adHocProductIdentifier.sku
        val type = adHocProductIdentifier.type
        val payload = generateDeveloperPayload()
        val oldSkus = if (!adHocProductIdentifier.consume) { getMembershipSkus() } else { null }

        var purchaseLaunchResultState = JanHelgeResponseCode.PURCHASE_LAUNCH_ERROR
        try {
            helper.launchPurchaseFlow(this, sku, type, oldSkus, REQUEST_CODE, mPurchaseFinishedListener(userResponseCallback), payload)
            purchaseLaunchResultState = JanHelgeResponseCode.PURCHASE_AWAITING

        } catch (e: RemoteException) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, e)

        } catch (e: IabHelper.IabAsyncInProgressException) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, Throwable(e))
            purchaseLaunchResultState = JanHelgeResponseCode.IAB_ASYNC_IN_PROGRESS_EXCEPTION

        } catch (e: Throwable) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, e)
        }
        return purchaseLaunchResultState
    }

    /**
     * Without a connection, only NO_INTERNET is reported, plus an alert when
     * userCaresAboutResponse is true. Otherwise the wrapper below runs once the helper is ready,
     * passes iabAction's result to callback and logs it.
     */
    private fun executeActionIfConnectedAndTheAccountantIsSetup(callback: (JanHelgeResponseCode) -> Unit, iabAction: (IabHelper, (JanHelgeResponseCode) -> Unit, JanHelgeResponseCode) -> JanHelgeResponseCode, userCaresAboutResponse: Boolean = true) {
        if (!connection.isConnected()) {
            if (userCaresAboutResponse) {
                noInternetAlert()
            }

            callback(JanHelgeResponseCode.NO_INTERNET)
        } else {
            instantiateHelperIfNull(callback, { code: JanHelgeResponseCode ->
                var iabActionResponse = code
                val helper = mHelper

                // The helper may have been disposed since setup; in that case the incoming code
                // goes to callback unchanged.
                if (helper == null) {
                    if (iabActionResponse == JanHelgeResponseCode.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
                        purchasesNotEnabled()
                    }
                } else {
                    iabActionResponse = iabAction(helper, callback, iabActionResponse)
                }

                callback(iabActionResponse)
                writeLogMessage(iabActionResponse)
            })
        }
    }

    private fun purchaseErrorAlert() {
        somethingWentWrongAlert()
    }

    /**
     * True when the result's response code is one of the two listed; a null result never matches.
     */
    private fun userCanceledPurchase(result: IabResult?) =
            arrayOf(-1005, 1).contains(result?.response)

    /**
     * Turns a finished purchase into a code for userResponseCallback. For consumables the code
     * sent here is CONSUMPTION_AWAITING or an error, and the consume listener later calls
     * userResponseCallback again with the consumption result.
     */
    private fun mPurchaseFinishedListener(userResponseCallback: (JanHelgeResponseCode) -> Unit) = IabHelper.OnIabPurchaseFinishedListener { result, purchase ->
        val productIdentifier = purchase?.let { purchaseToProductIdentifier(it) }
        var purchaseFinishedCode = JanHelgeResponseCode.PURCHASE_FAILURE
        var message: String? = null
        if (result != null) {
            message = IabHelper.getResponseDesc(result.response)
        }

        when {
            // Checked before the failure branch, so a cancellation raises no error alert.
            userCanceledPurchase(result) -> {
                purchaseFinishedCode = JanHelgeResponseCode.USER_CANCELED_PURCHASE
            }
            // && binds tighter than ||, so a non-null purchase with a null result falls through to
            // the success branch.
            purchase == null || result != null && result.isFailure -> {
                Ln.e(TAG, "Purchase response was: " + (result?.message ?: null))
                purchaseErrorAlert()

            }
            else -> {
                val details = getSkuDetails(purchase)
                val price = getPriceOfPurchase(purchase) ?: ""
                val sku = purchase.sku
                whaleHunter.addPurchaseEvent(sku, price)
                trackAppsFlyerPurchaseEvent(details, sku)

                when {
                    // Ad-hoc subscriptions have no ProductIdentifier, so a "subs" details type, or
                    // failing that a sku containing "membership", is reported as MEMBER.
                    productIdentifier?.membershipType != null || details?.type == "subs" ->
                        updateMembershipInfo(productIdentifier?.membershipType ?: MembershipType.MEMBER)
                    containsMembershipSubstring(sku) ->
                        updateMembershipInfo(MembershipType.MEMBER)
                }
                addToPurchaseTokenManager(listOf(purchase to details))
                if (productIdentifier != null && productIdentifier.consume) {
                    if (productIdentifier == ProductIdentifier.LIVES) {
                        tracker.logEvent(Tracking.EventKey.purchaseLivesCompleted)
                        // Lives are refilled only after the consumption succeeds.
                        purchaseFinishedCode = tryCatchConsumeAsync(purchase, activateProductIfSuccessfulConsumption(userResponseCallback, lives::refillLives))
                    } else {
                        purchaseFinishedCode = tryCatchConsumeAsync(purchase, activateProductIfSuccessfulConsumption(userResponseCallback, {}))
                    }
                } else {
                    RememberToSyncInventory()
                    purchaseFinishedCode = JanHelgeResponseCode.PURCHASE_SUCCESS
                }
            }
        }

        userResponseCallback(purchaseFinishedCode)
        writeLogMessage(purchaseFinishedCode, productIdentifier, message, purchase, result)
    }

    /**
     * Pairs every owned purchase with its details, or with null when none were returned, and hands
     * them to the token manager in one batch.
     */
    private fun addPurchasesToPurchaseTokenManager(inventory: Inventory) {
        inventory.allOwnedSkus
                .mapNotNull { safeGetPurchase(inventory, it) }
                .map { it to safeGetSkuDetails(inventory, it.sku) }
                .let { addToPurchaseTokenManager(it) }
    }

    private fun addToPurchaseTokenManager(pairs: List<Pair<Purchase, SkuDetails?>>) {
        // Read on the calling thread; only the advertising-id lookup moves to a background thread,
        // and the token manager is updated back on the UI thread.
        val appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(this)
        val userId = sessionTracker.getUserId()
        doAsync {
            // A failed lookup is tracked, and the purchases are still added with a null
            // advertisingId.
            val (advertisingId, tryToGetAdvertisingIdException) = tryToGetAdvertisingId(context)
            tryToGetAdvertisingIdException?.let {
                tracker.logException("tryToGetAdvertisingId", false, it)
            }

            uiThread {
                purchaseTokenManager.addNewPurchases(
                        pairs = pairs,
                        appsflyer_id = appsFlyerUID,
                        advertisingId = advertisingId,
                        userId = userId
                )
            }
        }
    }

    private fun trackAppsFlyerPurchaseEvent(skuDetails: SkuDetails?, sku: String) {
        // Missing details give revenue 0, content type "IAP" and currency "???".
        val eventValue = mapOf(
                "af_revenue" to getRevenue(skuDetails),
                "af_content_type" to (if (skuDetails?.type == "subs") "Membership" else "IAP"),
                "af_content_id" to sku,
                "af_currency" to (skuDetails?.priceCurrencyCode ?: "???")
        )
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue)
    }

    /**
     * Example: priceAmountMicros 9_990_000 gives 0.70 * 9_990_000 = 6_993_000, and dividing by
     * 1_000_000 gives 6.993 in the main unit.
     */
    private fun getRevenue(skuDetails: SkuDetails?): Float {
        // only our share of the price counts as revenue
        val calculatedMagnusShare = OUR_SHARE_OF_THE_REVENUE * (skuDetails?.priceAmountMicros ?: 0.toLong())

        // convert from micros to the main currency unit
        return calculatedMagnusShare / 1000000
    }

    /**
     * Regular products are looked up first, then ad-hoc ones; returns null for an unknown sku.
     */
    private fun getSkuDetails(purchase: Purchase): SkuDetails? =
            skuDetails[skuToProductIdentifier(purchase.sku)]
                    ?: getAdHocSkuDetails(purchase.sku)

    private fun getPriceOfPurchase(purchase: Purchase): String? = getSkuDetails(purchase)?.price

    private fun getCurrencyOfPurchase(purchase: Purchase): String? = getSkuDetails(purchase)?.priceCurrencyCode

    /**
     * Updates the local session and tracking synchronously, then reports the type to the server on
     * a background thread. Only 400 and 500 responses are logged, and nothing is retried.
     */
    fun updateMembershipInfo(id: MembershipType) {
        sessionTracker.setMembershipType(id)
        whaleHunter.updateMemberStatus()
        (this as MainActivity).notifyMembershipStatusChanged()
        doAsync {
            val response = UserService()
                    .subscriptionInformation(SubscriptionInformationBody(id.id))
            if (response.statusCode == 400 || response.statusCode == 500) {
                Ln.e(UserService.TAG, "subscriptionInformation(): ${response.error}")
            }
        }
    }

    /**
     * Returns a callback that runs activateProductAction only for CONSUMPTION_SUCCESS and then
     * forwards every code to callback.
     */
    private fun activateProductIfSuccessfulConsumption(callback: (JanHelgeResponseCode) -> Unit, activateProductAction: () -> Unit) = { code: JanHelgeResponseCode ->
        when (code) {
            JanHelgeResponseCode.CONSUMPTION_SUCCESS -> activateProductAction()
            else -> {
            }
        }

        callback(code)
    }

    /**
     * CONSUMPTION_AWAITING means the consumption started and the listener will report later. With
     * no helper it returns HELPER_IS_NULL without calling callback.
     */
    private fun tryCatchConsumeAsync(purchase: Purchase, callback: (JanHelgeResponseCode) -> Unit): JanHelgeResponseCode =
            mHelper?.let { helper ->
                try {
                    helper.consumeAsync(purchase, mConsumeFinishedListener(callback))
                    JanHelgeResponseCode.CONSUMPTION_AWAITING

                } catch (e: IabHelper.IabAsyncInProgressException) {
                    JanHelgeResponseCode.IAB_ASYNC_IN_PROGRESS_EXCEPTION
                }
            } ?: JanHelgeResponseCode.HELPER_IS_NULL

    /**
     * Returns CONSUMPTION_FAILURE when the inventory is null or holds no purchase for id; callback
     * is not called in that case.
     */
    private fun tryCatchConsumeAsync(inventory: Inventory?, id: String, callback: (JanHelgeResponseCode) -> Unit): JanHelgeResponseCode {
        val purchase = inventory?.let { safeGetPurchase(inventory, id) }

        return when (purchase) {
            null -> JanHelgeResponseCode.CONSUMPTION_FAILURE
            else -> tryCatchConsumeAsync(purchase, callback)
        }
    }

    /**
     * Any failure result maps to CONSUMPTION_FAILURE. RememberToSyncInventory runs before callback
     * for both outcomes.
     */
    private fun mConsumeFinishedListener(callback: (JanHelgeResponseCode) -> Unit) =
            IabHelper.OnConsumeFinishedListener { purchase, result ->
                val productIdentifier = purchase?.sku?.let { skuToProductIdentifier(it) }
                val isError = result.isFailure

                val code = if (isError) {
                    JanHelgeResponseCode.CONSUMPTION_FAILURE
                } else {
                    JanHelgeResponseCode.CONSUMPTION_SUCCESS
                }

                RememberToSyncInventory()
                writeLogMessage(code, productIdentifier, null, purchase, result)
                callback(code)
            }


    /**
     * Calls queryInventory with a no-op callback and without the no-internet alert.
     */
    private fun RememberToSyncInventory() {
        queryInventory({}, false)
    }

    /**
     * The diagnostic text is appended to every log line. Error codes are tracked as exceptions.
     * PURCHASE_SUCCESS logs a membership event only when productIdentifier has a membership type,
     * so ad-hoc purchases, which have no identifier, log only the fallback message.
     */
    private fun writeLogMessage(code: JanHelgeResponseCode, productIdentifier: ProductIdentifier? = null, message: String? = null, purchase: Purchase? = null, result: IabResult? = null) {
        val unhappyMessage = """productIdentifier: ${productIdentifier?.name}
                           |message: ${message}
                           |purchase: ${purchase?.toString()}
                           |result: ${result?.message}
                           |hasInternet: ${connection.isConnected()}
                           |initialCaller: $initialCaller""".trimMargin()

        when {
            code.isError -> {
                val logMessage = code.logMessage + unhappyMessage

                tracker.logException(Tracking.ExceptionKey.purchaseError, false, Throwable(logMessage))
                Ln.e(TAG, logMessage)
            }
            code == JanHelgeResponseCode.PURCHASE_SUCCESS -> {
                val bundle = Bundle()
                if (message != null) {
                    bundle.putString("BILLING_RESPONSE_MESSAGE", message)
                }
                val membershipType = productIdentifier?.membershipType
                if (membershipType != null) {
                    bundle.putString(Tracking.Param.productId, membershipType.toString().toLowerCase())
                    tracker.logEvent(Tracking.EventKey.purchaseMembershipCompleted, bundle)
                }

                val logMessage = productIdentifier?.logMessage ?: "Purchase success, but no productIdentifier found"
                Ln.i(TAG, logMessage + unhappyMessage)
            }
            else -> {
                Ln.i(TAG, code.logMessage + unhappyMessage)
            }
        }
    }

    /**
     * Grants the school program membership directly, without any billing call.
     */
    fun activateSchoolLicense() {
        updateMembershipInfo(MembershipType.SCHOOL_PROGRAM)
    }


    /**
     * Case-insensitive, so "Membership" and "MEMBERSHIP" both match.
     */
    private fun containsMembershipSubstring(text: String): Boolean {
        return text.contains("membership", true)
    }

    /**
     * Owned skus that are not standard ProductIdentifier skus but contain "membership".
     */
    private fun ownedAdHocMembershipSkus(inventory: Inventory): List<String> =
            inventory.allOwnedSkus
                    .subtract(ProductIdentifier.skus)
                    .filter { containsMembershipSubstring(it) }

    /**
     * Unlike ownedAdHocMembershipSkus, this also keeps standard membership skus.
     */
    private fun membershipSkus(inventory: Inventory) =
            inventory.allOwnedSkus.filter { containsMembershipSubstring(it) }

    /**
     * Keeps the order of trainerMemberProductIdentifiers and drops products that have no purchase
     * or no membership type.
     */
    private fun ownedStandardMemberships(inventory: Inventory) =
            ProductIdentifier.trainerMemberProductIdentifiers
                    .mapNotNull { safeGetPurchase(inventory, it.sku) }
                    .mapNotNull { purchaseToMembershipType(it) }

    private fun hasAdHocMembership(inventory: Inventory) =
            ownedAdHocMembershipSkus(inventory).any()

    private fun skuToProductIdentifier(sku: String) =
            ProductIdentifier.values().firstOrNull { it.sku == sku }

    private fun purchaseToProductIdentifier(purchase: Purchase) =
            purchase.sku?.let { skuToProductIdentifier(it) }

    private fun purchaseToMembershipType(purchase: Purchase) =
            purchaseToProductIdentifier(purchase)?.membershipType

    /**
     * Checks hasPurchase first and returns null instead of calling getPurchase for a missing id.
     */
    private fun safeGetPurchase(inventory: Inventory, id: String) =
            if (inventory.hasPurchase(id)) inventory.getPurchase(id) else null

    private fun safeGetSkuDetails(inventory: Inventory, id: String): SkuDetails? =
            if (inventory.hasDetails(id)) inventory.getSkuDetails(id) else null

    private fun generateDeveloperPayload() = ""

    companion object {
        /**
         * Fraction applied by getRevenue; 1_000_000 micros becomes 0.7 main units.
         */
        const val OUR_SHARE_OF_THE_REVENUE = 0.70f
    }
}
