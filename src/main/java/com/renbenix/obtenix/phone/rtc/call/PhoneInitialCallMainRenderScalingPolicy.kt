/*
 * Chooses the fullscreen scaling type from call flags in a fixed order: the remote control check
 * first, then the outgoing-video-waiting check, then the saved preference with the default as
 * fallback.
 */
package com.renbenix.obtenix.phone.rtc.call

import com.renbenix.obtenix.phone.remotecontrol.RemoteControlRendererScalingPolicy
import org.webrtc.RendererCommon

/**
 * 手机端首次进入主通话渲染层时解析全屏缩放类型。
 *
 * 只有出呼叫、视频通话且尚未连接时，才忽略保存的偏好，使用默认缩放类型。
 * 连接成功或入呼叫后恢复普通偏好解析。
 */
internal object PhoneInitialCallMainRenderScalingPolicy {

    fun resolveFullscreenScalingType(
        isCallOut: Boolean,
        isAudioCall: Boolean,
        isRemoteControlCall: Boolean,
        isCallConnected: Boolean,
        defaultScalingType: RendererCommon.ScalingType,
        savedScalingTypeProvider: () -> RendererCommon.ScalingType?
    ): RendererCommon.ScalingType {
        // Checked first, so a remote control call ignores both the default and any saved
        // preference.
        if (isRemoteControlCall) {
            return RemoteControlRendererScalingPolicy.REQUIRED_REMOTE_CONTROL_SCALING_TYPE
        }
        return if (isOutgoingVideoCallWaitingPage(isCallOut, isAudioCall, isCallConnected)) {
            defaultScalingType
        } else {
            // The provider is invoked only on this branch, so the waiting page never reads the
            // saved value.
            savedScalingTypeProvider() ?: defaultScalingType
        }
    }

    private fun isOutgoingVideoCallWaitingPage(
        isCallOut: Boolean,
        isAudioCall: Boolean,
        isCallConnected: Boolean
    ): Boolean {
        return isCallOut && isAudioCall.not() && isCallConnected.not()
    }
}
