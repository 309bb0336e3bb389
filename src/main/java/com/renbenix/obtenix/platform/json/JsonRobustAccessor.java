/*
 * Reads an int, long or string from a JSONObject and returns null instead of throwing. A missing
 * key and a failed read give the same null, so callers cannot tell the two apart.
 */
package com.renbenix.obtenix.platform.json;

import org.json.JSONObject;

public class JsonRobustAccessor {

    public Integer getJsonIntegerValueRobustly(JSONObject jsonObject, String key) {
        Integer value = null;
        try {
            if (jsonObject.has(key)) {
                value = jsonObject.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public Long getJsonLongValueRobustly(JSONObject jsonObject, String key) {
        Long value = null;
        try {
            if (jsonObject.has(key)) {
                value = jsonObject.getLong(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getJsonStringValueRobustly(JSONObject jsonObject, String key) {
        String value = null;
        try {
            if (jsonObject.has(key)) {
                value = jsonObject.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
