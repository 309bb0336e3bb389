/*
 * A Notification subtype carrying one boolean flag, which is false until setFlag changes it.
 */
package com.renbenix.plugin.substitute.entity;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class ChangeYuYinNotification extends Notification  {
    boolean flag = false;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
