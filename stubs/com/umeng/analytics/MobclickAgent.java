// Stand-in for the Umeng analytics SDK (not served by any registry here): logs each call with its
// values under the tag "Umeng", so a run can see that the event arrived. Nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Event, account and error reporting.
 */
public class MobclickAgent {
    private static final String TAG = "Umeng";

    /**
     * How pages are recorded; MANUAL means only through onPageStart/onPageEnd.
     */
    public enum PageMode {
        /**
         * Only MANUAL exists in this stub; the Umeng SDK also defines AUTO and other modes.
         */
        MANUAL
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode " + mode);
    }

    /**
     * Only logs, unlike the Umeng SDK, which installs an uncaught-exception handler when enabled.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        Log.i(TAG, "setCatchUncaughtExceptions " + enabled);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i(TAG, "onEventObject " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.i(TAG, "onEventValue " + eventId + " " + map + " value=" + value);
    }

    public static void setFirstLaunchEvent(Context context, List<String> eventIds) {
        Log.i(TAG, "setFirstLaunchEvent " + eventIds);
    }

    public static void onProfileSignIn(String id) {
        Log.i(TAG, "onProfileSignIn id=" + id);
    }

    public static void onProfileSignIn(String provider, String id) {
        Log.i(TAG, "onProfileSignIn provider=" + provider + ", id=" + id);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "onProfileSignOff");
    }

    public static void reportError(Context context, String error) {
        Log.i(TAG, "reportError " + error);
    }

    public static void reportError(Context context, Throwable error) {
        Log.i(TAG, "reportError " + error, error);
    }
}
