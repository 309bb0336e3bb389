/*
 * Handles a screen-rotation notification: parses its JSON and stores "0" under the TurnScreen
 * preference for "positive", otherwise "1".
 */
package com.renbenix.plugin.substitute.notification;

import android.util.Log;

import com.renbenix.plugin.substitute.entity.TurnScreenNotification;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

public class ChangeTurnScreenNotificationProc implements NotificationProcessItf {

    @Override
    public void process(String notificationJson) {
        TurnScreenNotification notificaiton = JsonUtils.jsonToBean(notificationJson,
                TurnScreenNotification.class);
        Log.d("sub","TurnScreen="+notificaiton.getDev_rotation());
        // Any value other than "positive" maps to "1"; a null rotation throws here.
        if(notificaiton.getDev_rotation().equals("positive")){
            SdkPreferenceUtil.getInstance().setString("TurnScreen","0");
        }else{
            SdkPreferenceUtil.getInstance().setString("TurnScreen","1");
        }
    }
}
