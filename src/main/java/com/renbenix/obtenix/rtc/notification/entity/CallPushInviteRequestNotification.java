/*
 * Push invite request notification of type 2011 holding a topic and two timestamps, session and
 * invite. All three stay at their defaults (null, 0, 0) until set, as the constructor assigns only
 * the type.
 */
package com.renbenix.obtenix.rtc.notification.entity;

import com.renbenix.common.notification.Notification;

/**
 * 名称: CallPushInviteRequestNotification.java
 * 描述: 扩展定义，呼叫推送邀请的请求通知
 **/
public class CallPushInviteRequestNotification extends Notification {
    private String topic;
    /**
     * A plain long with no unit conversion in this class, so the unit is whatever the caller
     * stores.
     */
    private long sessionTimeStamp;
    private long inviteTimeStamp;

    public CallPushInviteRequestNotification(){
        this.setNotify_type(2011);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getSessionTimeStamp() {
        return sessionTimeStamp;
    }

    public void setSessionTimeStamp(long sessionTimeStamp) {
        this.sessionTimeStamp = sessionTimeStamp;
    }

    public long getInviteTimeStamp() {
        return inviteTimeStamp;
    }

    public void setInviteTimeStamp(long inviteTimeStamp) {
        this.inviteTimeStamp = inviteTimeStamp;
    }
}
