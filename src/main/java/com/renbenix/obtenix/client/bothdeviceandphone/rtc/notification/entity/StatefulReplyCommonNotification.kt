/*
 * Open reply notification built on StatefulReplyNotification. replyType holds one of the
 * companion's status strings and replyData holds a free-form string. Init sets notify_type to
 * 1040.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity

import com.renbenix.common.notification.StatefulReplyNotification

open class StatefulReplyCommonNotification : StatefulReplyNotification() {

    /**
     * ok: 操作正确成功,
     * error: 操作错误失败,
     * requesttypenotsupported: 不支持的请求类型
     */
    @JvmField
    var replyType: String? = null

    /**
     * Like replyType, this is exposed to Java as a plain field; its content format is not set
     * here.
     */
    @JvmField
    var replyData: String? = null

    companion object {
        const val REPLY_TYPE_OK = "ok"
        const val REPLY_TYPE_ERROR = "error"
        const val REPLY_TYPE_REQUEST_TYPE_NOT_SUPPORTED = "requesttypenotsupported"
    }

    /**
     * Subclass init blocks run after this one and can replace this value.
     */
    init {
        notify_type = 1040
    }
}
