/*
 * Maps dimension resource names to float values from a static table; its single entry is
 * login_layout_width_size.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: 尺寸资源名称到数值的映射表
 */
public class ResourceDimens {

    private static Map<String, Float> resourceFloatMap = new HashMap<String, Float>();

    static {
        resourceFloatMap.put("login_layout_width_size", 330.0f);
    }

    /**
     * Returns 0 for a null, empty or unknown key; "login_layout_width_size" gives 330.0.
     */
    public static Float getString(String stringKey) {
        Float resourceFloat = 0f;
        if (TextUtils.isEmpty(stringKey)) {
            return resourceFloat;
        }
        resourceFloat = resourceFloatMap.get(stringKey) != null ? resourceFloatMap.get(stringKey) : resourceFloat;
        return resourceFloat;
    }

}
