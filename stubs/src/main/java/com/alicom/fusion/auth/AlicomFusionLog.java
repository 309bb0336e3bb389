// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth;

import android.util.Log;

public class AlicomFusionLog {
    private static boolean logEnable;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    static void log(String msg) {
        if (logEnable) {
            Log.d("AlicomFusion", msg);
        }
    }
}
