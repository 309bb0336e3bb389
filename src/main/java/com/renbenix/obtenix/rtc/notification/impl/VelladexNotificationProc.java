/*
 * Handles a JSON notification. It brings the app to the foreground first, then parses the JSON
 * into a VelladexNotification and posts its message text through GlobalMessageManager under the
 * background-call code.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.BackForeGroundManager;
import com.renbenix.obtenix.application.GlobalMessageManager;
import com.renbenix.obtenix.log.Logger;
import com.obtenix.qmsdk.common.VelladexNotification;

public class VelladexNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s){
        Logger.info("receiver VelladexNotificationProc");
        BackForeGroundManager.toForeground();
        VelladexNotification velladexNotification = JsonUtils.jsonToBean(s,VelladexNotification.class);
        // If parsing yields null, nothing is posted, but the app has already been brought to the
        // foreground.
        if (velladexNotification!=null) {
            // What-code 6 matches the code VellaDexManager uses for the same decrypted message text.
            GlobalMessageManager.sendMsg(GlobalMessageManager.G_BGCALL_MSG, velladexNotification.getsMsg());
        }

    }
}
