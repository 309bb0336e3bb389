/*
 * Orders ICE servers for a call: servers flagged "pre" come first, servers flagged "post" come
 * last, and the rest are ranked by PingSortServerTask and then trimmed by
 * legacyExtraProcessingAfterPing. Caller probe selection is delegated to a fresh
 * CallTurnProbeSelector on each call. The object keeps no state between calls.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.rtc.call.ICallServerPing
import com.renbenix.obtenix.qmsdk.webrtc.config.util.IceTransportTypeHelper

object CallServerSortManager: ICallServerPing {

    suspend fun sortIceServersWithFlagSupport(
        iceServers: List<IceServer>
    ): List<IceServer> {

        val preIceServerList = mutableListOf<IceServer>()
        val postIceServerList = mutableListOf<IceServer>()
        val pingIceServerList = mutableListOf<IceServer>()

        val sh = CommaSeparatorStringHelper()

        iceServers.forEach { ice ->
            when {
                // "post" is tested before "pre", so a flag the helper matches for both lands in
                // the post list.
                sh.isStrContainsValue(ice.flag, "post") ->
                    postIceServerList += ice

                sh.isStrContainsValue(ice.flag, "pre") ->
                    preIceServerList += ice

                else ->
                    pingIceServerList += ice
            }
        }

        // Pinging is skipped when every server is flagged, so the result is then just the pre list
        // followed by the post list.
        val pingTimeSortedIceServerList = if (pingIceServerList.isEmpty()) {
            emptyList()
        } else {
            val pingSortServerTask = PingSortServerTask(pingIceServerList)
            legacyExtraProcessingAfterPing(pingSortServerTask.pingSort())
        }

        // Flagged servers keep their input order; only the middle group is reordered by ping time.
        val finalIceServerList = mutableListOf<IceServer>()
        finalIceServerList += preIceServerList
        finalIceServerList += pingTimeSortedIceServerList
        finalIceServerList += postIceServerList

        Logger.info(
            "sortIceServersWithFlagSupport: total=${iceServers.size}, " +
                "pre=${preIceServerList.size}, ping=${pingIceServerList.size}, post=${postIceServerList.size}"
        )

        return finalIceServerList
    }

    suspend fun selectCallerProbeIceServers(
        iceServers: List<IceServer>
    ): CallTurnProbeSelection {
        return CallTurnProbeSelector().select(iceServers)
    }

    /**
     * Keeps the first three TURN-prefixed servers in ping order and drops all non-TURN servers
     * from the output. When relay is not forced, it appends a STUN copy of each kept TURN server.
     * For example, five TURN and two STUN inputs give three TURN followed by three STUN.
     */
    private fun legacyExtraProcessingAfterPing(pingTimeSortedIceServerList: List<IceServer>):List<IceServer>{
        val finalIceServerList = mutableListOf<IceServer>()

        val isIceForceRelayForThisCall =
            IceTransportTypeHelper().isIceForceRelayForThisCall()

        val turnServers = mutableListOf<IceServer>()

        val iterator = pingTimeSortedIceServerList.iterator()

        // These stay empty when no non-TURN server appears, or when relay is forced, and the STUN
        // copies then carry empty credentials.
        var credentialUser: String = ""
        var credentialPassword: String = ""

        var index = 0

        while (iterator.hasNext()) {
            val iceServer = iterator.next()

            if (IceServerHelper.isIceServerTurnTypePrefix(iceServer)) {

                if (index < 3) {
                    finalIceServerList.add(iceServer)
                    turnServers.add(iceServer)
                    index++
                }

            }else{
                // Each non-TURN server overwrites the previous one, so only the last one's
                // credentials are used.
                if (!isIceForceRelayForThisCall) {
                    credentialUser = iceServer.username ?: ""
                    credentialPassword = iceServer.password ?: ""
                }
            }

        }

        if (!isIceForceRelayForThisCall) {
            turnServers.forEach {
                finalIceServerList.add(
                    IceServer(
                        it.uri?.replaceFirst("turn", "stun"),
                        credentialUser,
                        credentialPassword))
            }
        }

        return finalIceServerList
    }

    /**
     * Does nothing, since this object holds no ping task to drop.
     */
    override fun invalidatePingTask() {
    }

}
