/*
 * Writes a video upload profile's bitrate settings into the WebRTC config storage as runtime
 * override parameters, and can snapshot and later reinstate the overrides that were there before.
 * apply writes a profile under three keys, and capture reads them back into a RuntimeSnapshot.
 * restore clears all three keys and then rewrites only the values the snapshot held. A caller that
 * captures before apply can use restore to return to the earlier state.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl
import com.renbenix.obtenix.log.Logger

object VideoCallRuntimeUploadProfileOverride {
    /**
     * These are the keys that clear and restore remove, so any key added to runtimeOverrides must
     * also be listed here or it will survive a clear.
     */
    val RUNTIME_OVERRIDE_KEYS = arrayOf(
        "com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM",
        "VIDEO_BITRATE",
        "org.appspot.apprtc.VIDEO_BITRATE"
    )

    data class RuntimeSnapshot(
        val googleBitrateParam: String?,
        val senderMaxKbps: Int?
    ) {
        // Blank bitrate text counts as absent, which matches restore skipping blank values.
        val isEmpty: Boolean
            get() = googleBitrateParam.isNullOrBlank() && senderMaxKbps == null
    }

    fun apply(profile: VideoCallUploadProfile, reason: String) {
        WebrtcConfigXjbStorageImpl.setRuntimeOverrideParameters(runtimeOverrides(profile))
        Logger.info("VideoCallRuntimeUploadProfileOverride apply: ${profile.toLogFields()}, reason=$reason")
    }

    fun clear(reason: String) {
        WebrtcConfigXjbStorageImpl.clearRuntimeOverrideParameters(*RUNTIME_OVERRIDE_KEYS)
        Logger.info("VideoCallRuntimeUploadProfileOverride clear: reason=$reason")
    }

    fun capture(): RuntimeSnapshot {
        val googleBitrateParam = WebrtcConfigXjbStorageImpl
            .getRuntimeOverrideParameter("com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM")
        // Falls back to the apprtc key when the plain bitrate key is unset
        val senderMaxKbps = WebrtcConfigXjbStorageImpl
            .getRuntimeOverrideParameter("VIDEO_BITRATE")
            ?: WebrtcConfigXjbStorageImpl
                .getRuntimeOverrideParameter("org.appspot.apprtc.VIDEO_BITRATE")
        return RuntimeSnapshot(
            googleBitrateParam = googleBitrateParam,
            senderMaxKbps = senderMaxKbps.toPositiveIntOrNull()
        )
    }

    fun restore(snapshot: RuntimeSnapshot?, reason: String) {
        // A null or empty snapshot means no overrides were present, so restoring means removing
        // them all.
        if (snapshot == null || snapshot.isEmpty) {
            clear(reason)
            return
        }
        val overrides = linkedMapOf<String, String>()
        snapshot.googleBitrateParam?.takeIf { it.isNotBlank() }?.let {
            overrides["com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM"] = it
        }
        snapshot.senderMaxKbps?.let {
            val value = it.toString()
            overrides["VIDEO_BITRATE"] = value
            overrides["org.appspot.apprtc.VIDEO_BITRATE"] = value
        }
        // Clearing first drops keys the snapshot lacks. For example, a snapshot holding only
        // senderMaxKbps=1200 leaves no stale google bitrate value from an applied profile.
        WebrtcConfigXjbStorageImpl.clearRuntimeOverrideParameters(*RUNTIME_OVERRIDE_KEYS)
        WebrtcConfigXjbStorageImpl.setRuntimeOverrideParameters(overrides)
        Logger.info(
            "VideoCallRuntimeUploadProfileOverride restore: " +
                "googleBitrate=${snapshot.googleBitrateParam ?: "empty"}, " +
                "senderMaxKbps=${snapshot.senderMaxKbps ?: "empty"}, reason=$reason"
        )
    }

    /**
     * Both bitrate keys get the same text, so maxKbps 1800 gives "1800" for each, beside the JSON
     * range string.
     */
    fun runtimeOverrides(profile: VideoCallUploadProfile): Map<String, String> {
        val maxKbpsText = profile.senderMaxKbps.toString()
        return mapOf(
            "com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM" to profile.googleBitrateParam,
            "VIDEO_BITRATE" to maxKbpsText,
            "org.appspot.apprtc.VIDEO_BITRATE" to maxKbpsText
        )
    }

    /**
     * Trims, parses and keeps only values above zero, so " 1500 " gives 1500, while "0", "-5" or
     * "abc" give null.
     */
    private fun String?.toPositiveIntOrNull(): Int? = this
        ?.trim()
        ?.toIntOrNull()
        ?.takeIf { it > 0 }
}
