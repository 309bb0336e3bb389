/*
 * Times how fast each ICE server accepts a TCP connection and returns the servers reordered by
 * IceServerComparator using those times. Each kept server gets a PingIceServerBean preset to
 * PingSuspend.DEFAULT_FAIL_TIME_DURATION, and a PingSuspend coroutine is launched for each server
 * that IceServerHelper.isIceServerTurnTypePrefix accepts. All pings share one budget of
 * DEFAULT_FAIL_TIME_DURATION milliseconds, and sorting starts only after they have all ended or
 * the budget has run out.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.webrtc.config.util.IceTransportTypeHelper
import com.renbenix.plugin.substitute.component.IceServerComparator
import com.renbenix.plugin.substitute.common.PingIceServerBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class PingSortServerTask(
    private val iceServers: List<IceServer>
) {

    /**
     * Ping turn服务，并按耗时排序IceServer
     */
    suspend fun pingSort(): List<IceServer> {
        Logger.info("pingSort")
        val iceServerPingTimeList = mutableListOf<PingIceServerBean>()
        val begin = System.currentTimeMillis()
        // The block returns only after every launched ping has finished. At 500 ms it cancels any
        // pings still waiting, and those beans keep the preset 500.
        withTimeoutOrNull(PingSuspend.DEFAULT_FAIL_TIME_DURATION.toLong()) {
            // 仅仅Ping turn服务
            val callConfig = IceTransportTypeHelper()
            val isVoiceMode = callConfig.isIceForceRelayForThisCall()
            for (iceServer in iceServers) {
                // When isVoiceMode is true, servers that this helper rejects are left out of the
                // result entirely. Otherwise they stay in it, unpinged, at the preset time.
                if (IceServerHelper.isIceServerTurnTypePrefix(iceServer)) {
                    val ispb = PingIceServerBean().apply {
                        this.iceServer = iceServer.cloneAsCopy()
                        time = PingSuspend.DEFAULT_FAIL_TIME_DURATION
                    }
                    iceServerPingTimeList.add(ispb)

                    launch {
                        val pingSuspend = PingSuspend()
                        pingSuspend.ping(ispb)
                    }
                } else if (!isVoiceMode) {
                    // 非强制转发时，其他服务不做ping测试，设置一个默认耗时
                    val ispb = PingIceServerBean().apply {
                        this.iceServer = iceServer.cloneAsCopy()
                        time = PingSuspend.DEFAULT_FAIL_TIME_DURATION
                    }
                    iceServerPingTimeList.add(ispb)
                }
            }
        }
        val end = System.currentTimeMillis()
        val cost = end - begin
        iceServerPingTimeList.sortWith(IceServerComparator())
        val pingServer = iceServerPingTimeList.map { it.iceServer }
        Logger.info("ping measure:$cost ms\npingtime:$iceServerPingTimeList")
        return pingServer
    }
}
