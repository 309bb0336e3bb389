package com.renbenix.plugin.substitute.entity;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

/**
 * 用户选项变更通知：option 为新的用户选项值，收到后写入当前用户
 */
public class UserOptionChangeNotification extends Notification {
    int option;

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }
}
