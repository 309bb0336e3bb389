/*
 * Merges the legacy and base notification contracts by mapping the newer properties onto the
 * legacy ones, so implementers only store notify_type, serialno and senderUid.
 */
package com.renbenix.obtenix.kmp.client.common.rtc.notification

/**
 * 所有通知消息的基类
 */
interface INotification : ILegacyNotification, INotificationBase {

    override var senderUid: Long

    override var senderId: String?
        get() = senderUid.toString()
        set(value) {
            // A null or non-numeric sender id stores 0.
            senderUid = value?.toLongOrNull() ?: 0
        }

    override var notify_type: Int

    override var notificationType: Int
        get() {
            return notify_type
        }
        set(value) {
            notify_type = value
        }

    override var serialno: Long

}
