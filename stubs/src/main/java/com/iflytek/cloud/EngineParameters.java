package com.iflytek.cloud;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the iFlytek speech SDK stand-in: the parameter store that its engines share. Parameters
 * are kept as set; "params" with null clears them all.
 */
abstract class EngineParameters {
    private final Map<String, String> params = new HashMap<>();

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }
}
