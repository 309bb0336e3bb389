/*
 * Shared string constants that name two screen-capture error conditions, kept as compile-time
 * strings rather than an enum.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

object StatefulRemoteControlScreenCapturePayload {
    const val ERROR_ACTUAL_FRAME_STALLED = "actual_frame_stalled"
    const val ERROR_CAPTURE_UNAVAILABLE = "capture_unavailable"
}
