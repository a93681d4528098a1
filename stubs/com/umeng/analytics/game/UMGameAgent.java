// Stand-in for the Umeng game analytics SDK (not served by any registry here): logs each call with
// its values under the tag "Umeng", so a run can see that the event arrived. Nothing is sent anywhere.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Game sessions, pages and payments.
 */
public class UMGameAgent {
    private static final String TAG = "Umeng";

    private UMGameAgent() {
    }

    public static void init(Context context) {
        Log.i(TAG, "UMGameAgent.init " + context);
    }

    /**
     * Keeps no session state, unlike the Umeng SDK, which times sessions.
     */
    public static void onResume(Context context) {
        Log.i(TAG, "UMGameAgent.onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "UMGameAgent.onPause " + context);
    }

    public static void onPageStart(String viewName) {
        Log.i(TAG, "UMGameAgent.onPageStart " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.i(TAG, "UMGameAgent.onPageEnd " + viewName);
    }

    public static void pay(double money, double coin, int source) {
        Log.i(TAG, "UMGameAgent.pay money=" + money + ", coin=" + coin + ", source=" + source);
    }
}
