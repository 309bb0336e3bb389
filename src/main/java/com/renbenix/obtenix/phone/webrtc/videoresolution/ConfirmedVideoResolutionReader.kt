package com.renbenix.obtenix.phone.webrtc.videoresolution

/**
 * Reads the confirmed video resolution of the given device user.
 */
interface ConfirmedVideoResolutionReader {
    /**
     * The result may be null; the policy accepts only "1", "2", "4" or "6".
     */
    fun getConfirmedVideoResolution(deviceUserId: Long): String?
}
