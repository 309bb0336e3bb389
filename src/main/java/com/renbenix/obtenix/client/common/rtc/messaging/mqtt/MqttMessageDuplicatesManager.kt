/*
 * Drops repeated notifications by keeping the latest one for each sender and comparing serial
 * numbers. isDuplicatesBlocked must run before updateLastNotificationForDuplicate for the same
 * notification, or it compares the notification with itself.
 */
package com.renbenix.obtenix.client.common.rtc.messaging.mqtt

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.log.Logger
import java.util.concurrent.ConcurrentHashMap

@Suppress("unused")
object MqttMessageDuplicatesManager {
    // 按发送者uid记录最近一条通知，用于判断重复消息

    private val lastpacketList: MutableMap<String, Notification> = ConcurrentHashMap<String, Notification>()
    fun updateLastNotificationForDuplicate(newNoti: Notification) {
        lastpacketList[newNoti.senderUid.toString()] = newNoti
    }
    fun isDuplicatesBlocked(newNoti: Notification): Boolean {
        val lastNoti = lastpacketList[newNoti.senderUid.toString()]
        // For example, a stored serialno of 7 and a new serialno of 7 with notify_type 1001
        // returns true, but with type 1012 it returns false.
        if (lastNoti != null && lastNoti.serialno == newNoti.serialno) { //double, serial no is same
            Logger.info("double r:" + newNoti.notify_type)

            if (newNoti.notify_type != 1013 && newNoti.notify_type != 1012 && newNoti.notify_type != 1104) {
                // 丢弃；1013、1012、1104 不在此丢弃
                return true
            }
        }
        return false
    }
}
