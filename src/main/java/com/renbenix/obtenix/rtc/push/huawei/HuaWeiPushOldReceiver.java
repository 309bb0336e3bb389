/*
 * Subclasses the Huawei push receiver only to log each event; the event and its extras go to the
 * base class unchanged.
 */
package com.renbenix.obtenix.rtc.push.huawei;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaWeiPushOldReceiver extends PushReceiver {
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        Log.d("MyHuaWeiPush", "onEvent: ");
    }
}
