// Stand-in for the AppsFlyer 4.x SDK (not served by any registry here): logs each call with its
// values under the tag "AppsFlyer", so a run can see that the event arrived. Nothing is sent anywhere.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The attribution SDK entry point (one instance per process).
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.i(TAG, "init devKey=" + devKey + ", conversionListener=" + (conversionListener != null));
        return this;
    }

    public void setAndroidIdData(String androidId) {
        Log.i(TAG, "setAndroidIdData androidId=" + androidId);
    }

    public void setCollectIMEI(boolean collect) {
        Log.i(TAG, "setCollectIMEI " + collect);
    }

    public void setCollectAndroidID(boolean collect) {
        Log.i(TAG, "setCollectAndroidID " + collect);
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking " + application);
    }

    public void setCustomerUserId(String customerUserId) {
        Log.i(TAG, "setCustomerUserId " + customerUserId);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
