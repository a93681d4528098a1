/*
 * Wraps the AppsFlyer SDK so game code can report a fixed set of analytics events through static
 * calls. initSdk must run first: it stores the Application, picks the dev key, initializes
 * AppsFlyerLib with a listener that does nothing, passes the device's Android ID and starts
 * tracking. Each named event method goes through the public trackEvent. trackEvent drops the event
 * when no Application has been stored or the name is empty, and substitutes an empty map when no
 * values are given. Purchases also carry revenue and a fixed USD currency.
 */
package com.rennonix.gamesdk.outer.thirdutils;

import android.app.Application;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.rennonix.gamesdk.outer.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerUtils {
   /**
    * Set only by initSdk; trackEvent checks it for null to tell whether setup has happened, and it
    * is the context handed to the SDK with every event.
    */
   private static Application application;
   /**
    * Replaced only when initSdk gets a non-empty afKey, so calling initSdk with a null or empty
    * key keeps whatever key was set before.
    */
   private static String AF_DEV_KEY = "YOUR_AF_DEV_KEY";
   private static final String TAG = "AppsFlyerUtils";
   public static final String AF_COMPLETE_REGISTRATION="af_login"; //注册
   public static final String AF_PURCHASE="af_purchase"; //付款
   public static final String COMPLETE_CREATE_ROLE="complete_create_role"; //创建角色
   public static final String AF_20_LEVEL_ACHIEVED="level_20"; //等级达到20级
   public static final String AF_36_LEVEL_ACHIEVED="level_36"; //等级达到36级
   public static final String COMPLETED_THREE_DAY_LOGIN="completed_three_day_login"; //完成3日签到
   public static final String COMPLETED_SEVEN_DAY_LOGIN="completed_seven_day_login"; //完成7日签到
   public static final String COMPLETE_FIRST_CHARGE="complete_first_charge"; //首次充值
   public static final String AF_VIP_20="VIP20"; //VIP等级达到20


    public static void initSdk(Application application,String afKey) {
        AppsFlyerUtils.application = application;
        if (!TextUtils.isEmpty(afKey)) {
            AF_DEV_KEY = afKey;
        }
        // Every callback is empty, so conversion and attribution results reach this listener but
        // are ignored.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        // init has to come before startTracking at the end of this method, and it receives the dev
        // key chosen just above.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, application);

        //尝试追加androidId识别
        try {
            // Any exception while reading the setting is caught and logged, so initialization
            // still goes on to start tracking.
            String androidId = Settings.System.getString(AppsFlyerUtils.application.getContentResolver(),
                    Settings.System.ANDROID_ID);
            Log.d(TAG, "androidId:" + androidId);
            // A null or empty ID is not handed to the SDK.
            if (!TextUtils.isEmpty(androidId)) {
                AppsFlyerLib.getInstance().setAndroidIdData(androidId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "获取androidId异常");
        }

        // Turns off the SDK's own IMEI and Android ID collection; the ID read above has already
        // been handed over explicitly.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        // Tracking starts last, after the key, listener and device ID are in place.
        AppsFlyerLib.getInstance().startTracking(application);
    }

    /*
    设置roleId或者是userId
     */
    public static void setCustomerUserId(@NonNull String roleId) {
        AppsFlyerLib.getInstance().setCustomerUserId(roleId);
    }


   /**
     * 上报AF事件
     * @param event_name 事件名（使用变量避免拼写错误）
     * @param event_values 事件内容
     */
    public static void trackEvent(String event_name, Map<String, Object> event_values) {
        // Events sent before initSdk, or with a null or empty name, are logged as errors and
        // dropped rather than sent.
        if (application == null || TextUtils.isEmpty(event_name)) {
            Log.e(TAG, "AF事件名称是null或application==null");
            return;
        } else if (event_values == null) {
            // A null map becomes an empty one so the SDK always receives a map; for example,
            // trackEvent(AF_PURCHASE, null) sends the event with no values.
            event_values = new HashMap<>();
        }
        AppsFlyerLib.getInstance().trackEvent(application, event_name, event_values);
        Log.e(TAG, "trackEvent()--eventName:" + event_name);
    }

    /**
     * Shorthand for events that carry no values; it always passes a fresh empty map.
     */
    private static void trackEvent(String event_name) {
        Map<String, Object> event_values = new HashMap<>();
        trackEvent(event_name,event_values);
    }

   //注册账号
    public static void registerSuccessEvent(){
        trackEvent(AF_COMPLETE_REGISTRATION);
    }

    /**
     * 当玩家在应用中购买或付款时
     * @param price 商品价格（美元）
     */
    public static void purchaseSuccessEvent(float price) {
        // Only negative prices are rejected, so 0 passes and is reported as revenue 0; a price of
        // 4.99 is sent as revenue 4.99 with currency USD.
        if(price < 0)
        {
            Log.e(TAG, "purchaseSuccessEvent error money:" + price);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(AFInAppEventParameterName.REVENUE, price); //商品收益
        map.put(AFInAppEventParameterName.CURRENCY, "USD");//货币单位
        trackEvent(AF_PURCHASE, map);
    }
    /**
     * 创建角色
     */
    public static void createRoleSuccessEvent() {
        trackEvent(COMPLETE_CREATE_ROLE);
    }

    /**
     * 等级更新
     */
    public static void levelUpdate20Event() {
        // Sends the fixed event with no level value attached; nothing here checks the level, so
        // the caller decides when to call it.
        trackEvent(AF_20_LEVEL_ACHIEVED);
    }
    public static void levelUpdate36Event(){
        trackEvent(AF_36_LEVEL_ACHIEVED);
    }

    /**
     * 完成3日签到
     */
    public static void completeThreeDaysLoginRewardsEvent(){
        trackEvent(COMPLETED_THREE_DAY_LOGIN);
    }

    /**
     * 完成7日签到
     */
    public static void completeSevenDaysLoginRewardsEvent(){
        trackEvent(COMPLETED_SEVEN_DAY_LOGIN);
    }

    /**
     * 首次充值
     */
    public static void completeFirstChargeEvent(){
        trackEvent(COMPLETE_FIRST_CHARGE);
    }
    /**
     * 达到VIP20
     */
    public static void vip20Event(){
        trackEvent(AF_VIP_20);
    }
}
