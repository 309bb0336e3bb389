/*
 * A Notification subtype carrying a topic, a verify code and a phone number as strings; each
 * setter stores its value as given, null included, and the package-private fields are also
 * readable directly within this package.
 */
package com.renbenix.common.c2c;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class BindReqNotification extends Notification {
    String topic;
    String verifycode;
    String phoneNum;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
