/*
 * Returns true only at a call's final end when neither the current nor the latest flags show
 * screen sharing or monitoring.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

object VideoCallHistoryEndGuard {

    fun shouldRecordAtCallEnd(
        isCallFinalEnd: Boolean,
        currentScreenSharing: Boolean,
        latestScreenSharing: Boolean,
        currentMonitoring: Boolean,
        latestMonitoring: Boolean,
    ): Boolean {
        if (!isCallFinalEnd) {
            return false
        }
        // Either flag counts: current false with latest true still blocks recording.
        val endedScreenSharing = currentScreenSharing || latestScreenSharing
        val endedMonitoring = currentMonitoring || latestMonitoring
        return !endedScreenSharing && !endedMonitoring
    }
}
