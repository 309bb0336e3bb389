// A stand-in for the vivo push SDK (not served). There is no vivo push service on this host: the
// receiver base class. A broadcast carrying "msgId" and "content" extras is handed on as a
// pass-through message; the other callbacks are for subclasses to override.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.HashMap;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("content");
        if (content != null) {
            onTransmissionMessage(context,
                    new UnvarnishedMessage(intent.getLongExtra("msgId", 0L), content, new HashMap<>(), false));
        }
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public void onTransmissionMessageExpired(UnvarnishedMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onForegroundMessageArrived(UPSNotificationMessage msg) {
    }

    public void onCallMessage(CallMessage message) {
    }
}
