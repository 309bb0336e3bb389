/*
 * Holds source tags that record where a video resolution came from. It also provides helpers that
 * validate a resolution code and pick the device peer from a list of candidates.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

object PhoneToDeviceVideoResolutionPolicy {
    // --- source tracking ---
    const val SOURCE_CONFIRMED_CACHE: String = "confirmed_cache"
    const val SOURCE_PREFLIGHT_QUERY: String = "preflight_query"
    const val SOURCE_FALLBACK_NO_DEVICE_PEER: String = "fallback_no_device_peer"
    const val SOURCE_FALLBACK_READ_FAILED: String = "fallback_read_failed"
    const val SOURCE_FALLBACK_NO_CONFIRMED_RESOLUTION: String = "fallback_no_confirmed_resolution"

    const val SOURCE_REMOTE_SETTING_RSP: String = "remote_setting_rsp"
    const val SOURCE_REMOTE_SETTING_SET_OK: String = "remote_setting_set_ok"
    const val SOURCE_REMOTE_SETTING_FRAGMENT_REFRESH: String = "remote_setting_fragment_refresh"

    @JvmStatic
    fun isValidVideoResolution(videoResolution: String?): Boolean {
        // Only these four exact strings pass, and null or any other value gives false.
        return when (videoResolution) {
            "1", "2", "4", "6" -> true
            else -> false
        }
    }

    /**
     * Picks the first candidate in list order that is a device with a positive friendId. An empty
     * list, or one with no match, gives null.
     */
    fun selectDevicePeer(candidates: List<DevicePeerCandidate>): DevicePeerCandidate? =
        candidates.firstOrNull { it.isDevice && it.friendId > 0 }

    fun selectDevicePeerId(candidates: List<DevicePeerCandidate>): Long? =
        selectDevicePeer(candidates)?.friendId

}
