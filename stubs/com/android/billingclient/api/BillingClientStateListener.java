// Stand-in for the Play Billing Library 2.x (not served by any registry here); see BillingClient.java
// for what the stand-in service does.
package com.android.billingclient.api;

/**
 * Told when the connection to the billing service is set up or lost.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
