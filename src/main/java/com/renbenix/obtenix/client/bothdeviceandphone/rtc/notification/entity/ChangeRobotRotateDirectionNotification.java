/*
 * A notification entity that carries a device rotation value as a string. Its constructor sets
 * notification type code 1036 on the inherited type field.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity;

import com.renbenix.common.notification.Notification;

public class ChangeRobotRotateDirectionNotification extends Notification {
    private String dev_rotation;

    public ChangeRobotRotateDirectionNotification(){
        setNotify_type(1036);
    }

    public String getDev_rotation() {
        return dev_rotation;
    }

    public void setDev_rotation(String dev_rotation) {
        this.dev_rotation = dev_rotation;
    }
}
