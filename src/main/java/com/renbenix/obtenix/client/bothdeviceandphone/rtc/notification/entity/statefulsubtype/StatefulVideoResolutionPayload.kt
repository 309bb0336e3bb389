/*
 * Error-code strings for video resolution state, plus a check of whether a resolution string is
 * allowed.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

object StatefulVideoResolutionPayload {
    const val ERROR_UNSUPPORTED = "unsupported"
    const val ERROR_READ_FAILED = "read_failed"
    const val ERROR_INVALID_RESOLUTION = "invalid_resolution"
    const val ERROR_PARSE_FAILED = "parse_failed"

    /**
     * Accepts exactly "1", "2", "4" or "6"; null, "3" and "1080" all return false.
     */
    fun isValidVideoResolution(videoResolution: String?): Boolean {
        return when (videoResolution) {
            "1", "2", "4", "6" -> true
            else -> false
        }
    }
}
