/*
 * Open Notification subclass for a push call invite: a topic plus session and invite timestamps
 * that default to 0. Init sets notify_type to 2011.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification

open class CallPushInviteRequestNotification  : Notification() {

    var topic: String? = null

    /**
     * 会话时间戳
     */
    var sessionTimeStamp: Long = 0

    /**
     * 邀请时刻的时间戳
     */
    var inviteTimeStamp: Long = 0

    /**
     * This runs before any subclass init, so a subclass may still overwrite notify_type.
     */
    init {
        notify_type = 2011
    }

}
