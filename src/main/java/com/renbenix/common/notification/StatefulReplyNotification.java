package com.renbenix.common.notification;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

/**
 * 有状态请求对应的回复消息的基类。
 * state carries the request's state unchanged, so the requester can find the waiting callback.
 * It stays null until set.
 */
public class StatefulReplyNotification extends Notification {
    String state; // 对应请求的状态标识

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
