// Stand-in for the optional third-party components plug-in that ThirdComponentsUtil loads by name
// when the meta-data USE_THIRD_COMPONENTS is present (not served by any registry here). It is
// created with the public no-arg constructor and its instance methods are found by name, so there
// are no overloads and every parameter is a reference type (ThirdComponentsUtil re-resolves each
// parameter type with Class.forName). Each method logs its call with its values under the tag
// "FsThirdUtils".
package com.oblelio.fsthirdcomponents;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

/**
 * Third components plug-in: init, pay, role data, local notification and lifecycle calls.
 */
public class FsThirdUtils {
    private static final String TAG = "FsThirdUtils";

    public FsThirdUtils() {
    }

    /** params: channel_tag and the app's meta-data. */
    public void init(Activity activity, JSONObject params) {
        Log.i(TAG, "init " + params);
    }

    public void pay(Activity activity, JSONObject payParams) {
        Log.i(TAG, "pay " + payParams);
    }

    public void onPaySuccess(Activity activity, JSONObject payParams) {
        Log.i(TAG, "onPaySuccess " + payParams);
    }

    public void submitData(Activity activity, JSONObject roleInfo) {
        Log.i(TAG, "submitData " + roleInfo);
    }

    public void addLocalNotification(Activity activity, String title, String content, String messageTime) {
        Log.i(TAG, "addLocalNotification title=" + title + ", content=" + content + ", time=" + messageTime);
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity);
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity);
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity);
    }
}
