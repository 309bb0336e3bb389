/*
 * Extends WebRtcIIExpNotification with one package-visible field, replyTopic, which a getter and a
 * setter read and write.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity;

import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification;

public class WebRtcIIExpNotificationExtend extends WebRtcIIExpNotification {
    String replyTopic;

    public String getReplyTopic() {
        return replyTopic;
    }

    public void setReplyTopic(String replyTopic) {
        this.replyTopic = replyTopic;
    }
}
