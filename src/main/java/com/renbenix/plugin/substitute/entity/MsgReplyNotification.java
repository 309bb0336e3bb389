package com.renbenix.plugin.substitute.entity;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

/**
 * 消息回复通知（notify_type 13），msg 为回复内容
 */
public class MsgReplyNotification extends Notification {
    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
