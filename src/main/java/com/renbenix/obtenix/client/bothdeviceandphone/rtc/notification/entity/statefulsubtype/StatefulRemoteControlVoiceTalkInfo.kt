/*
 * Immutable remote-control voice-talk state: whether it is supported and enabled, plus an optional
 * error code and message.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class StatefulRemoteControlVoiceTalkInfo(
    val supported: Boolean = true,
    val enabled: Boolean = false,
    val errorCode: String? = null,
    val errorMessage: String? = null
)
