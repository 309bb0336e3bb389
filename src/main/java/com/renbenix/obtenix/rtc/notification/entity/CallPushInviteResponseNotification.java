/*
 * Push invite reply of type 2012 that holds the request's session timestamp in two separate
 * fields: sessionTimeStampInReq and the deprecated sesssionTimeStampInReq. Each field has its own
 * getter and setter pair.
 */
package com.renbenix.obtenix.rtc.notification.entity;

import com.renbenix.common.notification.Notification;

/**
 * 名称: CallPushInviteResponseNotification.java
 * 描述: 扩展定义，呼叫推送邀请的回复通知
 **/
public class CallPushInviteResponseNotification extends Notification {
    protected long sessionTimeStampInReq;

    /** 注意：跟request不匹配的名字, 为了兼容旧版本，不要删除 */
    @Deprecated
    long sesssionTimeStampInReq;

    public CallPushInviteResponseNotification() {
        this.setNotify_type(2012);
    }

    public long getSessionTimeStampInReq() {
        return sessionTimeStampInReq;
    }

    public void setSessionTimeStampInReq(long sessionTimeStampInReq) {
        // Writes only the current field; the deprecated one keeps its own value, 0 unless set
        // through its own setter.
        this.sessionTimeStampInReq = sessionTimeStampInReq;
    }

    @Deprecated
    public long getSesssionTimeStampInReq() {
        return sesssionTimeStampInReq;
    }

    @Deprecated
    public void setSesssionTimeStampInReq(long sesssionTimeStampInReq) {
        this.sesssionTimeStampInReq = sesssionTimeStampInReq;
    }
}
