package com.oblelio.fusionsdk.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a server reply into a map of its top-level values.
 */
public class PostParamesUtil {

    /**
     * Returns the top-level values of a JSON object as org.json parsed them (Integer for "code",
     * String, JSONObject for a nested object, ...); a JSON null becomes a null value.
     * Returns null when the text is null or not a JSON object.
     */
    public static Map<String, Object> getMapForJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsObj = new JSONObject(json);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> it = jsObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = jsObj.get(key);
                map.put(key, value == JSONObject.NULL ? null : value);
            }
            return map;
        } catch (Exception e) {
            JyLog.e("getMapForJson, not a JSON object: " + json, e);
            return null;
        }
    }
}
