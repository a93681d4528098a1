/*
 * Records pending Google Play purchases under an MD5 hex of their purchase token, connects a
 * BillingClient, and consumes one matching in-app purchase once setup succeeds. startConsume adds
 * an entry to orderCacheMap and, unless a pass is already running, calls connectGoogleService. The
 * setup callback then calls consume, which queries cached INAPP purchases and sends consumeAsync
 * for the first purchase whose token hash is in the map. isConsuming and hadConnectGoogleService
 * are shared flags. They are cleared on setup failure, on disconnect, or by onDestroy, which also
 * ends the connection.
 */
package com.rennonix.gamesdk.outer.thirdutils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.rennonix.gamesdk.outer.TTSDKApplication;
import com.rennonix.gamesdk.outer.model.GooglePayConsumeBean;
import com.rennonix.gamesdk.outer.pool.CommThreadPool;
import com.rennonix.gamesdk.outer.util.Log;

import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desction:负责处理谷歌支付逻辑
 */
public class GooglePayUtils {
    private static final String TAG = "GooglePayUtils";
    private static final int INTERVAL_MS = 5000;
    private static GooglePayUtils instance = null;
    private BillingClient billingClient;
    /**
     * Keyed by formatMd5 of the purchase token, so a token is stored once; consume looks purchases
     * up with the same hash.
     */
    private ConcurrentHashMap<String, GooglePayConsumeBean> orderCacheMap = new ConcurrentHashMap<>();
    /**
     * Gates startConsume so one connect-and-consume pass is started at a time; set true before
     * connecting, false on setup failure, disconnect or onDestroy.
     */
    private boolean isConsuming = false;//是否正在处理消耗订单逻辑
    /**
     * While true and billingClient exists, connectGoogleService reuses the client instead of
     * building a new one.
     */
    private boolean hadConnectGoogleService = false;//是否已经连接谷歌服务


    private GooglePayUtils() {

    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized GooglePayUtils getInstance() {
        if (instance == null) {
            instance = new GooglePayUtils();
        }
        return instance;
    }

    /**
     * 调用次方法后，如果当前正在处理缓存的订单，则不再其他处理。否则去连接谷歌服务，处理未处理订单
     */
    public void startConsume(@NonNull final GooglePayConsumeBean googlePayConsumeBean) {
        if (TTSDKApplication.getContext() == null) {
            Log.e(TAG, "TTSDKApplication.getContext()==null");
            return;
        }
        Log.d(TAG, "待处理订单消息:" + googlePayConsumeBean.toString());
        // A null token makes getBytes throw inside formatMd5, which is caught and returns null, so
        // the empty check below stops the call.
        String key = formatMd5(googlePayConsumeBean.getPurchaseToken());
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "startConsume,获取myReceipt md5失败,不处理消费逻辑");
            return;
        }
        if (orderCacheMap == null) {
            orderCacheMap = new ConcurrentHashMap<>();
        }
        // A duplicate token returns here without starting another connection.
        if (orderCacheMap.containsKey(key)) {
            Log.e(TAG, "已经保存了订单信息,不重复处理");
            return;
        }
        orderCacheMap.put(key, googlePayConsumeBean);
        // The bean is stored before this check, so a call arriving during a running pass still
        // registers its token for any later query.
        if (isConsuming) {
            Log.e(TAG, "已经启动了后台消费");
            return;
        }
        // Set before the asynchronous connect so a second call during setup does not start another
        // connection.
        isConsuming = true;
        connectGoogleService();
    }

    private void connectGoogleService() {
        // A new client is built when none exists or the last setup did not report OK.
        if (!hadConnectGoogleService || billingClient == null) {
            billingClient = BillingClient.newBuilder(TTSDKApplication.getContext())
                    .enablePendingPurchases().build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
                                          @Override
                                          public void onBillingSetupFinished(BillingResult billingResult) {
                                              int responseCode = billingResult.getResponseCode();
                                              Log.d(TAG, "onBillingSetupFinished:" + responseCode);
                                              // Only an OK setup leads to consume; any other code
                                              // ends the pass.
                                              if (responseCode == BillingClient.BillingResponseCode.OK) {
                                                  Log.d(TAG, "onBillingSetupFinished:连接成功");
                                                  hadConnectGoogleService = true;
                                                  consume();
                                              } else {
                                                  Log.e(TAG, "onBillingSetupFinished:连接失败");
                                                  // Clearing both flags lets the next startConsume
                                                  // build a fresh client and retry.
                                                  hadConnectGoogleService = false;
                                                  isConsuming = false;
                                              }
                                          }

                                          @Override
                                          public void onBillingServiceDisconnected() {
                                              Log.e(TAG, "onBillingServiceDisconnected连接断开");
                                              // Same reset as a failed setup, so a later
                                              // startConsume reconnects from scratch.
                                              hadConnectGoogleService = false;
                                              isConsuming = false;
                                          }
                                      }
        );
    }

    //消耗缓存的购买记录
    private void consume() {
        CommThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
            }
        });
        //商户只有在成功声明消耗商品后，该商品才能再次被购买
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        Log.e(TAG, "查询缓存购买记录code:" + purchasesResult.getResponseCode());
        // A null or empty list returns before the response code is checked.
        if (purchasesResult.getPurchasesList() == null || purchasesResult.getPurchasesList().isEmpty()) {
            Log.d(TAG, "缓存的商品为空,不需要消费");
            return;
        }
        Log.e(TAG, "查询缓存购买记录数量:" + purchasesResult.getPurchasesList().size());
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesResult.getPurchasesList().size() > 0) {
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                Log.d(TAG, "缓存商品:" + purchase.getOriginalJson());
                String sku = purchase.getSku();
                // Only purchases whose token hash was registered through startConsume are
                // consumed; an empty sku is skipped.
                if (!TextUtils.isEmpty(sku) && orderCacheMap.containsKey(formatMd5(purchase.getPurchaseToken()))) {
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setDeveloperPayload(purchase.getDeveloperPayload())
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    // The result is only logged; orderCacheMap is left as it is.
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String outToken) {
                            int code = billingResult.getResponseCode();
                            if (code == BillingClient.BillingResponseCode.OK) {
                                Log.d(TAG, "支付前先消费商品,消费成功");
                            } else {
                                Log.e(TAG, "支付前先消费商品,消费失败");
                            }
                        }
                    });
                    // At most one purchase is consumed per pass, even when several match.
                    break;
                }
            }
        }
    }

    private void notifyPayCenter(String gameId, String myReceipt, String purchaseData) {
    }


    /**
     * Resets both flags, so the next startConsume builds a new client rather than reusing the
     * ended one.
     */
    public void onDestroy() {
        isConsuming = false;
        if (billingClient != null) {
            billingClient.endConnection();
        }
        hadConnectGoogleService = false;
    }

    /**
     * Hashes the string's default-charset bytes and returns lowercase hex; on any exception the
     * input is returned unchanged.
     */
    private static String formatMd5(String rawPWD) {
        String formattedPWD = rawPWD;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(formattedPWD.getBytes());
            byte[] md5 = md.digest();
            formattedPWD = bytesToHexString(md5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedPWD;
    }

    /**
     * Each byte is masked with 0xFF to get 0..255, then padded to two hex digits: byte -1 gives
     * 255, which gives "ff", and byte 10 gives "a", padded to "0a"; null or empty input gives "".
     */
    private static String bytesToHexString(byte[] src) {
        String res = "";
        if (src == null || src.length <= 0) {
            return res;
        }

        StringBuilder sBuilder = new StringBuilder("");
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sBuilder.append(0);
            }
            sBuilder.append(hv);
        }

        res = sBuilder.toString();
        return res;
    }
}
