/*
 * Picks the ICE servers an outgoing call should send by probing UDP TURN servers in parallel and
 * ranking the reachable ones by a quality score. If that is not possible, it falls back to a
 * legacy-sorted list. select runs the fallback sorter first. selectInternal then checks for an
 * empty list, the strict-selection config and probeable targets, and only then probes under one
 * overall timeout; every early exit goes through fallback. On success, buildStrictIceServers puts
 * the best TURN first, flagged "caller_probe_selected", adds at most two more distinct TURN
 * endpoints and, unless relay is forced, derives matching STUN entries. Companion helpers read and
 * edit that flag in comma-separated flag strings.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.webrtc.config.util.IceTransportTypeHelper
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Every collaborator and limit is a constructor parameter, so the probe client, timings, sorter
 * and force-relay check can be replaced. The defaults come from the companion constants.
 */
class CallTurnProbeSelector(
    private val probeClient: TurnProbeClient = StunTurnProbeClient(),
    private val packetCount: Int = DEFAULT_PACKET_COUNT,
    private val perPacketTimeoutMs: Int = DEFAULT_PACKET_TIMEOUT_MS,
    private val totalTimeoutMs: Long = DEFAULT_TOTAL_TIMEOUT_MS,
    private val fallbackSorter: suspend (List<IceServer>) -> List<IceServer> = {
        CallServerSortManager.sortIceServersWithFlagSupport(it)
    },
    private val forceRelayProvider: () -> Boolean = {
        IceTransportTypeHelper().isIceForceRelayForThisCall()
    },
) {
    // The legacy sort runs before the clock starts, so elapsedMs covers only probing and list
    // building, not sorting.
    suspend fun select(iceServers: List<IceServer>): CallTurnProbeSelection {
        val legacySortedCandidates = fallbackSorter(iceServers)
        val start = System.currentTimeMillis()
        return selectInternal(iceServers, legacySortedCandidates)
            .copy(elapsedMs = System.currentTimeMillis() - start)
    }

    private suspend fun selectInternal(
        iceServers: List<IceServer>,
        legacySortedCandidates: List<IceServer>,
    ): CallTurnProbeSelection {
        // With no input, both counts are reported as 0 and the result is whatever the fallback
        // sorter returned for an empty list.
        if (iceServers.isEmpty()) {
            return fallback(
                legacySortedCandidates = legacySortedCandidates,
                fallbackReason = "empty_ice",
                candidateCount = 0,
                probeableCount = 0,
            )
        }
        // The config check runs before URI parsing, so probeableCount is reported as 0 here even
        // if some servers would have been probeable.
        if (!CallTurnProbeConfig.isStrictSelectionEnabled()) {
            return fallback(
                legacySortedCandidates = legacySortedCandidates,
                fallbackReason = "config_off",
                candidateCount = iceServers.size,
                probeableCount = 0,
            )
        }

        // Servers the parser rejects are not probed, but TURN entries among them can still reach
        // the strict list through the fallback candidates.
        val targets =
            iceServers.mapNotNull { turn ->
                TurnProbeUriParser.parseProbeableUdpTurn(turn)
            }
        if (targets.isEmpty()) {
            return fallback(
                legacySortedCandidates = legacySortedCandidates,
                fallbackReason = "no_probeable_udp_turn",
                candidateCount = iceServers.size,
                probeableCount = 0,
            )
        }

        // All probes run concurrently. If the whole batch exceeds totalTimeoutMs (default 1200
        // ms), withTimeoutOrNull yields null and every result is discarded, including those that
        // already finished.
        val results =
            withTimeoutOrNull(totalTimeoutMs) {
                coroutineScope {
                    targets.map { target ->
                        async {
                            // A probe that throws becomes an ordinary result, so one failing
                            // target does not make awaitAll fail for the rest.
                            runCatching {
                                probeClient.probe(
                                    target = target,
                                    username = target.iceServer.username.orEmpty(),
                                    password = target.iceServer.password.orEmpty(),
                                    packetCount = packetCount,
                                    timeoutMs = perPacketTimeoutMs,
                                )
                            }.getOrElse {
                                // A failed result for this target, tagged "exception", with a loss
                                // value of 1.0.
                                TurnProbeTargetResult(
                                    target,
                                    packetCount,
                                    0,
                                    null,
                                    null,
                                    1.0,
                                    "exception",
                                    emptyList(),
                                )
                            }
                        }
                    }.awaitAll()
                }
            } ?: return fallback(
                legacySortedCandidates = legacySortedCandidates,
                fallbackReason = "probe_timeout",
                candidateCount = iceServers.size,
                probeableCount = targets.size,
            )

        // Unreachable results are dropped. The rest are ordered by score, highest first, with ties
        // going to the lower average RTT. A null score counts as 0, and a missing RTT sorts last.
        val scored =
            results
                .filter { it.reachable }
                .sortedWith(
                    compareByDescending<TurnProbeTargetResult> { score(it) ?: 0 }
                        .thenBy { it.rttAvgMs ?: Long.MAX_VALUE },
                )
        // The first entry after sorting is the winner; an empty list means no target answered.
        val selected =
            scored.firstOrNull()
                ?: return fallback(
                    legacySortedCandidates = legacySortedCandidates,
                    fallbackReason = "probe_all_failed",
                    candidateCount = iceServers.size,
                    probeableCount = targets.size,
                )
        // reachableTurns still contains the selected server, but buildStrictIceServers removes it
        // again because its endpoint key has already been seen.
        val strictTurns =
            buildStrictIceServers(
                selectedTurn = selected.target.iceServer,
                reachableTurns = scored.map { it.target.iceServer },
                fallbackIceServers = legacySortedCandidates,
            )
        // Keeps only TURN-prefixed entries, which leaves out the derived STUN entries for the
        // counts and the log.
        val strictUdpTurns = strictTurns.filter { IceServerHelper.isIceServerTurnTypePrefix(it) }
        // The backups are the strict TURN entries without the selected flag, formatted as
        // host:port where the parser accepts them, otherwise as the trimmed URI.
        val backupHosts =
            strictUdpTurns
                .filterNot {
                    CommaSeparatorStringHelper().isStrContainsValue(
                        it.flag,
                        "caller_probe_selected",
                    )
                }.mapNotNull { formatTurnEndpointForLog(it) }
        Logger.info(
            "turn_probe_selector strict selected=${selected.target.host}:${selected.target.port}, " +
                "backupHosts=${backupHosts.joinToString("|").ifBlank { "none" }}, " +
                "candidates=${iceServers.size}, probeable=${targets.size}, strictTurnCount=${strictUdpTurns.size}, strictIceCount=${strictTurns.size}, " +
                "rtt=${selected.rttAvgMs}, loss=${selected.loss}, jitter=${selected.jitterMs}",
        )
        // elapsedMs is left at 0 here and filled in by select.
        return CallTurnProbeSelection(
            strictEnabled = true,
            iceServersForSend = strictTurns,
            fallbackIceServers = legacySortedCandidates.copyIceServers(),
            strictCallerProbeIceServers = strictTurns.copyIceServers(),
            selectedTarget = selected.target,
            selectedResult = selected,
            fallbackReason = "selected",
            fallbackSource = "caller_probe_selected",
            elapsedMs = 0L,
            candidateCount = iceServers.size,
            probeableCount = targets.size,
        )
    }

    // Both lists are built by separate copyIceServers passes, so the list that is sent and the
    // fallback list never share IceServer objects.
    private fun fallback(
        legacySortedCandidates: List<IceServer>,
        fallbackReason: String,
        candidateCount: Int,
        probeableCount: Int,
    ): CallTurnProbeSelection {
        Logger.info(
            "turn_probe_selector fallback_reason=$fallbackReason, candidates=$candidateCount, probeable=$probeableCount, " +
                "fallback_candidate_count=${legacySortedCandidates.size}",
        )
        return CallTurnProbeSelection(
            strictEnabled = false,
            iceServersForSend = legacySortedCandidates.copyIceServers(),
            fallbackIceServers = legacySortedCandidates.copyIceServers(),
            strictCallerProbeIceServers = mutableListOf(),
            selectedTarget = null,
            selectedResult = null,
            fallbackReason = fallbackReason,
            fallbackSource = "legacy_sorted",
            elapsedMs = 0L,
            candidateCount = candidateCount,
            probeableCount = probeableCount,
        )
    }

    // Builds the list in order: selected TURN, then reachable TURNs by score, then legacy-sorted
    // TURNs, capped at MAX_STRICT_TURN_COUNT (3). STUN entries are appended after all TURN
    // entries.
    private fun buildStrictIceServers(
        selectedTurn: IceServer,
        reachableTurns: List<IceServer>,
        fallbackIceServers: List<IceServer>,
    ): MutableList<IceServer> {
        val strictTurns = mutableListOf<IceServer>()
        val seenTurns = linkedSetOf<String>()
        fun addTurn(
            turn: IceServer,
            isSelected: Boolean,
        ) {
            // Once three TURN entries are held, every later candidate is ignored, whatever its
            // source.
            if (strictTurns.size >= MAX_STRICT_TURN_COUNT) {
                return
            }
            if (!IceServerHelper.isIceServerTurnTypePrefix(turn)) {
                return
            }
            // Entries with no normalized endpoint key are skipped. For entries sharing a key, only
            // the first one added is kept.
            val key = CallTurnEndpointKey.normalizedTurnEndpointKey(turn) ?: return
            if (!seenTurns.add(key)) {
                return
            }
            // The flag is changed on the copy from cloneAsCopy, leaving the input entry's flag
            // untouched.
            val next = turn.cloneAsCopy()
            next.flag =
                if (isSelected) {
                    // Only the selected server's entry gets the flag; every other entry has it
                    // stripped, so stale flags from earlier selections do not survive.
                    appendFlag(next.flag, "caller_probe_selected")
                } else {
                    removeFlag(next.flag, "caller_probe_selected")
                }
            strictTurns.add(next)
        }
        addTurn(selectedTurn, isSelected = true)
        reachableTurns.forEach { addTurn(it, isSelected = false) }
        fallbackIceServers.forEach { addTurn(it, isSelected = false) }

        val strictIceServers = strictTurns.toMutableList()
        // When relay is forced for this call, no STUN entries are added and the list holds only
        // TURN servers.
        if (!forceRelayProvider()) {
            // Derive a STUN entry from each strict TURN host, with credentials from the first non-TURN fallback server.
            val fallbackStunTemplate = fallbackIceServers.firstOrNull { !IceServerHelper.isIceServerTurnTypePrefix(it) }
            val seenStuns = linkedSetOf<String>()
            strictTurns.forEach { turn ->
                val stunUri = buildStunUri(turn) ?: return@forEach
                // Deduplicates STUN URIs case-insensitively, so two TURN entries on the same host
                // and port add one STUN entry.
                val key = stunUri.lowercase(Locale.US)
                if (seenStuns.add(key)) {
                    strictIceServers.add(
                        IceServer(
                            uri = stunUri,
                            username = fallbackStunTemplate?.username ?: selectedTurn.username,
                            password = fallbackStunTemplate?.password ?: selectedTurn.password,
                        ),
                    )
                }
            }
        }
        return strictIceServers
    }

    // Example: rtt 100, loss 0.02, jitter 10 gives 0.5*0.4 + 0.6*0.3 + 0.8*0.2 + 0.1 = 0.64, which
    // scores 64. Any metric at or above its threshold adds nothing, so the floor is 10. A result
    // without RTT scores null.
    private fun score(result: TurnProbeTargetResult): Int? {
        if (!result.reachable) {
            return 0
        }
        val rtt = result.rttAvgMs ?: return null
        val jitter = result.jitterMs ?: 0L
        val lossRatio = result.loss.coerceIn(0.0, 1.0)
        // Weighted: RTT 40%, loss 30%, jitter 20%, plus a 10% base.
        val value =
            (1.0 - min(rtt / RTT_THRESHOLD_MS, 1.0)) * 0.4 +
                (1.0 - min(lossRatio / LOSS_THRESHOLD, 1.0)) * 0.3 +
                (1.0 - min(jitter / JITTER_THRESHOLD_MS, 1.0)) * 0.2 +
                0.1
        return (value * 100.0).coerceIn(0.0, 100.0).roundToInt()
    }

    private fun List<IceServer>.copyIceServers(): MutableList<IceServer> = map { it.cloneAsCopy() }.toMutableList()

    companion object {
        const val DEFAULT_PACKET_COUNT = 2
        const val DEFAULT_PACKET_TIMEOUT_MS = 500
        const val DEFAULT_TOTAL_TIMEOUT_MS = 1_200L

        private const val MAX_STRICT_TURN_COUNT = 3
        private const val RTT_THRESHOLD_MS = 200.0
        private const val LOSS_THRESHOLD = 0.05
        private const val JITTER_THRESHOLD_MS = 50.0

        // Returns the flagged, probeable TURN entry only when exactly one exists; none or several
        // give null.
        fun findUniqueCallerProbeSelectedTurn(iceServers: List<IceServer>): IceServer? {
            val selected =
                iceServers.filter {
                    TurnProbeUriParser.parseProbeableUdpTurn(it) != null &&
                        CommaSeparatorStringHelper().isStrContainsValue(it.flag, "caller_probe_selected")
                }
            return selected.singleOrNull()
        }

        // Counts with the same test as findUniqueCallerProbeSelectedTurn, so both agree on which
        // entries are flagged.
        fun hasMultipleCallerProbeSelectedTurns(iceServers: List<IceServer>): Boolean =
            iceServers.count {
                TurnProbeUriParser.parseProbeableUdpTurn(it) != null &&
                    CommaSeparatorStringHelper().isStrContainsValue(it.flag, "caller_probe_selected")
            } > 1

        // Example: "a" with flag "b" gives "a,b". If the flag is already present, the string is
        // returned unchanged, and a null or blank input gives just the flag.
        fun appendFlag(
            existing: String?,
            flag: String,
        ): String {
            val commaSeparatorStringHelper =
                CommaSeparatorStringHelper()
            return when {
                commaSeparatorStringHelper.isStrContainsValue(existing, flag) -> existing ?: flag
                existing.isNullOrBlank() -> flag
                else -> "$existing,$flag"
            }
        }

        // Example: " a , caller_probe_selected ,b" gives "a,b". Matching ignores case, empty
        // tokens and spaces around tokens are dropped, and null input or removing the last token
        // gives null.
        fun removeFlag(
            existing: String?,
            flag: String,
        ): String? {
            val tokens =
                existing
                    ?.split(',')
                    ?.map { it.trim() }
                    ?.filter { it.isNotEmpty() && !it.equals(flag, ignoreCase = true) }
            return tokens?.joinToString(",")?.takeIf { it.isNotBlank() }
        }

        // Only the scheme is rewritten; host, port and any query after it are kept, so "turns:"
        // and "turn:" both become a plain "stun:" URI. Non-TURN URIs give null.
        private fun buildStunUri(turn: IceServer): String? {
            val uri = turn.uri ?: return null
            return when {
                uri.startsWith("turns:", ignoreCase = true) -> uri.replaceFirst("turns:", "stun:", ignoreCase = true)
                uri.startsWith("turn:", ignoreCase = true) -> uri.replaceFirst("turn:", "stun:", ignoreCase = true)
                else -> null
            }
        }

        // Falls back to the trimmed raw URI when the parser rejects the entry, and to null when
        // the URI is missing or blank.
        private fun formatTurnEndpointForLog(iceServer: IceServer): String? {
            val target = TurnProbeUriParser.parseProbeableUdpTurn(iceServer)
            if (target != null) {
                return "${target.host}:${target.port}"
            }
            return iceServer.uri?.trim()?.takeIf { it.isNotEmpty() }
        }
    }
}
