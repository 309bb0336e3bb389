/*
 * A Notification subtype carrying one int command; cmd reads 0 until set and any value is
 * accepted.
 */
package com.renbenix.common.c2c;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class VideoCtrl extends Notification {
    int cmd;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }
}
