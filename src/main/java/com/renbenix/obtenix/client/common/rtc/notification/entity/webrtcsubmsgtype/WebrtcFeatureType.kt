package com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype

import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper

/**
 * Tokens that ends exchange to advertise optional features. Each value is matched as an exact
 * string inside a comma-separated list, so a value must never contain a comma, and changing a
 * value breaks matching with ends that still send the old one.
 */
object WebrtcFeatureType {
    /**
     * 支持合并多方通话
     */
    const val FEATURE_FLAG_MERGE_CALL = "mergecall"

    /**
     * for auto answer only 多方
     */
    const val FEATURE_FLAG_SESSION_AUTO_ANSWER = "autoanswer"

    /**
     * for auto answer only 多方
     */
    const val FEATURE_FLAG_SESSION_NEED_MANUAL_ANSWER = "manualanswer"

    /**
     * 支持 bye msg 里带 reason 1：需手动接听的监听
     */
    const val FEATURE_FLAG_SUPPORT_BYE_WITH_REASON_1_MONITORING_WITH_MANUAL_ANSWER = "bye1"

    /**
     * 支持本地开启视频不自动旋转的相关字段和方法。
     */
    const val FEATURE_FLAG_NO_ROTATE = "norotate"

    /**
     * 支持夜视
     */
    const val FEATURE_FLAG_NIGHT_VISION = "nightvision"

    /**
     * 支持两方通话中手机到设备的画面全屏
     */
    const val FEATURE_FLAG_TWO_PARTY_PHONE_TO_DEVICE_FULLSCREEN = "twoPartyPhoneToDeviceFullscreen"

    /**
     * 是否支持倒计时自动接听的功能
     */
    const val FEATURE_FLAG_CALL_ALERT_AUTO_ANSWER_COUNTDOWN= "callalertautoanswercountdown"

    /**
     * 是否支持监听时音频静音
     */
    const val FEATURE_FLAG_MONITORING_AUDIO_MUTED= "monitoringAudioMuted"

    /**
     * 是否支持屏幕共享视频通话
     */
    const val FEATURE_FLAG_SCREEN_SHARING_CALL = "screensharing"

    /**
     * 支持主叫发起 webrtc 连接前主动探测并选择 turn
     */
    const val FEATURE_FLAG_CALLER_TURN_PROBE_SELECT = "callerTurnProbeSelect"

    /**
     * 支持横屏多方会议低负载模式
     */
    const val FEATURE_FLAG_LANDSCAPE_MULTIPARTY_LOW_LOAD = "landscapeMultipartyLowLoad"

    /**
     * 支持 P2P 直连遇到异常 relay candidate 时改走 server 中继兜底
     */
    const val FEATURE_FLAG_P2P_BAD_RELAY_FALLBACK = "p2pBadRelayFallback"

    /**
     * 支持远程控制播报时 App 端本地降低通话音量
     */
    const val FEATURE_FLAG_REMOTE_CONTROL_VOICE_TALK = "remoteControlVoiceTalk"

    /**
     * Builds a new helper on each call and asks it whether featureFlagType is one of the
     * comma-separated entries in featureFlagValuesStr; how null input is handled is up to that
     * helper.
     */
    fun isFeatureIncluded(featureFlagValuesStr: String?, featureFlagType: String): Boolean {
        return CommaSeparatorStringHelper().isStrContainsValue(featureFlagValuesStr, featureFlagType)
    }
}
