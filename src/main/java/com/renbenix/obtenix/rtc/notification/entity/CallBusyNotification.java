/*
 * Busy notification describing the call already in progress, its peer user id and call way, filled
 * by CommonNotificationBuilder.buildCallBusyNotification.
 */
package com.renbenix.obtenix.rtc.notification.entity;

import com.renbenix.common.notification.Notification;

/**
 * =======================
 * 说明：当前忙线的通知
 * =======================
 */
public class CallBusyNotification extends Notification {
    /**
     * Set to 0 by that builder when the peer list is null or empty.
     */
    protected long peerUserId;      // 当前正在通话的对端ID
    protected int existCallWay;     // 当前正在存在的通话的类型

    public CallBusyNotification() {
        super();
        this.setNotificationType(1005);
    }

    public int getExistCallWay() {
        return existCallWay;
    }

    public void setExistCallWay(int existCallWay) {
        this.existCallWay = existCallWay;
    }

    public long getPeerUserId() {
        return peerUserId;
    }

    public void setPeerUserId(long peerUserId) {
        this.peerUserId = peerUserId;
    }
}
