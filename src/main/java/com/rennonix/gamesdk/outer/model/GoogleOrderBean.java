/*
 * Mutable holder for one store purchase: each setter stores its argument and the matching getter
 * returns it, with no checks or conversions. Until set, the strings are null, delayPay is false
 * and responseCode is 0.
 */
package com.rennonix.gamesdk.outer.model;

/**
 * One finished store purchase as GooglePayClient hands it to its listener.
 */
public class GoogleOrderBean {
    private String orderId;
    private String purchaseToken;
    /**
     * True while the purchase is still pending (not yet paid).
     */
    private boolean delayPay;
    /**
     * The purchase's original JSON.
     */
    private String purchaseData;
    /**
     * Kept as given; nothing here checks it against purchaseData.
     */
    private String signature;
    /**
     * Held as a plain int that the bean does not interpret, so 0 means either unset or a set value
     * of 0.
     */
    private int responseCode;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public boolean isDelayPay() {
        return delayPay;
    }

    public void setDelayPay(boolean delayPay) {
        this.delayPay = delayPay;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
