package com.renbenix.obtenix.qmsdk.webrtc.audio

import com.renbenix.obtenix.qmsdk.webrtc.config.IWebrtcConfigXjbStorage

/**
 * Audio device settings for the M144 webrtc, chosen by KEY_RTC_M144_AUDIO_PROFILE:
 * "1" is the raw profile (the ADM keeps its own defaults and no qm extra value is set); any other
 * value, "0" by default, takes the audio source, sample rate and low-latency flag from their own
 * storage keys. A field left null keeps the builder's default.
 */
class M144AudioProfile private constructor(
    val label: String,
    val isRawNoQm: Boolean,
    val audioSource: Int?,
    val sampleRateHz: Int?,
    val lowLatency: Boolean?,
) {
    companion object {
        const val VALUE_QM = "0"
        const val VALUE_RAW_NO_QM = "1"

        @JvmStatic
        fun fromStorage(storage: IWebrtcConfigXjbStorage?): M144AudioProfile {
            val value = storage?.getParameter(IWebrtcConfigXjbStorage.KEY_RTC_M144_AUDIO_PROFILE)
            if (VALUE_RAW_NO_QM == value) {
                return M144AudioProfile("raw_no_qm", true, null, null, null)
            }
            // -1 (the stored default) means the platform's default source.
            val audioSource = storage?.getParameter(IWebrtcConfigXjbStorage.KEY_AUDIO_SOURCE)
                ?.trim()?.toIntOrNull()?.takeIf { it >= 0 }
            val sampleRateHz = storage?.getParameter(IWebrtcConfigXjbStorage.KEY_RTC_ADM_SAMPLE_HZ_IN)
                ?.trim()?.toIntOrNull()?.takeIf { it > 0 }
            val lowLatency = storage?.getParameter(IWebrtcConfigXjbStorage.KEY_RTC_ADM_LOW_LATENCY)
                ?.trim()?.takeIf { it == "true" || it == "false" }?.toBoolean()
            return M144AudioProfile("qm", false, audioSource, sampleRateHz, lowLatency)
        }
    }
}
