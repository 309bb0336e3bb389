/*
 * Describes one call participant that may be chosen as the device peer. For fullscreen flags, the
 * answer-side flags take precedence over the offer-side ones.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

data class DevicePeerCandidate(
    val friendId: Long,
    val isDevice: Boolean,
    val appVersion: String? = null,
    val offerFeatureFlags: String? = null,
    val answerFeatureFlags: String? = null
) {
    fun fullscreenFeatureFlags(): String? = answerFeatureFlags ?: offerFeatureFlags
}
