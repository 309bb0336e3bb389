// A stand-in for the Honor push SDK (not served): init records the settings; there is no Honor push
// service on this host, so the device is reported as not supporting Honor push and no token follows.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;
    private boolean autoInitEnabled;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInitEnabled) {
        this.context = context.getApplicationContext();
        this.autoInitEnabled = autoInitEnabled;
    }

    /** Whether this device has the Honor push service: never on this host. */
    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }
}
