package com.renbenix.obtenix.client.common.rtc.notification

/**
 * Event types passed to trigger; the dispatcher raises only STATEFUL_REQUEST and CALL_BUSY.
 */
enum class NotificationCenterEventType() {
    /**
     * 有请求内容Stateful 上行请求
     */
    C2C_NOTIFY_TYPE_STATEFUL_REQUEST,

    /**
     * Stateful 有应答，内容是下行应答
     */
    C2C_NOTIFY_TYPE_STATEFUL_REPLY,

    /**
     * Stateful 有请求内容 针对C2C绑定应答(即成为好友,回复成功)
     */
    C2C_NOTIFY_TYPE_BIND_RSP_SECCUSS,

    /**
     * Stateful 有请求内容 针对C2C绑定应答(即成为好友,回复失败)
     */
    C2C_NOTIFY_TYPE_BIND_RSP_ERROR,

    /**
     * 忙线通知
     */
    C2C_NOTIFY_TYPE_CALL_BUSY,
}
