package com.oblelio.fusionsdk.constant;

/**
 * Fusion server address.
 */
public class JyMiYue {

    /**
     * Base URL of the fusion server, ending in "/"; FusionSDK.init replaces it with config fs_sdk_url.
     */
    public static String FS_SDK_URL = "http://YOUR_FS_SDK_HOST/";
}
