/*
 * Adapts the Play Billing BillingClient to the listener style the app's callers use. startSetup
 * must run first, since it builds the client every other call uses; queryInventoryAsync then
 * chains four store queries into an Inventory and caches the product details that
 * launchPurchaseFlow needs, while consumeAsync spends an owned purchase. The asyncOperation field
 * allows one operation at a time: each public asynchronous call claims it through flagStartAsync
 * and its callbacks release it through flagEndAsync, which also ends the connection if
 * disposeWhenFinished was called meanwhile.
 */
package com.bellefen.development.magnustrainer.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's in-app billing helper, on the Play Billing library's BillingClient: setup, inventory
 * query, purchase flow and consumption, one asynchronous operation at a time. Every answer goes to
 * the caller's listener on the main thread. Without a reachable store the setup, and any later
 * call, ends in a failure result: no inventory and no purchase.
 */
public class IabHelper implements PurchasesUpdatedListener {

    /**
     * Thrown by flagStartAsync when a call arrives while another operation is still running; the
     * new call is refused, not queued, and the running one is untouched.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    /**
     * Only purchaseFailed uses it, to deliver early failures after launchPurchaseFlow has returned
     * instead of from inside it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until startSetup runs; every query, purchase and consume call uses it without a check,
     * so startSetup has to come first.
     */
    private BillingClient billingClient;
    // The store's own details, needed to launch a purchase flow; filled by queryInventoryAsync.
    private final Map<String, com.android.billingclient.api.SkuDetails> storeSkuDetails = new HashMap<>();
    /**
     * Replaced only when a whole inventory query succeeds, so a failed query leaves the previous
     * one; it starts empty, so a purchase launched before any query replaces no subscription.
     */
    private Inventory lastInventory = new Inventory();
    private String asyncOperation;
    /**
     * Set by disposeWhenFinished and never cleared, so every later flagEndAsync ends the
     * connection again.
     */
    private boolean disposeAfterAsync;
    /**
     * Non-null only between a launched purchase flow and its answer; onPurchasesUpdated drops
     * updates while it is null.
     */
    private OnIabPurchaseFinishedListener purchaseListener;
    /**
     * The item type of the pending flow, stamped on the Purchase that onPurchasesUpdated builds.
     */
    private String purchaseItemType;

    /**
     * The public key is not used: the BillingClient gets its purchases from the store itself, so
     * the key stays as the caller holds it.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
    }

    /**
     * Each call builds a new client with this helper as its purchases listener, so store purchase
     * updates reach onPurchasesUpdated; the setup result is translated by toIabResult before the
     * listener gets it.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                listener.onIabSetupFinished(toIabResult(result));
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Later calls answer SERVICE_DISCONNECTED; the caller sets up a new helper.
            }
        });
    }

    /**
     * While an operation runs, ending the connection is deferred to flagEndAsync; before
     * startSetup there is no client and nothing happens.
     */
    public void disposeWhenFinished() {
        if (asyncOperation != null) {
            disposeAfterAsync = true;
        } else if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Queries owned purchases (in-app and subscriptions), then, if asked, the details of the given
     * skus. Any failing step ends the query with that failure and a null inventory.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus, final List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Claimed first, so a busy helper throws before any query starts or the inventory changes.
        flagStartAsync("queryInventory");
        final Inventory inventory = new Inventory();
        // The only success path: it publishes the inventory as lastInventory and frees the helper
        // before calling the listener, so the listener may start the next operation at once.
        final Runnable finish = () -> {
            lastInventory = inventory;
            flagEndAsync();
            listener.onQueryInventoryFinished(new IabResult(BillingResponseCode.OK, getResponseDesc(BillingResponseCode.OK)), inventory);
        };
        // The chain runs owned in-app purchases, owned subscriptions, then, if asked, in-app and
        // subscription details, and finish; a failing step returns without calling its next, so
        // later steps never run.
        final Runnable details = !querySkuDetails ? finish : () ->
                querySkuDetails(SkuType.INAPP, moreItemSkus, inventory, listener, () ->
                        querySkuDetails(SkuType.SUBS, moreSubsSkus, inventory, listener, finish));
        queryPurchases(SkuType.INAPP, inventory, listener, () ->
                queryPurchases(SkuType.SUBS, inventory, listener, details));
    }

    private void queryPurchases(final String itemType, final Inventory inventory, final QueryInventoryFinishedListener listener, final Runnable next) {
        // A non-OK answer ends the whole query; otherwise each paid purchase is added, and pending
        // ones are skipped by toPaidPurchase returning null.
        billingClient.queryPurchasesAsync(itemType, (result, purchases) -> {
            if (result.getResponseCode() != BillingResponseCode.OK) {
                inventoryFailed(result, listener);
                return;
            }
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                Purchase paid = toPaidPurchase(itemType, purchase);
                if (paid != null) {
                    inventory.addPurchase(paid);
                }
            }
            next.run();
        });
    }

    private void querySkuDetails(final String itemType, List<String> skus, final Inventory inventory, final QueryInventoryFinishedListener listener, final Runnable next) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(itemType).setSkusList(skus).build();
        billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
            if (result.getResponseCode() != BillingResponseCode.OK) {
                inventoryFailed(result, listener);
                return;
            }
            if (skuDetailsList != null) {
                for (com.android.billingclient.api.SkuDetails d : skuDetailsList) {
                    // storeSkuDetails is never cleared, so details from an earlier query stay
                    // usable for purchases; each query's inventory gets only its own app-side
                    // copies.
                    storeSkuDetails.put(d.getSku(), d);
                    inventory.addSkuDetails(new SkuDetails(d.getType(), d.getSku(), d.getPrice(), d.getPriceCurrencyCode(), d.getPriceAmountMicros()));
                }
            }
            next.run();
        });
    }

    /**
     * Leaves lastInventory as it was and gives the listener a null inventory with the store's
     * result.
     */
    private void inventoryFailed(BillingResult result, QueryInventoryFinishedListener listener) {
        flagEndAsync();
        listener.onQueryInventoryFinished(toIabResult(result), null);
    }

    /**
     * Opens the store's purchase screen for sku. An owned subscription among oldSkus is replaced by
     * it. The answer comes to onPurchasesUpdated; the request code and extra data are not used by
     * the BillingClient.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // Claimed before the details lookup, so the early failures below release it through
        // purchaseFailed.
        flagStartAsync("launchPurchaseFlow");
        com.android.billingclient.api.SkuDetails details = storeSkuDetails.get(sku);
        // Fails without contacting the store when no earlier queryInventoryAsync with sku details
        // returned this sku.
        if (details == null) {
            purchaseFailed(listener, new IabResult(BillingResponseCode.ITEM_UNAVAILABLE, "No store details for " + sku));
            return;
        }
        BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setSkuDetails(details);
        Purchase old = null;
        if (oldSkus != null) {
            // The first listed sku owned in lastInventory wins: with oldSkus [a, b] and only b
            // owned, b is the one replaced.
            for (String oldSku : oldSkus) {
                if (old == null && lastInventory.hasPurchase(oldSku)) {
                    old = lastInventory.getPurchase(oldSku);
                }
            }
        }
        // Replacement is used only when both the new item and the owned one are subscriptions;
        // otherwise a plain purchase is launched.
        if (old != null && SkuType.SUBS.equals(itemType) && SkuType.SUBS.equals(old.getItemType())) {
            params.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(old.getToken()).build());
        }
        // Stored before launching, because the store's answer arrives later in onPurchasesUpdated
        // and is matched to this flow through these fields.
        purchaseListener = listener;
        purchaseItemType = itemType;
        BillingResult result = billingClient.launchBillingFlow(act, params.build());
        // When the flow cannot open, the listener is cleared first, so a stray update cannot
        // answer it a second time.
        if (result.getResponseCode() != BillingResponseCode.OK) {
            purchaseListener = null;
            purchaseFailed(listener, toIabResult(result));
        }
    }

    private void purchaseFailed(final OnIabPurchaseFinishedListener listener, final IabResult result) {
        flagEndAsync();
        mainHandler.post(() -> listener.onIabPurchaseFinished(result, null));
    }

    /**
     * The store's answer to a purchase flow. Only a paid purchase reaches the listener as a
     * purchase; a pending one is reported as a failure and shows up in a later inventory once paid.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
        // Updates that arrive with no flow waiting are ignored and leave the helper's state as it
        // is.
        OnIabPurchaseFinishedListener listener = purchaseListener;
        if (listener == null) {
            return;
        }
        purchaseListener = null;
        Purchase paid = null;
        if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                if (paid == null) {
                    paid = toPaidPurchase(purchaseItemType, purchase);
                }
            }
        }
        IabResult iabResult = toIabResult(result);
        // An OK answer with no paid purchase, such as a pending one, becomes an ERROR result, so a
        // success always comes with a non-null purchase.
        if (paid == null && iabResult.isSuccess()) {
            iabResult = new IabResult(BillingResponseCode.ERROR, "The purchase is not paid");
        }
        // Released before the listener runs, so it may consume the purchase straight away.
        flagEndAsync();
        listener.onIabPurchaseFinished(iabResult, paid);
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build();
        // The helper is released whatever the result, and the listener gets back the same Purchase
        // it passed in.
        billingClient.consumeAsync(params, (result, token) -> {
            flagEndAsync();
            listener.onConsumeFinished(purchase, toIabResult(result));
        });
    }

    /**
     * Purchase results come to onPurchasesUpdated, never through onActivityResult.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case BillingResponseCode.OK: return "OK";
            case BillingResponseCode.USER_CANCELED: return "User canceled";
            case BillingResponseCode.SERVICE_UNAVAILABLE: return "Service unavailable";
            case BillingResponseCode.BILLING_UNAVAILABLE: return "Billing unavailable";
            case BillingResponseCode.ITEM_UNAVAILABLE: return "Item unavailable";
            case BillingResponseCode.DEVELOPER_ERROR: return "Developer error";
            case BillingResponseCode.ERROR: return "Error";
            case BillingResponseCode.ITEM_ALREADY_OWNED: return "Item already owned";
            case BillingResponseCode.ITEM_NOT_OWNED: return "Item not owned";
            case BillingResponseCode.SERVICE_DISCONNECTED: return "Service disconnected";
            case BillingResponseCode.FEATURE_NOT_SUPPORTED: return "Feature not supported";
            case BillingResponseCode.SERVICE_TIMEOUT: return "Service timeout";
            default: return "Unknown response " + code;
        }
    }

    /**
     * The store's debug message is preferred; a null or empty one falls back to the description,
     * so USER_CANCELED with no message reads "User canceled".
     */
    private static IabResult toIabResult(BillingResult result) {
        String message = result.getDebugMessage();
        if (message == null || message.isEmpty()) {
            message = getResponseDesc(result.getResponseCode());
        }
        return new IabResult(result.getResponseCode(), message);
    }

    /**
     * Null unless the store reports the purchase as paid. A paid purchase not yet acknowledged is
     * acknowledged, as the store requires.
     */
    private Purchase toPaidPurchase(String itemType, com.android.billingclient.api.Purchase purchase) {
        // A purchase with no skus is also skipped, since the first sku is what the Purchase is
        // keyed by.
        if (purchase.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED || purchase.getSkus().isEmpty()) {
            return null;
        }
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            // The acknowledgement runs in the background and its answer is not read; the purchase
            // is returned without waiting for it.
            billingClient.acknowledgePurchase(params, result -> { });
        }
        // Only the first sku is kept, and the item type comes from the caller, not the store.
        return new Purchase(itemType, purchase.getSkus().get(0), purchase.getPurchaseToken(), purchase.getPackageName());
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start " + operation + " because " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
    }

    /**
     * Idle again; once disposeWhenFinished has been called, the connection is ended here after the
     * operation.
     */
    private void flagEndAsync() {
        asyncOperation = null;
        if (disposeAfterAsync && billingClient != null) {
            billingClient.endConnection();
        }
    }
}
