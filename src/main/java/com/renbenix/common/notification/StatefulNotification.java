package com.renbenix.common.notification;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

/**
 * 有状态的请求消息的基类。
 * The sender puts its own topic in replyTopic and a unique tag in state; the receiver answers on
 * replyTopic and copies state into its reply, so the sender can match the reply to the request.
 * Both stay null until set.
 */
public class StatefulNotification extends Notification {
    String replyTopic; // 回复消息发往的主题
    String state;      // 请求的状态标识，原样带回到回复中

    public String getReplyTopic() {
        return replyTopic;
    }

    public void setReplyTopic(String replyTopic) {
        this.replyTopic = replyTopic;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
