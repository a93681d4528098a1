// Stand-in for the Umeng common SDK (not served by any registry here): logs each call with its
// values under the tag "Umeng", so a run can see that it arrived. Nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Analytics SDK set-up.
 */
public class UMConfigure {
    private static final String TAG = "Umeng";

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    /**
     * Stores nothing and logs only whether pushSecret is non-null.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "UMConfigure.init appKey=" + appKey + ", channel=" + channel + ", deviceType=" + deviceType
                + ", pushSecret=" + (pushSecret != null));
    }
}
