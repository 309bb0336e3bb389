package com.iflytek.cloud.util;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's resource path helper: names where an engine resource
 * lies (inside the app's assets or res, or a file path).
 */
public class ResourceUtil {
    public enum RESOURCE_TYPE {
        assets,
        res,
        path
    }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        switch (type) {
            case assets:
                return "assets/" + path;
            case res:
                return "res/" + path;
            default:
                return path;
        }
    }
}
