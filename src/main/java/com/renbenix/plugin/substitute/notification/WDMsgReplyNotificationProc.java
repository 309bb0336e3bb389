/*
 * Parses a message reply notification and reads the "wdmjcallfragment" entry from the host
 * application's global map.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.plugin.substitute.entity.MsgReplyNotification;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class WDMsgReplyNotificationProc implements NotificationProcessItf {

    @Override
    public void process(String ntf) {
        MsgReplyNotification msgReplyNotification = JsonUtils.jsonToBean(ntf, MsgReplyNotification.class);
        Object r = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("wdmjcallfragment");
    }
}
