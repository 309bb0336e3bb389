/*
 * Declares the common notification properties: sender id, type code and serial number.
 */
package com.renbenix.obtenix.kmp.client.common.rtc.notification

/**
 * 所有通知消息的基类
 */
interface INotificationBase {

    var senderId: String?

    var notificationType: Int

    var serialno: Long

}
