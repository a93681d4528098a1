/*
 * Keeps Glink community settings in static fields, lets the public init replace them with
 * non-empty values, and initializes Glink once under the class lock with screenshots and video
 * recording turned off. showGameCommunity makes sure init has run, using the application context,
 * before opening the community home. Because initialization happens only once, settings passed
 * after the first init do not reach Glink.
 */
package com.rennonix.gamesdk.outer.thirdutils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.naver.glink.android.sdk.Glink;

public class NaverCafeUtils {
    private static final int globalCafeId = 0;
    private static final String defaultChannel = "0";
    private static final String neoIdConsumerKey = "";


    private static int cafeId = 29821242;
    private static String clientId = "YOUR_NAVER_CLIENT_ID";
    private static String clientSecret = "YOUR_NAVER_CLIENT_SECRET";
    private static boolean isInit = false;

    public static void init(Context context, String mCafeId, String mClientId, String mClientSecret) {

        if (!TextUtils.isEmpty(mCafeId)) {
            try {
                // A non-numeric id throws here and is caught, keeping the previous cafeId.
                cafeId = Integer.valueOf(mCafeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(mClientId)) {
            clientId = mClientId;
        }
        if (!TextUtils.isEmpty(mClientSecret)) {
            clientSecret = mClientSecret;
        }
        init(context);
    }

    private synchronized static void init(Context context) {
        // isInit is read and set under the class lock, so Glink.init runs at most once.
        if (!isInit) {
            Glink.init(context, clientId, clientSecret, cafeId);
            Glink.setUseScreenshot(context, false);
            Glink.setUseVideoRecord(context, false);
            isInit = true;
        }
    }


    public static void showGameCommunity(Activity activity) {
        init(activity.getApplicationContext());
        Glink.startHome(activity);

    }

}
