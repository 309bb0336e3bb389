/*
 * A snapshot of the runtime values the baseline resolver reads: the current frame rate, the stored
 * resolution text and an optional phone-to-device relay upload profile, which defaults to null.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.VideoCallUploadProfile

data class TwoPartyVideoQualityBaselineInput(
    val currentVideoFps: Int,
    val videoResolution: String?,
    val phoneToDeviceRelayUploadProfile: VideoCallUploadProfile? = null
)
