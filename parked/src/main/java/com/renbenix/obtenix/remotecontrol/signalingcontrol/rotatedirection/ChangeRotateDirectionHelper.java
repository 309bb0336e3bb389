/*
 * Publishes a rotate-direction change to the device at the given MQTT topic key, copying the
 * direction string unchanged into the notification's dev_rotation field.
 */
package com.renbenix.obtenix.remotecontrol.signalingcontrol.rotatedirection;

import com.renbenix.obtenix.rtc.notification.entity.ChangeRobotRotateDirectionNotification;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;

public class ChangeRotateDirectionHelper {
    public void setRotateDirection(String remoteKey, String direction) {
        ChangeRobotRotateDirectionNotification notification = new ChangeRobotRotateDirectionNotification();
        notification.setDev_rotation(direction);

        MqttMessageUtil.sendmsgbytopic(remoteKey, notification);
    }
}
