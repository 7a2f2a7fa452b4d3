/*
 * Collects, during one IabHelper inventory query, the store details and paid purchases found,
 * keyed by sku; IabHelper keeps the last complete one to find a subscription being replaced.
 */
package com.bellefen.development.magnustrainer.inappbilling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one inventory query found: product details and owned purchases, both by sku. Empty when no
 * store answered.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public boolean hasDetails(String sku) {
        return skuDetails.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    /**
     * A fresh list each call, so changing it leaves the inventory alone; its order is the map's,
     * not purchase order.
     */
    public List<String> getAllOwnedSkus() {
        return new ArrayList<>(purchases.keySet());
    }

    public void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    /**
     * A later purchase with the same sku replaces the earlier one.
     */
    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
