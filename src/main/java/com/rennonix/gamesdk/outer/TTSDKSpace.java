package com.rennonix.gamesdk.outer;

import android.content.Context;

/**
 * The SDK's space for one app run: one instance per process, bound to the application context.
 * uninit drops it, so the next getInstance starts a new space.
 */
public class TTSDKSpace {
    private static TTSDKSpace instance;
    private final Context appContext;

    private TTSDKSpace(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized TTSDKSpace getInstance(Context context) {
        if (instance == null) {
            instance = new TTSDKSpace(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Drops this space. A later getInstance builds a fresh one.
     */
    public void uninit() {
        synchronized (TTSDKSpace.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
