package com.rennonix.gamesdk.outer.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.event.GoogleLoginCBEvent;
import com.rennonix.gamesdk.outer.util.Log;

/**
 * Glue between the SDK and Google sign-in. The Google sign-in service itself is not rebuilt
 * here: this class only keeps the context and turns the sign-in result (request code 1000) into a
 * GoogleLoginCBEvent.
 * <p>
 * The result Intent carries the account as string extras: {@link #EXTRA_ID} (required),
 * {@link #EXTRA_EMAIL}, {@link #EXTRA_DISPLAY_NAME} and {@link #EXTRA_ID_TOKEN}. The event's data
 * map uses the same keys.
 */
public class GoogleLogin {
    private static final String TAG = "OSSdk: GoogleLogin";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_ID_TOKEN = "idToken";
    /**
     * The code broadcast when the result holds no account (cancelled or failed sign-in).
     */
    public static final int CODE_NO_ACCOUNT = 1;

    /**
     * Created lazily in getInstance, under the class lock.
     */
    private static GoogleLogin instance;
    private Context context;

    private GoogleLogin() {
    }

    public static synchronized GoogleLogin getInstance() {
        if (instance == null) {
            instance = new GoogleLogin();
        }
        return instance;
    }

    /**
     * Keeps the application context for the sign-in service.
     */
    public void initGooglePlay(Context context) {
        // The application context, so no Activity is kept here.
        this.context = context.getApplicationContext();
    }

    /**
     * Broadcasts GoogleLoginCBEvent.TYPE_GOOGLE_LOGIN: code 0 with the account, or
     * CODE_NO_ACCOUNT with an empty map when data is null or has no account id.
     */
    public void handleGoogleLoginRes(Activity activity, Intent data) {
        // A fresh param for every call; code is only set on the no-account path.
        GoogleLoginCBEvent.GoogleLoginParam param = new GoogleLoginCBEvent.GoogleLoginParam();
        // A null Intent is handled like a cancelled sign-in, not as an error.
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        // isEmpty covers both a missing extra and an empty id.
        if (TextUtils.isEmpty(id)) {
            param.code = CODE_NO_ACCOUNT;
            Log.e(TAG, "google login: no account in the result");
        } else {
            param.data.put(EXTRA_ID, id);
            // Email, display name and token may be null; only the id is required.
            param.data.put(EXTRA_EMAIL, data.getStringExtra(EXTRA_EMAIL));
            param.data.put(EXTRA_DISPLAY_NAME, data.getStringExtra(EXTRA_DISPLAY_NAME));
            param.data.put(EXTRA_ID_TOKEN, data.getStringExtra(EXTRA_ID_TOKEN));
            Log.d(TAG, "google login: account " + id);
        }
        EventDispatcherAgent.defaultAgent().broadcast(GoogleLoginCBEvent.TYPE_GOOGLE_LOGIN, param);
    }
}
