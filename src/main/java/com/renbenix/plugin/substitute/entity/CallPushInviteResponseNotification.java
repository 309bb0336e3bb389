/*
 * Notification whose type is set to 2012 on construction and which carries one long value,
 * sesssionTimeStampInReq, through its getter and setter.
 */
package com.renbenix.plugin.substitute.entity;

import com.renbenix.common.Notification;

public class CallPushInviteResponseNotification extends Notification {
    long sesssionTimeStampInReq;

    public CallPushInviteResponseNotification() {
        setNotify_type(2012);
    }

    public long getSesssionTimeStampInReq() {
        return sesssionTimeStampInReq;
    }

    public void setSesssionTimeStampInReq(long sesssionTimeStampInReq) {
        this.sesssionTimeStampInReq = sesssionTimeStampInReq;
    }
}
