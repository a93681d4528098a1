package com.oblelio.fusionsdk.entity;

import com.oblelio.fusionsdk.util.JyLog;

/**
 * Init parameters the game fills in and passes to FusionSDK.init; the SDK only reads them.
 */
public class FsInitParams {

    /** Channel tag sent with every request and given to the stat components; empty by default. */
    public String channel_tag = "";

    /** Log level, one of JyLog.LV_NOLOG..LV_ERROR; info and above by default. */
    public int logLevel = JyLog.LV_INFO;

    /** Network-error handling for login and pay: 1 = reconnect dialog with cancel (default), 2 = without cancel, other = none. */
    public int networkErrorReconnectType = 1;

    /** Shows a tip on API errors; on by default. */
    public boolean showErrTip = true;

    /** Shows the loading dialog while a request runs; on by default. */
    public boolean showLoadingDialog = true;

    /** Asks for READ_PHONE_STATE before init and login; off by default. */
    public boolean isCheckPhoneStatePermission = false;

    /** Sends the activation request once per install when no fs_sdk_url is configured; on by default. */
    public boolean isSendActivation = true;

    /** Adds client ip, app name, package name and version to requests; on by default. */
    public boolean isSendStat = true;

    /** Starts Bugly (also needs config is_bugly "1"); off by default. */
    public boolean isbugly = false;

    /** Bugly app id; empty means the built-in placeholder id. */
    public String bugly_id = "";
}
