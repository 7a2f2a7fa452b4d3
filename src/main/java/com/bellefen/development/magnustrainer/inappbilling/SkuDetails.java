/*
 * Immutable app-side copy of a store product's details, built by IabHelper field by field from the
 * library's own object, which IabHelper keeps for launching purchases.
 */
package com.bellefen.development.magnustrainer.inappbilling;

/**
 * Store details of one product, as read by the app: its type ("inapp" or "subs") and its price.
 */
public class SkuDetails {
    private final String type;
    private final String sku;
    private final String price;
    private final String priceCurrencyCode;
    /**
     * Price in millionths of the currency unit: a price of 4.99 is 4990000.
     */
    private final long priceAmountMicros;

    public SkuDetails(String type, String sku, String price, String priceCurrencyCode, long priceAmountMicros) {
        this.type = type;
        this.sku = sku;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getType() {
        return type;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The formatted price string as the store gave it.
     */
    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
