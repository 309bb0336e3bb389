/*
 * Classifies WebRTC call statistics into route and codec categories: it turns ICE candidate types
 * and relay hints into a relay, P2P or unknown route, traces the relay hops in each direction,
 * reduces TURN URIs to a bare first host label, and sorts codec implementation names into hardware
 * or software. Every public entry point first runs its raw strings through normalizeText, so blank
 * values and literal "null", "nan" or "infinity" text count as missing. All of the code is
 * stateless, so calls need no particular order.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats

import java.util.Locale

object CallMonitorStatsRules {
    private const val CANDIDATE_RELAY = "relay"
    private const val CANDIDATE_HOST = "host"
    private const val CANDIDATE_SRFLX = "srflx"
    private const val CANDIDATE_PRFLX = "prflx"

    /**
     * turnNode 必须是结构化抽取后的安全节点名，不能使用完整 url/uri/address。
     */
    data class RouteInfo(
        val type: RouteType,
        val turnNode: String? = null,
    )

    /**
     * UNKNOWN covers missing or unrecognized candidate types on either side, as well as the one
     * legacy branch that cannot decide.
     */
    enum class RouteType {
        RELAY,
        P2P,
        UNKNOWN,
    }

    /**
     * The hop lists are filled only for RELAY. safeRelayNodes holds only normalized node names and
     * never the unknown placeholder.
     */
    data class DirectionalRouteInfo(
        val type: RouteType,
        val localToRemoteNodes: List<String> = emptyList(),
        val remoteToLocalNodes: List<String> = emptyList(),
        val safeRelayNodes: List<String> = emptyList(),
        val hasUnknownRelayNode: Boolean = false,
    )

    /**
     * Any relay type from either side or the legacy list wins. For example, local "relay" with
     * remote "host" gives RELAY, while local "srflx" with remote "host" gives P2P because both
     * sides are recognized. Without both typed sides, at least two recognized legacy entries are
     * needed for P2P. A TURN node is looked up only once the type is RELAY.
     */
    fun resolveRoute(
        localCandidateType: String?,
        remoteCandidateType: String?,
        activeCandidateType: String?,
        relayCandidateUrlOrHost: String?,
        iceServerUris: List<String>,
    ): RouteInfo {
        val localType = normalizeCandidateType(localCandidateType)
        val remoteType = normalizeCandidateType(remoteCandidateType)
        val legacyTypes = parseLegacyCandidateTypes(activeCandidateType)
        val typed = listOfNotNull(localType, remoteType) + legacyTypes
        val type = when {
            typed.contains(CANDIDATE_RELAY) -> RouteType.RELAY
            localType != null && remoteType != null -> RouteType.P2P
            legacyTypes.size >= 2 -> {
                if (legacyTypes.contains(CANDIDATE_RELAY)) RouteType.UNKNOWN else RouteType.P2P
            }
            else -> RouteType.UNKNOWN
        }
        return RouteInfo(
            type = type,
            turnNode = resolveTurnNode(type, relayCandidateUrlOrHost, iceServerUris),
        )
    }

    /**
     * 将 ICE 两侧 candidate type 转成本端→对端、对端→本端的中继节点路线。
     * RELAY 只基于 candidate type 判定；中继节点未知时使用 unknownLabel 占位。
     */
    fun resolveDirectionalRoute(
        snapshot: CallMonitorRouteSnapshot?,
        unknownLabel: String,
    ): DirectionalRouteInfo {
        // Non-relay types such as host, local, srflx and prflx normalize to a non-null value that
        // is not relay, so they count as known for the P2P check below.
        val localType = normalizeCandidateType(snapshot?.localCandidateType)
        val remoteType = normalizeCandidateType(snapshot?.remoteCandidateType)
        val relayLocal = localType == CANDIDATE_RELAY
        val relayRemote = remoteType == CANDIDATE_RELAY
        val localRelayNode = normalizeRelayNode(snapshot?.localRelayNode)
        val remoteRelayNode = normalizeRelayNode(snapshot?.remoteRelayNode)
        val unknown = normalizeText(unknownLabel) ?: "Unknown"

        if (!relayLocal && !relayRemote) {
            return if (localType != null && remoteType != null) {
                DirectionalRouteInfo(type = RouteType.P2P)
            } else {
                DirectionalRouteInfo(type = RouteType.UNKNOWN)
            }
        }

        // Each relay side is appended to the outbound list and prepended to the inbound list. With
        // local node A and remote node B this gives [A, B] outward and [B, A] inward. If both
        // sides use A, each list collapses to [A].
        val local = mutableListOf<String>()
        val remote = mutableListOf<String>()
        var hasUnknown = false

        if (relayLocal) {
            // A relay side with no usable node name contributes the placeholder and raises the
            // hasUnknown flag.
            val localNode = localRelayNode ?: unknown.also { hasUnknown = true }
            local += localNode
            remote.add(0, localNode)
        }
        if (relayRemote) {
            val remoteNode = remoteRelayNode ?: unknown.also { hasUnknown = true }
            local += remoteNode
            remote.add(0, remoteNode)
        }

        return DirectionalRouteInfo(
            type = RouteType.RELAY,
            localToRemoteNodes = collapseDuplicateAdjacent(local),
            remoteToLocalNodes = collapseDuplicateAdjacent(remote),
            safeRelayNodes = distinctRelayNodes(listOfNotNull(localRelayNode, remoteRelayNode)),
            hasUnknownRelayNode = hasUnknown,
        )
    }

    /**
     * codecImplementationName 保持分类输入语义，不保存原始 codecImplementationName；
     * 不输出 unavailable。
     */
    fun classifyCodecImplementation(raw: String?): ImplementationType {
        // Missing or placeholder input returns UNKNOWN before any matching is done.
        val normalized = normalizeText(raw)?.lowercase(Locale.US) ?: return ImplementationType.UNKNOWN
        val tokens = normalized.split(Regex("")).filter { it.isNotEmpty() }
        val softwareHit = normalized.contains("") ||
            normalized.contains("") ||
            normalized.contains("openh264") ||
            normalized.contains("omx.google") ||
            normalized.contains("c2.android") ||
            tokens.any { it == "software" || it == "soft" || it == "" }
        // Software markers are checked first, so a name that matches both lists is classified as
        // SOFTWARE.
        if (softwareHit) return ImplementationType.SOFTWARE
        val hardwareHit = normalized.contains("") ||
            normalized.contains("") ||
            normalized.contains("") ||
            normalized.contains("c2.exynos") ||
            normalized.contains("c2.qcom") ||
            normalized.contains("mediacodec") ||
            tokens.any { it == "hardware" || it == "hard" || it == "" }
        return if (hardwareHit) ImplementationType.HARDWARE else ImplementationType.UNKNOWN
    }

    private fun resolveTurnNode(
        routeType: RouteType,
        relayCandidateUrlOrHost: String?,
        @Suppress("UNUSED_PARAMETER") iceServerUris: List<String>,
    ): String? {
        // iceServerUris is ignored, so only the relay candidate's own URL or host can name a node.
        if (routeType != RouteType.RELAY) return null
        extractSafeTurnNode(relayCandidateUrlOrHost)?.let { return it }
        // ICE server URI 不作为 RELAY 节点来源。
        return null
    }

    private fun parseLegacyCandidateTypes(activeCandidateType: String?): List<String> {
        val raw = normalizeText(activeCandidateType) ?: return emptyList()
        // Each piece is normalized on its own, and unrecognized pieces are dropped rather than
        // kept as unknown.
        return raw.split(*charArrayOf()).mapNotNull { normalizeCandidateType(it) }
    }

    private fun normalizeCandidateType(raw: String?): String? = when (normalizeText(raw)?.lowercase(Locale.US)) {
        CANDIDATE_HOST, "local", CANDIDATE_PRFLX, CANDIDATE_SRFLX -> ""
        CANDIDATE_RELAY -> CANDIDATE_RELAY
        else -> null
    }

    private fun isTurnUri(raw: String): Boolean {
        val value = raw.trim()
        val lower = value.lowercase(Locale.US)
        return lower.startsWith("turn:") || lower.startsWith("turns:")
    }

    /** 从 TURN URI 中提取安全节点名（主机名首段）；STUN、IP 或带凭据的地址返回 null。 */
    fun extractSafeTurnNode(raw: String?): String? {
        val value = normalizeText(raw) ?: return null
        // ICE candidate lines are rejected outright, and only turn: and turns: schemes continue
        // past the when below.
        if (value.lowercase(Locale.US).startsWith("candidate:")) return null
        val cleanValue = value.substringBefore('?').substringBefore('#').trim()
        val authorityAndPath = when {
            cleanValue.lowercase(Locale.US).startsWith("turn:") -> cleanValue.substringAfter(':', "")
            cleanValue.lowercase(Locale.US).startsWith("turns:") -> cleanValue.substringAfter(':', "")
            cleanValue.lowercase(Locale.US).startsWith("stun:") -> return null
            cleanValue.lowercase(Locale.US).startsWith("stuns:") -> return null
            else -> return null
        }.removePrefix("//")
        val authority = authorityAndPath.substringBefore('/').trim()
        // Authorities with user info, bracketed IPv6 hosts, or more than one colon are refused
        // instead of being parsed.
        if (authority.contains('@')) return null
        if (authority.startsWith('[')) return null
        if (authority.count { it == ':' } > 1) return null
        val host = authority.substringBefore(':').trim(*charArrayOf()).trim()
        if (host.isEmpty()) return null
        if (isIpAddress(host)) return null
        val firstLabel = host.substringBefore('.').trim()
        // A first label that is only a generic service word such as turn or stun is not treated as
        // a node name.
        if (firstLabel.lowercase(Locale.US) in setOf("stun", "turn", "stuns", "turns")) return null
        return firstLabel.takeIf { it.matches(Regex("")) }
    }

    private fun normalizeRelayNode(raw: String?): String? {
        val value = normalizeText(raw) ?: return null
        // A relay node from the snapshot is kept only if the whole string matches the node
        // pattern; it is not cut down to a label.
        return value.takeIf { it.matches(Regex("")) }
    }

    /**
     * Only consecutive repeats are removed, so [A, A, B, A] becomes [A, B, A]. This keeps a route
     * that leaves a node and later returns to it.
     */
    private fun collapseDuplicateAdjacent(nodes: List<String>): List<String> {
        val out = mutableListOf<String>()
        for (node in nodes) {
            if (out.lastOrNull() != node) out += node
        }
        return out
    }

    /**
     * Unlike collapseDuplicateAdjacent, this removes every repeat and keeps first-seen order, so
     * [A, B, A] becomes [A, B].
     */
    private fun distinctRelayNodes(nodes: List<String>): List<String> {
        val out = mutableListOf<String>()
        for (node in nodes) if (node !in out) out += node
        return out
    }

    private fun normalizeText(raw: String?): String? {
        val value = raw?.trim().orEmpty()
        if (value.isEmpty()) return null
        // The comparison ignores case, so "NULL" and "NaN" are treated as missing as well.
        if (value.lowercase(Locale.US) in setOf("nan", "null", "infinity", "-infinity")) return null
        return value
    }

    private fun isIpAddress(host: String): Boolean =
        host.matches(Regex("")) || host.contains(':').let { isColon ->
            isColon || host.all { it.isDigit() || it == '.' }
        }

    enum class ImplementationType {
        HARDWARE,
        SOFTWARE,
        UNKNOWN,
    }
}
