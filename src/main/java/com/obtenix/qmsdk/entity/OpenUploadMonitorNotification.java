/*
 * Notification subclass that adds one string, openOrclose, set and read through its two accessors.
 */
package com.obtenix.qmsdk.entity;

import com.renbenix.common.notification.Notification;

public class OpenUploadMonitorNotification extends Notification {

    String openOrclose;

    public String getOpenOrclose() {
        return openOrclose;
    }

    public void setOpenOrclose(String openOrclose) {
        this.openOrclose = openOrclose;
    }
}
