/*
 * Runs one in-app purchase of one product through a Play Billing BillingClient: startGooglePay
 * connects, consumes an unconsumed earlier purchase of the same product, queries its SKU details
 * and launches the billing flow. The outcome arrives in the PurchasesUpdatedListener built by init
 * and is reported to OnGooglePayListener once, guarded by hadCallbackPayResult. A purchase that is
 * not pending is consumed before onPurchasesComplete fires. A later update, once the listener is
 * gone or a result was already reported, is consumed and broadcast as a GooglePayEvent while
 * gameId and myReceipt are non-empty. clearData blanks those two fields, and endConnection closes
 * the client after each final outcome.
 */
package com.rennonix.gamesdk.outer.thirdutils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.event.GooglePayEvent;
import com.rennonix.gamesdk.outer.model.GoogleOrderBean;
import com.rennonix.gamesdk.outer.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GooglePayClient  {
    private static final String TAG = "OSSdk:GooglePayClient--PayWrapper";
    /**
     * Held weakly; if the context has already been cleared, init returns without building
     * billingClient, and it stays null.
     */
    private WeakReference<Context> mContextReference;

    private OnGooglePayListener listener;
    /**
     * Set by whichever outcome reaches the listener first (complete, cancel, already owned or
     * other error) and never reset, so each instance reports one purchase outcome.
     */
    private volatile boolean hadCallbackPayResult;
    /**
     * Allows only one consume-and-broadcast to run for late updates; it goes back to false when
     * that consume fails, so a later update can retry.
     */
    private volatile boolean isHadCallbackDelayPayNotify;
    private BillingClient billingClient;
    /**
     * Latest purchase taken from onPurchasesUpdated; consumeAsync and the broadcast both read it,
     * and consumeAsync answers -1 while it is null.
     */
    private Purchase purchase;
    /**
     * myReceipt and gameId decide whether a late update is forwarded to the server; clearData sets
     * both to "", which TextUtils.isEmpty treats as empty.
     */
    private volatile String myReceipt;
    private volatile String gameId;

    /**
     * The returned client has its BillingClient built if the context is still alive, but it is not
     * connected until startGooglePay.
     */
    public static GooglePayClient create(@NonNull Context context, String gameId, String myReceipt, OnGooglePayListener listener){
        return new GooglePayClient(context, gameId, myReceipt, listener);
    }

    private GooglePayClient(Context context, String gameId, String myReceipt, OnGooglePayListener listener) {
        this.gameId = gameId;
        this.myReceipt = myReceipt;
        this.listener = listener;
        this.hadCallbackPayResult = false;
        this.isHadCallbackDelayPayNotify = false;
        mContextReference = new WeakReference<Context>(context);
        Log.e(TAG,"设置的myReceipt:"+myReceipt);
        // init reads mContextReference, so it must run after the reference is assigned above.
        init();
    }

    /**
     * 初始化BillingClient
     */
    private void init() {
        if (mContextReference == null || mContextReference.get() == null) {
            Log.e(TAG,"mContextReference 为null" );
            return;
        }
        billingClient = BillingClient.newBuilder(mContextReference.get()).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                int responseCode = billingResult.getResponseCode();
                Log.d(TAG, "onPurchasesUpdated,responseCode:" + responseCode);
                Log.d(TAG, "onPurchasesUpdated,purchases.size:" + (purchases == null ? -1 : purchases.size()));
                // Only the first purchase is used: an update carrying two purchases reports and
                // consumes purchases.get(0) alone.
                if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
                    purchase = purchases.get(0);
                    Log.e(TAG, "支付完成,mSignature:" + purchase.getSignature());
                    Log.e(TAG, "支付完成,mOriginalJson:" + purchase.getOriginalJson());
                    boolean isDelayPay = false;
                    // A PENDING purchase has not settled yet; it is reported but not consumed, and
                    // the late-update path below does not forward it.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        isDelayPay = true;
                    }
                    Log.e(TAG, "延迟支付isDelayPay:" + isDelayPay);

                    // First-result path, taken while a listener is attached and nothing has been
                    // reported yet.
                    if (null != listener && !hadCallbackPayResult) {
                        hadCallbackPayResult = true;
                        final GoogleOrderBean bean = new GoogleOrderBean();
                        bean.setOrderId(purchase.getOrderId());
                        bean.setPurchaseToken(purchase.getPurchaseToken());
                        bean.setDelayPay(isDelayPay);
                        bean.setPurchaseData(purchase.getOriginalJson());
                        bean.setSignature(purchase.getSignature());
                        bean.setResponseCode(responseCode);

                        if (!isDelayPay) {
                            // Blanking gameId and myReceipt first means any further update on this
                            // instance stops at the empty check below and only ends the
                            // connection.
                            clearData();
                            // The listener is told after the consume responds, whatever its code,
                            // and the connection is closed before the callback.
                            consumeAsync(new OnGooglePayConsumeListener() {
                                @Override
                                public void onConsumeResponse(int resultCode, String purchaseToken) {
                                    endConnection();
                                    listener.onPurchasesComplete(bean);
                                }
                            });
                        } else {
                            // The connection stays open for pending payments, so a later update
                            // for the settled purchase can reach the branch below.
                            listener.onPurchasesComplete(bean);
                        }
                    } else {
                        // Reached when the listener was removed by onDestroy or a result was
                        // already reported.
                        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(myReceipt)) {
                            Log.e(TAG, "myReceipt 或 gameId 为空,不用调用通知发货接口");
                            endConnection();
                            return;
                        }
                        if (!isDelayPay) {
                            Log.e(TAG, "isHadCallbackDelayPayNotify:" + isHadCallbackDelayPayNotify);
                            if (!isHadCallbackDelayPayNotify) {
                                isHadCallbackDelayPayNotify = true;
                                Log.e(TAG, "支付状态已经改变,断开google连接,不用再监听回调了");
                                // The purchase is consumed first, and the server event is
                                // broadcast only when that consume returns OK.
                                consumeAsync(new OnGooglePayConsumeListener() {
                                    @Override
                                    public void onConsumeResponse(int resultCode, String purchaseToken) {
                                        if (resultCode == BillingClient.BillingResponseCode.OK) {
                                            isHadCallbackDelayPayNotify = true;
                                            endConnection();
                                            Log.e(TAG, "发送事件:myReceipt:" + myReceipt);
                                            GooglePayEvent.GooglePayEventParams params = new GooglePayEvent.GooglePayEventParams();
                                            params.setGameId(gameId);
                                            params.setMyReceipt(myReceipt);
                                            params.setPurchaseData(purchase.getOriginalJson());
                                            EventDispatcherAgent.defaultAgent().broadcast(
                                                    GooglePayEvent.TYPE_ON_NOTIFY_SERVER, params);
                                        } else {
                                            // Reopens the guard so the next update for this
                                            // purchase can try the consume again.
                                            isHadCallbackDelayPayNotify = false;
                                        }
                                    }
                                });
                            }

                        } else {
                            Log.e(TAG, "支付状态为延迟支付,不通知发货");
                        }
                    }
                } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Cancel, already-owned and other-error paths share one pattern: blank the
                    // order data, end the connection, then report once.
                    Log.e(TAG, "用户取消了支付");
                    clearData();
                    endConnection();
                    if (null != listener && !hadCallbackPayResult) {
                        hadCallbackPayResult = true;
                        listener.onPurchasesCancel(responseCode);
                    } else {
                        Log.e(TAG, "google 支付结果已经回调了,再次回调时不处理:" + hadCallbackPayResult);
                    }
                } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.e(TAG, "商品已经购买过");
                    clearData();
                    endConnection();
                    if (null != listener && !hadCallbackPayResult) {
                        hadCallbackPayResult = true;
                        listener.onPurchasesAlreadyOwned(responseCode);
                    } else {
                        Log.e(TAG, "google 支付结果已经回调了,再次回调时不处理:" + hadCallbackPayResult);
                    }
                } else {
                    // This branch also covers OK with a null or empty purchases list, which is
                    // reported through onPurchasesOtherError with the OK code.
                    Log.e(TAG, "其它错误码:" + responseCode);
                    clearData();
                    endConnection();
                    if (null != listener && !hadCallbackPayResult) {
                        hadCallbackPayResult = true;
                        listener.onPurchasesOtherError(responseCode);
                    } else {
                        Log.e(TAG, "google 支付结果已经回调了,再次回调时不处理:" + hadCallbackPayResult);
                    }
                }
            }
        }).enablePendingPurchases().build();
    }

    /**
     * 消耗当前购买的商品
     */
    public void consumeAsync(final OnGooglePayConsumeListener consumeListener) {
        if (billingClient == null || purchase == null) {
            consumeListener.onConsumeResponse(-1, "");
            return;
        }
        Log.d(TAG, "consumeAsync()");
        // Consumes the purchase held in the field, not one passed in, so it follows the last
        // onPurchasesUpdated.
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setDeveloperPayload(purchase.getDeveloperPayload())
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                Log.d(TAG, "支付完成,消费商品完成--onConsumeResponse.responseCode:" + responseCode);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "消费成功:" + purchaseToken);
                } else {
                    Log.e(TAG, "消费失败:" + purchaseToken);
                }
                // The billing library's result code is passed through unchanged, so callers
                // compare it against BillingResponseCode.OK.
                if (consumeListener!=null) {
                    consumeListener.onConsumeResponse(responseCode,purchaseToken);
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * 启动google支付界面
     */
    public void startGooglePay(final Activity activity, final String productId) {
        Log.d(TAG, "startGooglePay");
        // A new connection is started on each call; everything after it runs only from the setup
        // callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Log.d(TAG, "onBillingSetupFinished:" + responseCode);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "onBillingSetupFinished:连接成功");
                    //购买商品前,先消耗没有消耗的商品
                    beforePayConsume(productId, new OnBeforePayConsumeResultListener() {
                        @Override
                        public void onBeforePayConsumeComplete(boolean isSuccess) {
                            Log.d(TAG, "购买商品前,先消费缓存商品完成:" + isSuccess);
                            // The purchase proceeds even when the pre-consume failed.
                            queryAndPay(activity, productId);
                        }
                    });
                } else {
                    Log.e(TAG, "onBillingSetupFinished:连接失败");
                    if (listener!=null) {
                        listener.onBillingSetupFail();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Forwarded to the listener only; no reconnection is attempted here.
                Log.e(TAG, "onBillingServiceDisconnected连接断开");
                if (listener!=null) {
                    listener.onBillingServiceDisconnected();
                }
            }
        });
    }

    /**
     * 查询商品并发起支付
     */
    private void queryAndPay(final Activity activity, String productId) {
        Log.d(TAG, "queryAndPay");
        List<String> list = new ArrayList<>();
        list.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Asks for exactly one product, as an in-app (not subscription) item.
        params.setSkusList(list).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                Log.e(TAG, "onSkuDetailsResponse-responseCode:" + responseCode);
                // The response code is not checked; a null or empty list means
                // querySkuDetailsEmpty, and the connection is left open.
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    Log.e(TAG, "查询的商品为空");
                    if (listener!=null) {
                        listener.querySkuDetailsEmpty();
                    }
                    return;
                }
                Log.d(TAG, "onSkuDetailsResponse-skuDetailsList.size:" + skuDetailsList.size());
                // Only the first detail is used, which matches the single SKU requested.
                SkuDetails skuDetail = skuDetailsList.get(0);
                Log.d(TAG, "查询的商品信息mOriginalJson:" + skuDetail.toString());
                BillingFlowParams mBillingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build();
                // The launch result is not inspected; the purchase outcome comes back through
                // onPurchasesUpdated.
                billingClient.launchBillingFlow(activity, mBillingParams);
            }
        });
    }

    /**
     * 购买商品之前,先消耗同一商品没有消耗的购买记录
     */
    private void beforePayConsume(final String productId, @NonNull final OnBeforePayConsumeResultListener onConsumeResultListener) {
        Log.e(TAG, "beforePayConsume,支付前先消费商品,ID:" + productId);
        // queryPurchases returns synchronously from the library's cached purchases, so no callback
        // is needed here.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        Log.e(TAG, "查询缓存购买记录code:" + result.getResponseCode());
        // No cached purchases counts as success, and the purchase continues at once.
        if (result.getPurchasesList() == null || result.getPurchasesList().isEmpty()) {
            Log.d(TAG, "缓存的商品为空,不需要消费");
            onConsumeResultListener.onBeforePayConsumeComplete(true);
            return;

        }
        Log.e(TAG, "查询缓存购买记录数量:" + result.getPurchasesList().size());

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                && result.getPurchasesList().size() > 0) {
            // Consumes only the first cached purchase whose SKU equals productId, then returns,
            // and the callback fires later with that consume's result. For example, with cached
            // [A, B] and productId B, only B is consumed.
            for (Purchase cachedPurchase : result.getPurchasesList()) {
                Log.d(TAG, "缓存商品:" + cachedPurchase.getOriginalJson());
                String purchaseSku = cachedPurchase.getSku();
                if (TextUtils.isEmpty(purchaseSku)) {
                    continue;
                }
                if (!purchaseSku.equals(productId)){
                    continue;
                }
                final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setDeveloperPayload(cachedPurchase.getDeveloperPayload())
                        .setPurchaseToken(cachedPurchase.getPurchaseToken())
                        .build();
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        boolean isWin = false;
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            isWin = true;
                            Log.d(TAG, "支付前先消费商品,消费成功");
                        } else {
                            Log.e(TAG, "支付前先消费商品,消费失败");
                        }
                        onConsumeResultListener.onBeforePayConsumeComplete(isWin);
                    }
                };
                billingClient.consumeAsync(consumeParams, listener);
                return;
            }
            // No cached purchase matched productId, so there was nothing to consume.
            onConsumeResultListener.onBeforePayConsumeComplete(true);
        } else {
            // A non-OK query code with a non-empty list is also treated as success, and the
            // purchase proceeds.
            onConsumeResultListener.onBeforePayConsumeComplete(true);
        }
    }

    /**
     * With the listener cleared, any later purchase update goes to the late-update branch instead
     * of a listener callback.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        listener = null;
    }

    /**
     * Synchronized because several billing callbacks call it; it does nothing before init has
     * built billingClient.
     */
    public synchronized void endConnection() {
        if (billingClient != null) {
            Log.e(TAG, "endConnection()");
            billingClient.endConnection();
        }
    }

    /**
     * Once these fields are empty, onPurchasesUpdated stops broadcasting server notifications for
     * this instance.
     */
    private synchronized void clearData() {
        gameId = "";
        myReceipt = "";
    }



    /**
     * 消耗商品支付结果回调接口
     */
    public interface OnGooglePayConsumeListener {
        /**
         * responseCode is -1 when there was no purchase or client to consume; otherwise it is the
         * billing library's code.
         */
        void onConsumeResponse(int responseCode, String token);
    }

    /**
     * 在支付前,消耗商品结果回调接口
     */
    public interface OnBeforePayConsumeResultListener {
        /**
         * isSuccess is false only when a matching cached purchase's consume returned a non-OK
         * code.
         */
        void onBeforePayConsumeComplete(boolean isSuccess);
    }

    /**
     * 支付回调接口
     */
    public interface OnGooglePayListener {
        /**
         * Fires when startConnection's setup result is not OK; no purchase is attempted after it.
         */
        void onBillingSetupFail();

        void onBillingServiceDisconnected();

        /**
         * Fires when the SKU query returns no details, for example an unknown productId.
         */
        void querySkuDetailsEmpty();

        /**
         * Fires once per instance; for a non-pending purchase it fires only after the consume
         * attempt has finished.
         */
        void onPurchasesComplete(GoogleOrderBean bean);//支付完成回调

        void onPurchasesCancel(int responseCode);

        void onPurchasesAlreadyOwned(int responseCode);//商品已经购买过

        void onPurchasesOtherError(int responseCode);//其它错误码
    }
}
