/*
 * Notification subclass describing a busy peer and the existing call. Its init block sets
 * notificationType and notify_type to the same value, 1005.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification

class CallBusyNotification : Notification() {
    var peerUserId: Long = 0
    var busyPeerDisplayName: String? = null
    var busyPeerPhone: String? = null
    var existCallWay: Int = 0
    var reason: String? = null

    init {
        notificationType = 1005
        notify_type = 1005

    }
}
