/*
 * Accepts only plain turn: URIs not marked transport=tcp and splits the text between the scheme
 * and the query into host and port, returning null for any malformed part. isTcpTurnOrTurns is a
 * separate, looser substring check.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import java.util.Locale

// 用于筛选候选并解析可探测的 UDP TURN URI（host[:port]）
object TurnProbeUriParser {
    /**
     * Used whenever the URI gives no port.
     */
    private const val DEFAULT_TURN_PORT = 34708

    fun parseProbeableUdpTurn(iceServer: IceServer): TurnProbeTarget? {
        val uri = iceServer.uri ?: return null
        val normalizedUri = uri.trim()
        if (!normalizedUri.startsWith("turn:", ignoreCase = true)) return null
        if (normalizedUri.startsWith("turns:", ignoreCase = true)) return null
        val queryIndex = normalizedUri.indexOf('?')
        val query = if (queryIndex >= 0) normalizedUri.substring(queryIndex + 1) else ""
        // Query parameters must match exactly, so turn:h?transport=udp passes while transport=TCP
        // is rejected.
        if (query.split("&").any { it.equals("transport=tcp", ignoreCase = true) }) return null
        // Index 5 skips the five-character turn: prefix.
        val hostPortPart = if (queryIndex >= 0) normalizedUri.substring(5, queryIndex) else normalizedUri.substring(5)
        if (hostPortPart.isBlank()) return null
        val (host, port) = parseHostPort(hostPortPart) ?: return null
        return TurnProbeTarget(iceServer = iceServer, host = host, port = port)
    }

    private fun parseHostPort(hostPort: String): Pair<String, Int>? {
        if (hostPort.startsWith("[")) {
            val end = hostPort.indexOf(']')
            // Rejects a missing closing bracket and an empty [] host.
            if (end <= 1) return null
            val host = hostPort.substring(1, end)
            // [::1]:3478 yields port 3478; [::1] or [::1]: fall back to the default, and a
            // non-numeric port returns null.
            val port = if (hostPort.length > end + 2 && hostPort[end + 1] == ':') {
                hostPort.substring(end + 2).toIntOrNull() ?: return null
            } else {
                DEFAULT_TURN_PORT
            }
            return host to port
        }

        val colonIndex = hostPort.lastIndexOf(':')
        // No colon, or only a leading one, keeps the whole string as the host.
        if (colonIndex <= 0) {
            return hostPort to DEFAULT_TURN_PORT
        }
        val host = hostPort.substring(0, colonIndex)
        val port = hostPort.substring(colonIndex + 1).toIntOrNull() ?: return null
        if (host.isBlank()) return null
        return host to port
    }

    /**
     * Matches transport=tcp anywhere in the lowercased URI, not only as a whole query parameter.
     */
    fun isTcpTurnOrTurns(iceServer: IceServer): Boolean {
        val uri = iceServer.uri ?: return false
        val value = uri.trim().lowercase(Locale.US)
        return value.startsWith("turns:") || value.contains("transport=tcp")
    }
}
