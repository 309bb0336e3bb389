/*
 * Describes one video upload target and renders its kbps range as JSON and as log text.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall

data class VideoCallUploadProfile(
    val name: String,
    val width: Int,
    val height: Int,
    val fps: Int,
    val minKbps: Int,
    val startKbps: Int,
    val maxKbps: Int
) {
    val senderMaxKbps: Int
        get() = maxKbps

    /**
     * With min 600, start 1000 and max 1800 this yields
     * {"minValue":600,"startValue":1000,"maxValue":1800}.
     */
    val googleBitrateParam: String
        get() = """{"minValue":$minKbps,"startValue":$startKbps,"maxValue":$maxKbps}"""

    fun toLogFields(): String = "profile=$name, target=${width}x$height@$fps, " +
            "sdp=$minKbps/$startKbps/${maxKbps}K, senderMaxKbps=$senderMaxKbps"
}
