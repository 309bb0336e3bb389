/*
 * A notification payload that carries a group ID and two device-state strings: a rotation value
 * and a status value. All three are plain strings set and read through getters and setters, with
 * no parsing or checks here.
 */
package com.obtenix.qmsdk.common;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class CallHeartNotification extends Notification {
    protected String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private String dev_rotation;    //后置摄像头旋转角度
    private String dev_status;       //电池电量  充电状态

    public String getDev_rotation() {
        return dev_rotation;
    }

    public void setDev_rotation(String dev_rotation) {
        this.dev_rotation = dev_rotation;
    }

    public String getDev_status() {
        return dev_status;
    }

    public void setDev_status(String dev_status) {
        this.dev_status = dev_status;
    }
}
