package com.rennonix.gamesdk.outer.model;

/**
 * A purchase that still has to be consumed, named by its purchase token.
 */
public class GooglePayConsumeBean {
    /**
     * Final, so one bean always names exactly the purchase it was built for.
     */
    private final String purchaseToken;

    public GooglePayConsumeBean(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Unlike PaymentInfo, this prints the token in full.
     */
    @Override
    public String toString() {
        return "GooglePayConsumeBean{" +
                "purchaseToken='" + purchaseToken + '\'' +
                '}';
    }
}
