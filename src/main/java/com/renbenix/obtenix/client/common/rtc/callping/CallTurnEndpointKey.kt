/*
 * Builds a lowercased key for a TURN endpoint from its scheme, host, port and transport, so
 * equivalent URIs compare equal. It also builds a log form of that key with any user info removed.
 * URIs that TurnProbeUriParser accepts as probeable UDP TURN get a "turn:udp:host:port" key. Other
 * turn: and turns: URIs keep their base and gain an explicit transport, and anything else yields
 * null.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import java.util.Locale

object CallTurnEndpointKey {
    fun normalizedTurnEndpointKey(iceServer: IceServer): String? {
        TurnProbeUriParser.parseProbeableUdpTurn(iceServer)?.let { udpTurn ->
            return "turn:udp:${udpTurn.host.lowercase(Locale.US)}:${udpTurn.port}"
        }

        val uri = iceServer.uri?.trim()?.lowercase(Locale.US) ?: return null
        if (!uri.startsWith("turn:") && !uri.startsWith("turns:")) {
            return null
        }

        val queryIndex = uri.indexOf('?')
        val base = if (queryIndex >= 0) uri.substring(0, queryIndex) else uri
        val query = if (queryIndex >= 0) uri.substring(queryIndex + 1) else ""
        // Other query parameters are dropped. "turns:h:443" becomes "turns:h:443?transport=tls",
        // and "turn:h:3478?x=1&transport=tcp" becomes "turn:h:3478?transport=tcp".
        val transport = query.split("&")
            .firstOrNull { it.startsWith("transport=", ignoreCase = true) }
            ?.substringAfter("=")
            ?.takeIf { it.isNotBlank() }
            ?: if (uri.startsWith("turns:")) "tls" else "udp"
        return "$base?transport=$transport"
    }

    fun formatTurnEndpointForLog(iceServer: IceServer): String? {
        return normalizedTurnEndpointKey(iceServer)
            ?.removeCredentialUserInfo()
    }

    /**
     * Removes the text from the scheme colon through '@' only when '@' comes before the query, so
     * "turn:u@h:3478?transport=udp" becomes "turn:h:3478?transport=udp".
     */
    private fun String.removeCredentialUserInfo(): String {
        val schemeEnd = indexOf(':')
        val queryIndex = indexOf('?')
        val authorityEnd = if (queryIndex >= 0) queryIndex else length
        val userInfoStart = indexOf('@', startIndex = schemeEnd + 1)
        if (userInfoStart < 0 || userInfoStart >= authorityEnd) {
            return this
        }
        return substring(0, schemeEnd + 1) + substring(userInfoStart + 1)
    }
}
