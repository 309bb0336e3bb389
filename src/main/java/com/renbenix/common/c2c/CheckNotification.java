/*
 * A Notification subtype carrying a device status string, a user id and two topic strings, each
 * stored and returned unchanged.
 */
package com.renbenix.common.c2c;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class CheckNotification extends Notification {
    String dev_status;
    /**
     * uid is a primitive long here, so it reads 0 until set, whereas VideoCallNotification keeps
     * its caller_uid as a String.
     */
    long uid;
    String topic_tome;
    String topic_aboutme;

    public String getDev_status() {
        return dev_status;
    }

    public void setDev_status(String dev_status) {
        this.dev_status = dev_status;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTopic_tome() {
        return topic_tome;
    }

    public void setTopic_tome(String topic_tome) {
        this.topic_tome = topic_tome;
    }

    public String getTopic_aboutme() {
        return topic_aboutme;
    }

    public void setTopic_aboutme(String topic_aboutme) {
        this.topic_aboutme = topic_aboutme;
    }
}
