// A stand-in for the OPPO (HeyTap) push SDK (not served). There is no OPPO push service (MCS) on
// this host: push is reported unsupported, registering answers the callback with an error, and no
// register id exists.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** the SDK's error code for a device without the push service */
    public static final int ERROR_NOT_SUPPORTED = -2;

    private static ICallBackResultService pushCallback;
    private static String appKey;
    private static String appSecret;

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String key, String secret, ICallBackResultService callback) {
        setAppKeySecret(key, secret);
        setPushCallback(callback);
        getRegister();
    }

    public static void setAppKeySecret(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public static void setPushCallback(ICallBackResultService callback) {
        pushCallback = callback;
    }

    public static void getRegister() {
        if (pushCallback != null) {
            pushCallback.onError(ERROR_NOT_SUPPORTED, "push service not supported");
        }
    }

    public static void requestNotificationPermission() {
    }

    public static String getMcsPackageName(Context context) {
        return null;
    }

    public static String getReceiveSdkAction(Context context) {
        return null;
    }
}
