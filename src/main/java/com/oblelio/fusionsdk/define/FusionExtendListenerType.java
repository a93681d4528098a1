package com.oblelio.fusionsdk.define;

/**
 * Extend types reported through FsListener.onExtendResult, and their extras-config keys.
 */
public class FusionExtendListenerType {

    /** Type 2: the game's extra info from the fusion server. */
    public static final int TYPE_FS_EXT_INFO = 2;

    /**
     * The key of an extend type, or "" for an unknown type.
     */
    public static String getDesc(int type) {
        // An unknown type gives "" rather than null, so the result can be used as a key without a
        // null check.
        switch (type) {
            case TYPE_FS_EXT_INFO:
                return "fs_ext_info";
            default:
                return "";
        }
    }
}
