/*
 * Picks an upload profile for each call situation. Device relay uses fixed profiles chosen by
 * resolution code, and multiparty calls use fixed profiles chosen by participant count.
 * Phone-to-device relay gets a profile built per call, whose max kbps must be one of the allowed
 * caps. Each lookup returns null when its input is not recognized, so callers must handle having
 * no profile.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall

object VideoCallUploadProfilePolicy {
    const val P2P_DEFAULT_SENDER_MAX_KBPS: Int = 2500
    const val PHONE_TO_DEVICE_RELAY_FPS: Int = 15
    const val PHONE_TO_DEVICE_RELAY_MIN_KBPS: Int = 600
    const val PHONE_TO_DEVICE_RELAY_START_KBPS: Int = 1000
    /**
     * Only these two caps are accepted by phoneToDeviceRelayProfileForMaxKbps, and any other value
     * yields null.
     */
    val PHONE_TO_DEVICE_RELAY_MAX_KBPS: Set<Int> = setOf(1500, 1200)

    val DEVICE_RELAY_HIGH = VideoCallUploadProfile(
        name = "device_relay_hd",
        width = 960,
        height = 540,
        fps = 15,
        minKbps = 600,
        startKbps = 1000,
        maxKbps = 1800
    )
    val DEVICE_RELAY_STANDARD = VideoCallUploadProfile(
        name = "device_relay_sd",
        width = 640,
        height = 480,
        fps = 15,
        minKbps = 400,
        startKbps = 700,
        maxKbps = 1200
    )
    val DEVICE_RELAY_FLUENCY = VideoCallUploadProfile(
        name = "device_relay_fluency",
        width = 480,
        height = 360,
        fps = 12,
        minKbps = 300,
        startKbps = 500,
        maxKbps = 800
    )
    val MULTIPARTY_THREE = VideoCallUploadProfile(
        name = "multiparty_3",
        width = 480,
        height = 360,
        fps = 15,
        minKbps = 300,
        startKbps = 600,
        maxKbps = 900
    )
    val MULTIPARTY_FOUR = VideoCallUploadProfile(
        name = "multiparty_4",
        width = 480,
        height = 360,
        fps = 15,
        minKbps = 250,
        startKbps = 500,
        maxKbps = 700
    )

    /**
     * Codes "6" and "4" share the high profile, while null or any other code returns null.
     */
    fun deviceRelayProfileForResolution(videoResolution: String?): VideoCallUploadProfile? = when (videoResolution) {
        "6", "4" -> DEVICE_RELAY_HIGH
        "2" -> DEVICE_RELAY_STANDARD
        "1" -> DEVICE_RELAY_FLUENCY
        else -> null
    }

    /**
     * Only three or four participants get a profile, so two or five return null.
     */
    fun multipartyProfileForParticipantCount(participantCount: Int): VideoCallUploadProfile? = when (participantCount) {
        3 -> MULTIPARTY_THREE
        4 -> MULTIPARTY_FOUR
        else -> null
    }

    fun phoneToDeviceRelayProfileForMaxKbps(
        maxKbps: Int,
        currentWidth: Int = 0,
        currentHeight: Int = 0
    ): VideoCallUploadProfile? {
        // Width and height default to 0 and are copied as given. For example, maxKbps 1200 at
        // 1280x720 gives phone_to_device_relay_1200k with a 600/1000/1200 range at 15 fps.
        if (maxKbps !in PHONE_TO_DEVICE_RELAY_MAX_KBPS) return null
        return VideoCallUploadProfile(
            name = "phone_to_device_relay_${maxKbps}k",
            width = currentWidth,
            height = currentHeight,
            fps = PHONE_TO_DEVICE_RELAY_FPS,
            minKbps = PHONE_TO_DEVICE_RELAY_MIN_KBPS,
            startKbps = PHONE_TO_DEVICE_RELAY_START_KBPS,
            maxKbps = maxKbps
        )
    }
}
