/*
 * Response to the push invite that echoes the request's session timestamp; init sets notify_type
 * to 2012.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification

class CallPushInviteResponseNotification : Notification() {
    var sessionTimeStampInReq: Long = 0

    /**
     * A separate field from sessionTimeStampInReq; nothing here copies one into the other.
     */
    @Deprecated("")
    var sesssionTimeStampInReq: Long = 0       //兼容三个s的拼写

    init {
        notify_type = 2012
    }
}
