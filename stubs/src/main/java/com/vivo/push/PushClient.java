// A stand-in for the vivo push SDK (not served). There is no vivo push service on this host: the
// device is reported as unsupported, turning push on answers the SDK's "not supported" state 101
// and no registration id can be had.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;

public class PushClient {
    /** the SDK's state code for a device without vivo push */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static PushClient instance;
    private PushConfig config;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public String getVersion() {
        return "stand-in";
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize(PushConfig pushConfig) {
        this.config = pushConfig;
    }

    public void checkManifest() {
        if (config == null) {
            throw new IllegalStateException("PushClient not initialized");
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }

    public void getRegId(IPushQueryActionListener listener) {
        listener.onFail(STATE_NOT_SUPPORTED);
    }
}
