/*
 * Holds a baseline and a current screen-capture frame sample, and decides from them whether
 * capture is still producing new frames.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class StatefulRemoteControlScreenCaptureFreshnessInfo(
    val supported: Boolean = true,
    val fresh: Boolean = false,
    val reason: String? = null,
    val baselineFrameCount: Long = 0,
    val currentFrameCount: Long = 0,
    val waitMs: Long = 0,
    val baselineStats: String? = null,
    val currentStats: String? = null,
    val errorCode: String? = null
) {
    /**
     * The frame count must strictly grow: with baseline 10 and current 10 this is false even when
     * fresh is true and errorCode is null.
     */
    fun isFreshEnough(): Boolean = supported && fresh && errorCode == null && currentFrameCount > baselineFrameCount

    /**
     * Unsupported capture is never reported as stalled, and never as fresh.
     */
    fun isStalled(): Boolean = supported && !isFreshEnough()
}
