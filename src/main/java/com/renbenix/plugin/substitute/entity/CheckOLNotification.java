/*
 * A Notification subtype that carries a uid, a device status, a client version and two topic
 * strings, each with a plain getter and setter.
 */
package com.renbenix.plugin.substitute.entity;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

/**
 * 通知服务是否在线
 */
public class CheckOLNotification extends Notification {
    /**
     * These fields are package-private, so code in the same package can read them without the
     * getters. uid defaults to 0 and the strings default to null.
     */
    long uid;//uid
    String dev_status;// 设备状态
    String client_version;// 终端当前版本
    String topic_tome;
    String topic_aboutme;

    public String getClient_version() {
        return client_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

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
