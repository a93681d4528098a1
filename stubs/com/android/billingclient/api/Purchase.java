// Stand-in for the Play Billing Library 2.x (not served by any registry here); see BillingClient.java
// for what the stand-in service does.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.List;

/**
 * One purchase of a product. originalJson is a small JSON of its order id, product id, state and
 * token; the signature is derived from it, so the same JSON always has the same signature.
 */
public final class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final String sku;
    final String skuType;
    private final int purchaseState;
    private final String developerPayload;
    private final String originalJson;
    private final String signature;

    Purchase(String orderId, String purchaseToken, String sku, String skuType, int purchaseState, String developerPayload) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
        this.skuType = skuType;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.originalJson = "{\"orderId\":" + JSONObject.quote(orderId)
                + ",\"productId\":" + JSONObject.quote(sku)
                + ",\"purchaseState\":" + purchaseState
                + ",\"purchaseToken\":" + JSONObject.quote(purchaseToken) + "}";
        // A hex hash of originalJson, so a check with the app's public key fails, unlike Google
        // Play, which signs originalJson with RSA.
        this.signature = "stub-signature-" + Integer.toHexString(originalJson.hashCode());
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Values of getPurchaseState().
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    /**
     * The answer of BillingClient.queryPurchases: a response code and, on OK, the owned purchases.
     */
    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
