package com.renbenix.plugin.substitute.entity;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

/**
 * 设备屏幕方向变更通知：dev_rotation 为 "positive"（正向）或其它（反向）
 */
public class TurnScreenNotification extends Notification {
    String dev_rotation;

    public String getDev_rotation() {
        return dev_rotation;
    }

    public void setDev_rotation(String dev_rotation) {
        this.dev_rotation = dev_rotation;
    }
}
