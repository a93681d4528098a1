package com.oblelio.fusionsdk.define;

/**
 * Channel SDK names (config sdk_name) that Fusion treats specially.
 */
public class FusionPlatform {

    /** Its pay tokens must hold a pfkey, else payment turns into a new login. */
    public static final String SDK_MSDK = "msdk";
}
