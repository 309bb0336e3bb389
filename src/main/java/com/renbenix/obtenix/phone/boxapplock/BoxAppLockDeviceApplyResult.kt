/*
 * Lists every outcome of a box app lock apply request as a sealed hierarchy, so callers can match
 * on it exhaustively. Each fixed failure is an object with a constant reason string, DeviceError
 * carries a reason taken from the reply, and AckOk carries the parsed reply, leaving reason null.
 */
package com.renbenix.obtenix.phone.boxapplock

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.BoxAppLockApplyReply

sealed class BoxAppLockDeviceApplyResult {
    open val reason: String? = null

    data class AckOk(val reply: BoxAppLockApplyReply) : BoxAppLockDeviceApplyResult()

    data class DeviceError(override val reason: String?) : BoxAppLockDeviceApplyResult()

    object Offline : BoxAppLockDeviceApplyResult() {
        override val reason: String = "device_offline"
    }

    object PhoneOffline : BoxAppLockDeviceApplyResult() {
        override val reason: String = "phone_connection_unavailable"
    }

    object DeviceStatusUnknown : BoxAppLockDeviceApplyResult() {
        override val reason: String = "device_status_unknown"
    }

    object Unsupported : BoxAppLockDeviceApplyResult() {
        override val reason: String = "unsupported"
    }

    object SendFailed : BoxAppLockDeviceApplyResult() {
        override val reason: String = "send_failed"
    }

    object Timeout : BoxAppLockDeviceApplyResult() {
        override val reason: String = "timeout"
    }
}
