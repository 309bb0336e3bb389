/*
 * Asks a device to change its rotation direction by wrapping the value in a
 * ChangeRobotRotateDirectionNotification and handing it to MqttMessageUtil.sendmsgbytopic with
 * devId.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.rotatedirection;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.ChangeRobotRotateDirectionNotification;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;

public class ChangeRotateDirectionHelper {

    public void setRotateDirection(String devId, String rotateDirection) {
        ChangeRobotRotateDirectionNotification notification = new ChangeRobotRotateDirectionNotification();
        // rotateDirection is passed on unchecked.
        notification.setDev_rotation(rotateDirection);
        MqttMessageUtil.sendmsgbytopic(devId, notification);
    }

}
