// Stand-in for the optional third-party stat/pay plug-in that the fusion layer loads by name (not
// served by any registry here). ThirdSdkDdyouxi reaches these public static methods by reflection
// (name and argument count); each logs its call with its JSON under the tag "DdStatSDK".
package com.ddyouxi.statsdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stat and pay plug-in: every method takes the activity and one JSON object of arguments.
 */
public class DdStatSDK {
    private static final String TAG = "DdStatSDK";

    private DdStatSDK() {
    }

    public static void initStat(Activity activity, JSONObject args) {
        Log.i(TAG, "initStat " + args);
    }

    public static void statLoginAccount(Activity activity, JSONObject args) {
        Log.i(TAG, "statLoginAccount " + args);
    }

    public static void statLoginRole(Activity activity, JSONObject args) {
        Log.i(TAG, "statLoginRole " + args);
    }

    public static void statCreateRole(Activity activity, JSONObject args) {
        Log.i(TAG, "statCreateRole " + args);
    }

    public static void pay(Activity activity, JSONObject args) {
        Log.i(TAG, "pay " + args);
    }
}
