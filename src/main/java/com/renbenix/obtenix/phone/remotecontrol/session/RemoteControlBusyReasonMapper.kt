/*
 * Maps a busy notification to a failure reason: an existCallWay of 4 gives
 * BUSY_EXISTING_REMOTE_CONTROL, and every other value gives BUSY_CALLING.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallBusyNotification

/** 设备 busy 通知原因映射。 */
object RemoteControlBusyReasonMapper {
    fun fromNotification(notification: CallBusyNotification): RemoteControlFailureReason =
        when (notification.existCallWay) {
            4 -> RemoteControlFailureReason.BUSY_EXISTING_REMOTE_CONTROL
            else -> RemoteControlFailureReason.BUSY_CALLING
        }
}
