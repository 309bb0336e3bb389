/*
 * Writes debug messages under one fixed tag, and only while the private isDebug flag is true.
 */
package com.renbenix.plugin.substitute.common;

import android.util.Log;

public class L {
    private static final String TAG = "debug";
    private static boolean isDebug = false;

    public static void e(String msg) {
        if (isDebug) {
            // Null messages are logged as the text "null", at debug level despite the method name.
            Log.d(TAG, null == msg ? "null" : msg);
        }
    }
}
