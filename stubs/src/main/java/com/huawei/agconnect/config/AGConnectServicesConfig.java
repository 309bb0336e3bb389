// A stand-in for Huawei AppGallery Connect (not served): reads config values such as
// "client/app_id". No agconnect-services.json ships, so every key reads as null.
package com.huawei.agconnect.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AGConnectServicesConfig {
    private final Map<String, String> values = new HashMap<>();

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return values.get(path);
    }
}
