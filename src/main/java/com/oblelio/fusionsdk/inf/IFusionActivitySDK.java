/*
 * Lists the Activity lifecycle and result events that Fusion receives from the game and passes on
 * to the adapter. ExampleGameActivity forwards each one from its matching Activity override after
 * calling super. Only the core lifecycle calls and onActivityResult carry the Activity; the rest
 * carry just the event's own data.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle events the game forwards to Fusion, which passes them on to the adapter.
 */
public interface IFusionActivitySDK {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Takes the Activity together with Android's request code, result code and intent unchanged.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);
}
