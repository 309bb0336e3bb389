/*
 * Serializable base notification that stores the three legacy fields, each defaulting to zero.
 * INotification maps the newer properties onto them.
 */
package com.renbenix.obtenix.kmp.client.common.rtc.notification

import kotlinx.serialization.Serializable

/**
 * 所有通知消息的基类
 */
@Serializable
open class Notification : INotification {
    override var notify_type: Int = 0
    override var serialno: Long = 0
    override var senderUid: Long = 0
}
