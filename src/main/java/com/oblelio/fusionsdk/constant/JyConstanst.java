/*
 * Holds the fusion server endpoint paths. None has a leading slash, because JyNetWorker appends
 * each one directly to JyMiYue.FS_SDK_URL, which ends in "/".
 */
package com.oblelio.fusionsdk.constant;

/**
 * Fusion server API paths, relative to JyMiYue.FS_SDK_URL.
 */
public class JyConstanst {

    public static final String ACTIVATE_URL = "api/activate";

    public static final String LOGIN_ACCOUNT_URL = "api/login_account";

    public static final String CHECK_SDK_URL = "api/check_sdk";

    public static final String PAY_REQUEST_URL = "api/pay_request";

    public static final String PAY_NOTIFY_URL = "api/pay_notify";

    public static final String REQUEST_FS_EXT_INFO = "api/fs_ext_info";
}
