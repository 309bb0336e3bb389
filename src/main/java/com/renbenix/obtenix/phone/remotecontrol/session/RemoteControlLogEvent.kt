/*
 * Lists the events a remote-control session can log. Each constant carries a fixed lowercase
 * string, and RemoteControlLogHelper.format writes that string after "event=". Renaming a constant
 * therefore does not change the text that appears in the logs.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

/**
 * Log searches must use logName, because some logNames do not match their constant names.
 */
enum class RemoteControlLogEvent(val logName: String) {
    ENTER("enter"),
    CONNECT_START("connect_start"),
    DEVICE_RESPONSE("device_response"),
    FIRST_FRAME("first_frame"),
    /**
     * These three log names add a "connect_" prefix and a short time token that the constant names
     * spell out differently.
     */
    THREE_SECOND_SLOW_RESPONSE("connect_3s_slow_response"),
    EIGHT_SECOND_USER_CHOICE("connect_8s_user_choice"),
    TWENTY_SECOND_FAILED("connect_20s_failed"),
    FAILURE("failure"),
    CONTINUE_WAITING("continue_waiting"),
    RECONNECT_START("reconnect_start"),
    RECONNECT_CLEANUP_DONE("reconnect_cleanup_done"),
    RECONNECT_READY("reconnect_ready"),
    EXIT("exit"),
    /**
     * RemoteControlLogHelper.logBusyNotification emits this event, but only for busy notifications
     * that concern screen sharing.
     */
    BUSY("busy"),
    /**
     * The six WEAK_NETWORK_* events are all emitted by RemoteControlNetworkQualityTipController.
     */
    WEAK_NETWORK_SHOW("weak_network_show"),
    WEAK_NETWORK_HIDE("weak_network_hide"),
    WEAK_NETWORK_MANUAL_CLOSE("weak_network_manual_close"),
    WEAK_NETWORK_COOLDOWN("weak_network_cooldown"),
    WEAK_NETWORK_SUPPRESSED("weak_network_suppressed"),
    WEAK_NETWORK_METRICS_MISSING("weak_network_metrics_missing"),
    VOICE_TALK_OPEN_CLICK("voice_talk_open_click"),
    VOICE_TALK_ENABLE_START("voice_talk_enable_start"),
    VOICE_TALK_ENABLE_SUCCESS("voice_talk_enable_success"),
    VOICE_TALK_CLOSE("voice_talk_close"),
    VOICE_TALK_FAILURE("voice_talk_failure"),
    VOICE_TALK_BACKGROUND_CLOSE("voice_talk_background_close"),
    VOICE_TALK_AUDIO_DISABLED("voice_talk_audio_disabled"),
    EXIT_CONFIRM_SHOW("exit_confirm_show"),
    EXIT_CONTINUE("exit_continue"),
    EXIT_CONFIRMED("exit_confirmed"),
    EXIT_DIRECT("exit_direct"),
    BACKGROUND_START("background_start"),
    BACKGROUND_RESUME("background_resume"),
    BACKGROUND_AUTO_END("background_auto_end"),
    EXIT_CLEANUP_START("exit_cleanup_start"),
    EXIT_CLEANUP_DONE("exit_cleanup_done"),
    EXIT_CLEANUP_SKIPPED("exit_cleanup_skipped")
}
