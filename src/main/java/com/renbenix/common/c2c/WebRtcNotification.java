/*
 * A Notification subtype pairing a message string with a peer uid string; both are stored and
 * returned exactly as given.
 */
package com.renbenix.common.c2c;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class WebRtcNotification extends Notification {
    String msg;
    String peer_uid;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPeer_uid() {
        return peer_uid;
    }

    public void setPeer_uid(String peer_uid) {
        this.peer_uid = peer_uid;
    }
}
