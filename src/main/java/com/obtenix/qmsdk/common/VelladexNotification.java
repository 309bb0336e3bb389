/*
 * A notification that carries one free-text message string through a getter and setter.
 */
package com.obtenix.qmsdk.common;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class VelladexNotification extends Notification {

    String sMsg;

    public String getsMsg() {
        return sMsg;
    }

    public void setsMsg(String sMsg) {
        this.sMsg = sMsg;
    }
}
