// Stand-in for the Play Billing Library 2.x (not served by any registry here). It plays the billing
// service inside the process: the owned, unconsumed purchases are kept in one static list shared by
// all clients. startConnection answers OK; querySkuDetailsAsync answers a SkuDetails for each asked
// product id; queryPurchases lists the owned purchases; consumeAsync removes the owned purchase with
// the given token (ITEM_NOT_OWNED when there is none); launchBillingFlow is unpaid by default and
// answers USER_CANCELED. Only a test's own call to setNextPurchaseSucceedsForTest(true) makes the next
// flow succeed: the purchase is then owned (until consumed) and delivered with OK. Calls made while
// the client is not connected answer SERVICE_DISCONNECTED, as the library does. Every callback is
// answered synchronously on the caller's thread, and every call is logged under the tag "BillingStub".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * A client of the billing service. Build one with newBuilder(context).
 */
public final class BillingClient {
    private static final String TAG = "BillingStub";

    /** Owned, unconsumed purchases of this process; guarded by itself. */
    private static final List<Purchase> OWNED = new ArrayList<>();
    /** One-shot: set by a test, read and cleared by the next launchBillingFlow. Guarded by OWNED. */
    private static boolean nextPurchaseSucceeds;
    private static int orderCount;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean connected;

    /**
     * Response codes of the billing calls.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /**
     * Product types.
     */
    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Required before build(), as in the library. */
        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled."
                        + " Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            // The library's build also throws when no listener or context is given; here both may
            // be missing, and a null listener just receives nothing.
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Makes the next launchBillingFlow (of any client) succeed when true; one-shot. For tests only.
     */
    public static void setNextPurchaseSucceedsForTest(boolean succeeds) {
        synchronized (OWNED) {
            nextPurchaseSucceeds = succeeds;
        }
        Log.i(TAG, "setNextPurchaseSucceedsForTest " + succeeds);
    }

    /**
     * Forgets every owned purchase and a pending setNextPurchaseSucceedsForTest. For tests only.
     */
    public static void clearOwnedPurchasesForTest() {
        synchronized (OWNED) {
            OWNED.clear();
            nextPurchaseSucceeds = false;
        }
        Log.i(TAG, "clearOwnedPurchasesForTest");
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        Log.i(TAG, "startConnection -> OK");
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /** Marks the client disconnected; later calls answer SERVICE_DISCONNECTED until startConnection. */
    public void endConnection() {
        connected = false;
        Log.i(TAG, "endConnection");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!connected) {
            Log.i(TAG, "querySkuDetailsAsync " + params.skusList + " -> SERVICE_DISCONNECTED");
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skusList) {
            details.add(new SkuDetails(sku, params.skuType));
        }
        Log.i(TAG, "querySkuDetailsAsync " + params.skuType + " " + params.skusList + " -> OK");
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * Runs the purchase flow and delivers its outcome to the client's PurchasesUpdatedListener:
     * USER_CANCELED (unpaid) unless a test asked for a success, ITEM_ALREADY_OWNED when the product is
     * owned and not consumed yet. Returns the result it delivered.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails skuDetails = params.skuDetails;
        int code;
        List<Purchase> purchases = null;
        if (!connected) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            synchronized (OWNED) {
                boolean succeeds = nextPurchaseSucceeds;
                nextPurchaseSucceeds = false;
                if (findOwned(skuDetails.sku, skuDetails.type) != null) {
                    code = BillingResponseCode.ITEM_ALREADY_OWNED;
                } else if (succeeds) {
                    orderCount++;
                    Purchase purchase = new Purchase("STUB.ORDER-" + orderCount, UUID.randomUUID().toString(),
                            skuDetails.sku, skuDetails.type, Purchase.PurchaseState.PURCHASED, "");
                    OWNED.add(purchase);
                    purchases = Collections.singletonList(purchase);
                    code = BillingResponseCode.OK;
                } else {
                    code = BillingResponseCode.USER_CANCELED;
                }
            }
        }
        Log.i(TAG, "launchBillingFlow " + skuDetails.sku + " -> " + code
                + (purchases == null ? "" : " " + purchases.get(0).getOriginalJson()));
        BillingResult result = new BillingResult(code);
        if (purchasesUpdatedListener != null) {
            purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
        }
        return result;
    }

    /** Lists the owned, unconsumed purchases of that type (synchronous, as in the library). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            Log.i(TAG, "queryPurchases " + skuType + " -> SERVICE_DISCONNECTED");
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.skuType == null ? skuType == null : purchase.skuType.equals(skuType)) {
                    list.add(purchase);
                }
            }
        }
        Log.i(TAG, "queryPurchases " + skuType + " -> OK, " + list.size() + " owned");
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), list);
    }

    /** Removes the owned purchase with the token: OK, or ITEM_NOT_OWNED when there is none. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.purchaseToken;
        int code;
        if (!connected) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            code = BillingResponseCode.ITEM_NOT_OWNED;
            synchronized (OWNED) {
                Iterator<Purchase> it = OWNED.iterator();
                while (it.hasNext()) {
                    if (it.next().getPurchaseToken().equals(token)) {
                        it.remove();
                        code = BillingResponseCode.OK;
                        break;
                    }
                }
            }
        }
        Log.i(TAG, "consumeAsync token=" + token + ", developerPayload=" + params.developerPayload + " -> " + code);
        listener.onConsumeResponse(new BillingResult(code), token);
    }

    /** The owned purchase of that product and type, or null. Caller holds OWNED. */
    private static Purchase findOwned(String sku, String skuType) {
        for (Purchase purchase : OWNED) {
            if (purchase.getSku().equals(sku)
                    && (purchase.skuType == null ? skuType == null : purchase.skuType.equals(skuType))) {
                return purchase;
            }
        }
        return null;
    }
}
