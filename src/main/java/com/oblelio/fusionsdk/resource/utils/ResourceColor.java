/*
 * Maps a few color resource names to hex color strings held in a static table.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: 颜色资源名称到颜色值的映射表
 */
public class ResourceColor {

    private static Map<String, String> resourceColorMap = new HashMap<String, String>();

    static {
        resourceColorMap.put("lw_link_default_color", "#FD8325");
        resourceColorMap.put("jy_black", "#000000");
        resourceColorMap.put("jy_white", "#ffffff");
    }

    /**
     * Returns "#ffffff" for a null, empty or unknown key, so callers always get a color string;
     * for example, "jy_black" gives "#000000".
     */
    public static String getColor(String key) {
        String resourceString = "#ffffff";
        if (TextUtils.isEmpty(key)) {
            return resourceString;
        }
        resourceString = resourceColorMap.get(key) != null ? resourceColorMap.get(key) : resourceString;
        return resourceString;
    }

}
