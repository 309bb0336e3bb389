/*
 * Handles the three OPPO push message kinds. Each overload passes the message to the base
 * PushService and then logs its content. The three differ only in message type, and none forwards
 * the content anywhere else.
 */
package com.renbenix.obtenix.rtc.push.oppo;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class OppoPushService extends PushService {
    /**
     * Log tag shared by all three overloads.
     */
    private static final String TAG = "OppoPushService";
    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        Log.d(TAG, "processMessage: content: "+appMessage.getContent());
    }

    @Override
    public void processMessage(Context context, CommandMessage appMessage) {
        super.processMessage(context, appMessage);
        Log.d(TAG, "processMessage: content: "+appMessage.getContent());
    }

    @Override
    public void processMessage(Context context, SptDataMessage appMessage) {
        super.processMessage(context, appMessage);
        Log.d(TAG, "processMessage: content: "+appMessage.getContent());
    }
}
