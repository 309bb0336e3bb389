/*
 * Remembers the chosen WebRTC video scaling between sessions by mapping the two supported
 * RendererCommon.ScalingType values to fixed strings in shared preferences and back.
 */
package com.renbenix.obtenix.phone.rtc.call

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

import org.webrtc.RendererCommon

object PhoneVideoScalingTypeStorage {

    private const val PREF_KEY_PHONE_VIDEO_SCALING_TYPE = "phone_video_scaling_type"
    private const val VALUE_SCALE_ASPECT_FILL = "SCALE_ASPECT_FILL"
    private const val VALUE_SCALE_ASPECT_FIT = "SCALE_ASPECT_FIT"

    fun getSavedScalingType(): RendererCommon.ScalingType? {
        // A missing key reads as the empty default, which matches neither constant, so callers get
        // null and must pick their own default.
        return when (val value = PreferenceUtil.getInstance().getString(PREF_KEY_PHONE_VIDEO_SCALING_TYPE, "")) {
            VALUE_SCALE_ASPECT_FILL -> RendererCommon.ScalingType.SCALE_ASPECT_FILL
            VALUE_SCALE_ASPECT_FIT -> RendererCommon.ScalingType.SCALE_ASPECT_FIT
            else -> null
        }
    }

    fun saveScalingType(scalingType: RendererCommon.ScalingType) {
        // Any other scaling type returns early and leaves the stored value unchanged.
        val value = when (scalingType) {
            RendererCommon.ScalingType.SCALE_ASPECT_FILL -> VALUE_SCALE_ASPECT_FILL
            RendererCommon.ScalingType.SCALE_ASPECT_FIT -> VALUE_SCALE_ASPECT_FIT
            else -> return
        }
        PreferenceUtil.getInstance().setString(PREF_KEY_PHONE_VIDEO_SCALING_TYPE, value)
    }
}
