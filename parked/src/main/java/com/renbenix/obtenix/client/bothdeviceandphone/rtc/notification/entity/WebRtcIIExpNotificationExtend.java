package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity;

import com.obtenix.qmsdk.common.WebRtcIIExpNotification;

public class WebRtcIIExpNotificationExtend extends WebRtcIIExpNotification {
    String replyTopic;

    public String getReplyTopic() {
        return replyTopic;
    }

    public void setReplyTopic(String replyTopic) {
        this.replyTopic = replyTopic;
    }
}
