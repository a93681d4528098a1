/*
 * Wraps the AppsFlyer SDK with static calls that report a fixed set of game events. initSdk must
 * run first: it stores the Application, picks the dev key, initializes AppsFlyerLib with a
 * listener that does nothing, passes the Android ID and starts tracking. Every public event method
 * goes through the private trackEvent. trackEvent silently drops events until an Application is
 * stored, and also drops any event whose name is empty. Purchase and level events attach value
 * maps, and level events are sent only at multiples of 50.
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

public class AppsFlyerUtils_backup {
   /**
    * Set by initSdk; trackEvent treats null here as setup not done and skips the event.
    */
   private static Application application;
   /**
    * Kept as is unless initSdk receives a non-empty afKey.
    */
   private static String AF_DEV_KEY = "YOUR_AF_DEV_KEY";
   private static final String TAG = "AppsFlyerUtils";

   public static final String AF_COMPLETE_REGISTRATION="af_complete_registration"; //注册
   public static final String AF_LOGIN="af_login"; //登录
   public static final String AF_PURCHASE="af_purchase"; //付款
   public static final String COMPLETE_CREATE_ROLE="complete_create_role"; //创建角色
   public static final String AF_LEVEL_ACHIEVED="af_level_achieved"; //等级提升（50级一次）
   public static final String COMPLETED_THREE_DAY_LOGIN="completed_three_day_login"; //完成3日签到
   public static final String COMPLETED_SEVEN_DAY_LOGIN="completed_seven_day_login"; //完成7日签到
   public static final String COMPLETE_FIRST_CHARGE="complete_first_charge"; //首次充值
   public static final String COMPLETE_DIAMOND_CHARGE="complete_diamond_charge"; //首次钻石礼包充值
   public static final String COMPLETE_SUPER_CHARGE="complete_super_charge"; //首次超值礼包充值

   public static void initSdk(Application application,String afKey) {
       AppsFlyerUtils_backup.application = application;

       if (!TextUtils.isEmpty(afKey)) {
           AF_DEV_KEY = afKey;
       }

        // All four callbacks are empty, so conversion and attribution results are ignored.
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
        // Must come before startTracking below, and it uses the key chosen above.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, application);

        //尝试追加androidId识别
         try {
             // Failures while reading the ID are caught and logged, so startTracking still runs.
             String androidId = Settings.System.getString(AppsFlyerUtils_backup.application.getContentResolver(),
                     Settings.System.ANDROID_ID);
             Log.d(TAG, "androidId:" + androidId);
             if (!TextUtils.isEmpty(androidId)) {
                 AppsFlyerLib.getInstance().setAndroidIdData(androidId);
             }
         } catch (Exception e) {
             e.printStackTrace();
             Log.e(TAG, "获取androidId异常");
         }

        // Disables the SDK's own IMEI and Android ID collection; the ID read above was already set
        // explicitly.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
       AppsFlyerLib.getInstance().startTracking(application);
    }

    //设置userId或者是roleId
    public static void setCustomerUserId(@NonNull String roleId) {
        AppsFlyerLib.getInstance().setCustomerUserId(roleId);
    }

    private static void trackEvent(String eventName, Map<String, Object> eventValue) {
        // Dropped events leave no log entry. Every caller in this class passes a non-null map.
        if (application == null || TextUtils.isEmpty(eventName)) {
            return;
        }

        AppsFlyerLib.getInstance().trackEvent(application, eventName, eventValue);
        Log.e(TAG, "trackEvent()--eventName:" + eventName);
    }

    private static void trackEvent(String eventName) {
        // Sends the event with a fresh empty value map.
        trackEvent(eventName, new HashMap<String, Object>());
    }

   //注册账号
    public static void registerSuccessEvent(){
       trackEvent(AF_COMPLETE_REGISTRATION);
    }

    //登录成功
    public static void loginSuccessEvent() {
        trackEvent(AF_LOGIN);
    }

    public static void purchaseSuccessEvent(float money) {
        Map<String, Object> map = new HashMap<>();
        // Revenue is money divided by 10, so money 60 is reported as 6.0 USD and money 5 as 0.5
        // USD.
        map.put(AFInAppEventParameterName.REVENUE, money / 10);
        map.put(AFInAppEventParameterName.CURRENCY, "USD");
        trackEvent(AF_PURCHASE, map);
    }

    public static void createRoleSuccessEvent() {

        trackEvent(COMPLETE_CREATE_ROLE);
    }

    public static void levelUpdateEvent(int level) {
        // Only multiples of 50 from 50 upward fire, so 50 and 100 send the event with that level,
        // while 0, 49 and 75 send nothing. The check for 50 or more also excludes 0 and negatives
        // such as -50, which pass level % 50 == 0.
        if (level >= 50 && level % 50 == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put(AFInAppEventParameterName.LEVEL, level);
            trackEvent(AF_LEVEL_ACHIEVED, map);
        }
    }

    public static void completeThreeDaysLoginRewardsEvent(){
       trackEvent(COMPLETED_THREE_DAY_LOGIN);
    }
    public static void completeSevenDaysLoginRewardsEvent(){
       trackEvent(COMPLETED_SEVEN_DAY_LOGIN);
    }
    public static void completeFirstChargeEvent(){
       trackEvent(COMPLETE_FIRST_CHARGE);
    }
    /**
     * Like the other one-line event methods, this sends its event with an empty value map.
     */
    public static void completeDiamondChargeEvent(){
        trackEvent(COMPLETE_DIAMOND_CHARGE);
    }
    public static void completeSuperChargeEvent(){
        trackEvent(COMPLETE_SUPER_CHARGE);
    }
}
