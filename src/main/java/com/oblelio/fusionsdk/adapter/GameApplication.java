/*
 * Prepares the OverSeaTTSDK container with the application context when the process starts, before
 * any activity is created.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Application;

import com.rennonix.gamesdk.container.OverSeaTTSDK;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OverSeaTTSDK.defaultSDK().prepare(this);
    }
}
