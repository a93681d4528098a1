package com.rennonix.gamesdk.outer.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.event.FBLoginCallBackEvent;
import com.rennonix.gamesdk.outer.util.Log;

/**
 * Glue between the SDK and Facebook sign-in. The Facebook sign-in service itself is not rebuilt
 * here: this class only keeps the context and turns a sign-in result into an
 * FBLoginCallBackEvent.
 * <p>
 * A result is a Facebook one when its Intent has the extra {@link #EXTRA_USER_ID}; every other
 * result is ignored (LoadPre forwards all of them). The account comes as string extras
 * {@link #EXTRA_USER_ID}, {@link #EXTRA_ACCESS_TOKEN} and {@link #EXTRA_USER_NAME}; the event's
 * data map uses the same keys.
 */
public class FacebookLoginUtils {
    private static final String TAG = "OSSdk: FacebookLoginUtils";
    public static final String EXTRA_USER_ID = "fb_user_id";
    public static final String EXTRA_ACCESS_TOKEN = "fb_access_token";
    public static final String EXTRA_USER_NAME = "fb_user_name";
    /**
     * The code broadcast when the result holds no account (cancelled or failed sign-in).
     */
    public static final int CODE_NO_ACCOUNT = 1;

    /**
     * Null before init and after unInit.
     */
    private static Context context;

    /**
     * Keeps the application context for the sign-in service.
     */
    public static void init(Context ctx) {
        // The application context, so no Activity is held after it finishes.
        context = ctx.getApplicationContext();
    }

    public static void unInit() {
        context = null;
    }

    /**
     * Broadcasts FBLoginCallBackEvent.TYPE_FB_LOGIN: code 0 with the account when the result is
     * RESULT_OK with a user id, else CODE_NO_ACCOUNT with an empty map.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without the user id extra the result is not a Facebook one and nothing is broadcast.
        // GoogleLogin, by contrast, broadcasts CODE_NO_ACCOUNT for a missing account.
        if (data == null || !data.hasExtra(EXTRA_USER_ID)) {
            return;
        }
        FBLoginCallBackEvent.FBLoginParam param = new FBLoginCallBackEvent.FBLoginParam();
        String userId = data.getStringExtra(EXTRA_USER_ID);
        // A cancelled result that still carries the extra, or one with an empty id, broadcasts
        // CODE_NO_ACCOUNT.
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(userId)) {
            param.code = CODE_NO_ACCOUNT;
            Log.e(TAG, "facebook login: no account, resultCode " + resultCode);
        } else {
            param.data.put(EXTRA_USER_ID, userId);
            // The token and name may be null; they are put into the map as they come.
            param.data.put(EXTRA_ACCESS_TOKEN, data.getStringExtra(EXTRA_ACCESS_TOKEN));
            param.data.put(EXTRA_USER_NAME, data.getStringExtra(EXTRA_USER_NAME));
            Log.d(TAG, "facebook login: account " + userId);
        }
        EventDispatcherAgent.defaultAgent().broadcast(FBLoginCallBackEvent.TYPE_FB_LOGIN, param);
    }
}
