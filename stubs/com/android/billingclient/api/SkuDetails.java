// Stand-in for the Play Billing Library 2.x (not served by any registry here); see BillingClient.java
// for what the stand-in service does.
package com.android.billingclient.api;

import org.json.JSONObject;

/**
 * One product as the billing service describes it: its id and type.
 */
public final class SkuDetails {
    final String sku;
    final String type;
    private final String originalJson;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
        this.originalJson = "{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(type) + "}";
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
