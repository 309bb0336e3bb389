/*
 * Sends a heartbeat notification asynchronously to the current user's own topic through the SDK
 * notification sender, and skips the send when no user is set.
 */
package com.obtenix.qmsdk.mqtt.impl;

import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.notification.Notification;
import com.renbenix.obtenix.qmsdk.messaging.INotificationSender;
import com.obtenix.qmsdk.SdkContext;
import com.obtenix.qmsdk.mqtt.IMqttHeartNotificationSender;

public class MqttHeartNotificationSender implements IMqttHeartNotificationSender {
    @Override
    public void strike() {
        UserInfo me = SdkContext.getAppInst().getUserMe();
        if (me != null) {
            // Heartbeat: send a type 1014 notification to the user's own topic
            String tTome = me.getTopic_tome();
            // Only the notify type is set on the notification before it is sent.
            Notification notification = new Notification();
            notification.setNotify_type(1014);
            getNotificationSender().sendAsync(tTome, notification);
        }
    }

    /**
     * Fetched from the notification manager on each call rather than cached.
     */
    private static INotificationSender getNotificationSender() {
        return SdkContext.getNotificationManager().getSender();
    }
}
