/*
 * Groups the string encoding of the voice-talk on/off value with the error-code strings used next
 * to it.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

/**
 * 遥控共享语音对讲状态 / 设置合同。
 */
object StatefulRemoteControlVoiceTalkPayload {
    /**
     * The enabled state travels as these lowercase strings, not as a Boolean.
     */
    const val VALUE_ENABLED = "true"
    const val VALUE_DISABLED = "false"

    const val ERROR_STALE_REQUEST = "stale_request"
    const val ERROR_SESSION_ENDED = "session_ended"
    const val ERROR_PEER_MISMATCH = "peer_mismatch"
    const val ERROR_NOT_SCREEN_SHARING = "not_screen_sharing"
    const val ERROR_INVALID_VALUE = "invalid_value"
    const val ERROR_UNSUPPORTED = "unsupported"
    const val ERROR_UPDATE_FAILED = "update_failed"
}
