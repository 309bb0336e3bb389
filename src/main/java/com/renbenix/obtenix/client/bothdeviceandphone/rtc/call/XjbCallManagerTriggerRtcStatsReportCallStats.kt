/*
 * Runnable that captures a WebRTC RTCStatsReport and an untyped netWorkSpeedUtils value, then
 * hands both to XjbCallManager.commonTriggerCallStatsProcedure when run.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import org.webrtc.RTCStatsReport

internal class XjbCallManagerTriggerRtcStatsReportCallStats(
    val rtcStatsReport: RTCStatsReport,
    val netWorkSpeedUtils: Any?
) : Runnable {
    override fun run() {
        XjbCallManager.commonTriggerCallStatsProcedure(rtcStatsReport, netWorkSpeedUtils)
    }
}
