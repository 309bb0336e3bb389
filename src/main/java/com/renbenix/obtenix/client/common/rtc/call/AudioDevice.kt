package com.renbenix.obtenix.client.common.rtc.call

/** Possible audio devices we can switch between. */
enum class AudioDevice {
    /**
     * NONE lets callers report no device without using null.
     */
    SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
}
