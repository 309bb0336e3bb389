/*
 * Runnable that holds a possibly null array of WebRTC StatsReport objects and forwards it, with
 * netWorkSpeedUtils, to XjbCallManager.commonTriggerCallStatsProcedure when run.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import org.webrtc.StatsReport

internal class XjbCallManagerTriggerStatsReportArrayCallStats(
    val reports: Array<StatsReport>?,
    val netWorkSpeedUtils: Any?
) : Runnable {
    override fun run() {
        XjbCallManager.commonTriggerCallStatsProcedure(reports, netWorkSpeedUtils)
    }
}
