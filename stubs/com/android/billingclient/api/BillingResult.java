// Stand-in for the Play Billing Library 2.x (not served by any registry here); see BillingClient.java
// for what the stand-in service does.
package com.android.billingclient.api;

/**
 * The response code of a billing call (a BillingClient.BillingResponseCode value).
 */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
