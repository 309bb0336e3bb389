// A stand-in for the receiver base class of the older Huawei (HMS 2) push SDK (not served). There
// is no Huawei push service on this host: a broadcast with the SDK's actions is handed to the
// callbacks (REGISTRATION with a "device_token" extra -> onToken, RECEIVE with a "msg_data" byte
// extra -> onPushMsg, CLICK -> onEvent NOTIFICATION_OPENED); the callbacks are for subclasses.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
            String token = intent.getStringExtra("device_token");
            if (token != null) {
                onToken(context, token, extras);
            }
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
            byte[] msg = intent.getByteArrayExtra("msg_data");
            if (msg != null) {
                onPushMsg(context, msg, extras);
            }
        } else if ("com.huawei.android.push.intent.CLICK".equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** True: the message was taken. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return true;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
