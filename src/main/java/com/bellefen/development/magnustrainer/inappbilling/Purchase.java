/*
 * Immutable record of a paid purchase; its token is what IabHelper hands back to the store to
 * consume it or to replace the subscription it stands for.
 */
package com.bellefen.development.magnustrainer.inappbilling;

/**
 * One paid product the store reports as owned. Only IabHelper makes these from the store's answer,
 * and it makes none for a purchase that is not paid (pending or failed).
 */
public class Purchase {
    /**
     * Set from the type the query or flow asked for; launchPurchaseFlow compares it with SUBS.
     */
    private final String itemType;
    private final String sku;
    private final String token;
    private final String packageName;

    public Purchase(String itemType, String sku, String token, String packageName) {
        this.itemType = itemType;
        this.sku = sku;
        this.token = token;
        this.packageName = packageName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getPackageName() {
        return packageName;
    }
}
