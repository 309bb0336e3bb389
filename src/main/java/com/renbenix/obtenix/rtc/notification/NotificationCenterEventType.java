/*
 * Event keys for NotificationCenterEventObserver, covering stateful request and reply
 * notifications and the success or error outcome of the bind HTTP request.
 */
package com.renbenix.obtenix.rtc.notification;

/**
 * 名称: NotificationCenterEventType.java
 * 描述: RTC通知管理中心消息类型的定义,此枚举对应{@link NotificationCenterEventObserver}中事件分发的事件类型
 **/
public enum NotificationCenterEventType {
    // 有状态的通知,有request有response
    C2C_NOTIFY_TYPE_STATEFUL_REQUEST,
    C2C_NOTIFY_TYPE_STATEFUL_REPLY,

    // bind的http请求被成功响应
    C2C_NOTIFY_TYPE_BIND_RSP_SECCUSS,

    // bind的http请求出错,对应类：BindErrorResponseNotification
    C2C_NOTIFY_TYPE_BIND_RSP_ERROR,
}
