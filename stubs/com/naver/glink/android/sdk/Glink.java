// Stand-in for the Naver cafe community SDK (not served by any registry here): logs each call with
// its values under the tag "NaverGlink", so a run can see that it arrived. No community page opens.
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The in-game community entry point.
 */
public class Glink {
    private static final String TAG = "NaverGlink";

    private Glink() {
    }

    public static void init(Context context, String clientId, String clientSecret, int cafeId) {
        Log.i(TAG, "init clientId=" + clientId + ", clientSecret set=" + (clientSecret != null && !clientSecret.isEmpty())
                + ", cafeId=" + cafeId);
    }

    public static void setUseScreenshot(Context context, boolean use) {
        Log.i(TAG, "setUseScreenshot " + use);
    }

    public static void setUseVideoRecord(Context context, boolean use) {
        Log.i(TAG, "setUseVideoRecord " + use);
    }

    public static void startHome(Activity activity) {
        Log.i(TAG, "startHome " + activity);
    }
}
