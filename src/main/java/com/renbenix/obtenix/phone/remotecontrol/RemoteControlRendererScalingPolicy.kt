/*
 * Picks the WebRTC fullscreen scaling type. The saved-value provider is called only for calls that
 * are not remote control, so no saved value is read when aspect-fit is forced. A null from the
 * provider falls back to the default.
 */
package com.renbenix.obtenix.phone.remotecontrol

import org.webrtc.RendererCommon

/**
 * 远程操控通话的全屏渲染始终使用适配展示；其他通话使用已保存的缩放方式，没有则用默认值。
 */
object RemoteControlRendererScalingPolicy {

    val REQUIRED_REMOTE_CONTROL_SCALING_TYPE: RendererCommon.ScalingType =
        RendererCommon.ScalingType.SCALE_ASPECT_FIT

    fun resolveFullscreenScalingType(
        isRemoteControlCall: Boolean,
        defaultScalingType: RendererCommon.ScalingType,
        savedScalingTypeProvider: () -> RendererCommon.ScalingType?,
    ): RendererCommon.ScalingType {
        return if (isRemoteControlCall) {
            REQUIRED_REMOTE_CONTROL_SCALING_TYPE
        } else {
            savedScalingTypeProvider() ?: defaultScalingType
        }
    }
}
