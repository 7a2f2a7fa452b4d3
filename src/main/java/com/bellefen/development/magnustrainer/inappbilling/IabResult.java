/*
 * Pairs a billing response code with a readable message for IabHelper's listeners.
 */
package com.bellefen.development.magnustrainer.inappbilling;

import com.android.billingclient.api.BillingClient;

/**
 * The outcome of an IabHelper call: a Play Billing response code (BillingClient.BillingResponseCode)
 * and a message. Only OK is a success.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only OK counts; USER_CANCELED and every other code are failures, and isFailure is always the
     * exact opposite.
     */
    public boolean isSuccess() {
        return response == BillingClient.BillingResponseCode.OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
