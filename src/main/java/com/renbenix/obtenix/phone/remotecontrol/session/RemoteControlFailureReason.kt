/*
 * Reasons a remote-control session can fail, each paired with the string written to logs; a log
 * entry carries one in its reason field.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

enum class RemoteControlFailureReason(val logValue: String) {
    DEVICE_NO_RESPONSE("device_no_response"),
    NETWORK_FAILURE("network_failure"),
    ICE_OR_CHANNEL_FAILURE("ice_or_channel_failure"),
    FIRST_FRAME_TIMEOUT("first_frame_timeout"),
    BLACK_FRAME_TIMEOUT("black_frame_timeout"),
    OPERATION_SLOW("operation_slow"),
    BUSY_EXISTING_REMOTE_CONTROL("busy_existing_remote_control"),
    BUSY_CALLING("busy_calling"),
    RECONNECT_CLEANUP_FAILED("reconnect_cleanup_failed"),
}
