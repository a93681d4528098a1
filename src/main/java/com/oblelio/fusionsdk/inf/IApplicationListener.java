package com.oblelio.fusionsdk.inf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application events SDKApplication hands to a channel's SDK&lt;name&gt;Application class.
 */
public interface IApplicationListener {

    /**
     * Each method mirrors the Application method of the same name, with "Proxy" added.
     */
    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
