/*
 * A Notification subtype that adds a single device-status string to the heartbeat it carries.
 */
package com.renbenix.plugin.substitute.entity;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

/**
 * 服务心跳请求
 */
public class CallHeartNotification extends Notification {

    private String dev_status;// 设备状态
    public String getDev_status() {
        return dev_status;
    }

    public void setDev_status(String dev_status) {
        this.dev_status = dev_status;
    }


}
