/*
 * Builds the callee's ICE server list by copying every remote server and then appending local TURN
 * servers whose normalized endpoint is not already present, up to MAX_MERGED_TURN_COUNT TURN
 * entries in total. Remote entries keep their order and are never dropped, even beyond the cap,
 * and local non-TURN servers are skipped. The result bundles the list with counts and a
 * pipe-joined endpoint summary.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper

object CalleeTurnIceMerger {
    /**
     * Remote TURN entries count toward this cap, so 4 remote TURN servers allow at most 2 local
     * ones, and 6 or more allow none.
     */
    const val MAX_MERGED_TURN_COUNT = 6

    fun merge(
        remoteIceServers: List<IceServer>,
        localIceServers: List<IceServer> = emptyList()
    ): CalleeTurnIceMergeResult {
        val merged = remoteIceServers.map { it.cloneAsCopy() }.toMutableList()
        val existingEndpointKeys = LinkedHashSet<String>()
        var remoteTurnCount = 0
        merged.forEach { iceServer ->
            if (IceServerHelper.isIceServerTurnTypePrefix(iceServer)) {
                remoteTurnCount += 1
                // A remote TURN entry whose key is null is still counted but not registered, so it
                // cannot mark a local entry as a duplicate.
                CallTurnEndpointKey.normalizedTurnEndpointKey(iceServer)?.let(existingEndpointKeys::add)
            }
        }
        val localTurnCount = localIceServers.count { IceServerHelper.isIceServerTurnTypePrefix(it) }
        // Running TURN count used to cap how many local entries get appended
        var turnCount = remoteTurnCount
        var appendedLocalTurnCount = 0
        var duplicateCount = 0
        localIceServers.forEach { local ->
            if (!IceServerHelper.isIceServerTurnTypePrefix(local)) {
                return@forEach
            }
            // A local TURN entry with no normalizable key is dropped and is counted in neither
            // duplicateCount nor appendedLocalTurnCount.
            val key = CallTurnEndpointKey.normalizedTurnEndpointKey(local) ?: return@forEach
            // The duplicate check runs before the cap check, so duplicates are still counted after
            // the cap is reached; appended keys join the set, so repeats among local entries count
            // too.
            if (key in existingEndpointKeys) {
                duplicateCount += 1
                return@forEach
            }
            if (turnCount >= MAX_MERGED_TURN_COUNT) {
                return@forEach
            }
            existingEndpointKeys.add(key)
            merged.add(
                local.cloneAsCopy().apply {
                    // Only the appended copy has caller_probe_selected passed through removeFlag,
                    // and remote entries keep their flags as received.
                    flag = CallTurnProbeSelector.removeFlag(flag, "caller_probe_selected")
                }
            )
            turnCount += 1
            appendedLocalTurnCount += 1
        }
        // Only TURN entries are ever appended, so this equals remoteTurnCount plus
        // appendedLocalTurnCount.
        val mergedTurnCount = merged.count { IceServerHelper.isIceServerTurnTypePrefix(it) }
        val selectedFlagCount = merged.count {
            CommaSeparatorStringHelper().isStrContainsValue(
                it.flag,
                "caller_probe_selected"
            )
        }
        // turnOrderSummary joins TURN endpoints in merged order with '|', skips any that
        // formatTurnEndpointForLog returns null for, and becomes "none" when blank.
        return CalleeTurnIceMergeResult(
            iceServers = merged,
            remoteTurnCount = remoteTurnCount,
            localTurnCount = localTurnCount,
            appendedLocalTurnCount = appendedLocalTurnCount,
            mergedTurnCount = mergedTurnCount,
            duplicateCount = duplicateCount,
            selectedFlagCount = selectedFlagCount,
            turnOrderSummary = merged
                .filter { IceServerHelper.isIceServerTurnTypePrefix(it) }
                .mapNotNull { CallTurnEndpointKey.formatTurnEndpointForLog(it) }
                .joinToString("|")
                .ifBlank { "none" }
        )
    }
}
