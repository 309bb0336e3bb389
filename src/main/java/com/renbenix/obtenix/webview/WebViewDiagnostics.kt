/*
 * Builds reduced labels for WebView logs. Hosts are normalized to lowercase or unknown, hosts are
 * hashed with SHA-256, and resource lists are sorted. A per-key time gate lets a log line through
 * once per 60-second window. The string helpers return unknown instead of throwing or returning
 * null.
 */
package com.renbenix.obtenix.webview

import android.net.Uri
import com.renbenix.obtenix.platform.crypto.hash.SHA256Util
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object WebViewDiagnostics {
    private const val UNKNOWN = "unknown"
    private const val LOG_WINDOW_MS = 60_000L
    private val lastLogAt = ConcurrentHashMap<String, Long>()

    fun hostFromUrl(url: String?): String {
        if (url.isNullOrBlank()) return UNKNOWN
        return runCatching {
            Uri.parse(url).host?.trim()?.takeIf { it.isNotBlank() }?.lowercase(Locale.US) ?: UNKNOWN
        }.getOrDefault(UNKNOWN)
    }

    fun hostFromUri(uri: Uri?): String {
        return runCatching {
            uri?.host?.trim()?.takeIf { it.isNotBlank() }?.lowercase(Locale.US) ?: UNKNOWN
        }.getOrDefault(UNKNOWN)
    }

    fun hostHash(host: String?): String {
        // The unknown label is never hashed, so a missing host stays readable as unknown.
        val normalizedHost = host?.trim()?.takeIf { it.isNotBlank() && it != UNKNOWN } ?: return UNKNOWN
        return runCatching { SHA256Util.sha256Hex(normalizedHost) }.getOrDefault(UNKNOWN)
    }

    fun pageHostHash(webViewUrl: String?): String {
        return hostHash(hostFromUrl(webViewUrl))
    }

    fun resourcesLabel(resources: Array<String>?): String {
        // Sorting makes the label independent of input order, so [b, a] gives a,b.
        return resources
            ?.filter { it.isNotBlank() }
            ?.sorted()
            ?.joinToString(",")
            ?.takeIf { it.isNotBlank() }
            ?: UNKNOWN
    }

    fun shouldLog(kind: String, hostHash: String, detailKey: String): Boolean {
        val key = "$kind|$hostHash|$detailKey"
        val now = System.currentTimeMillis()
        val last = lastLogAt[key]
        // Within 60 seconds of the last accepted call for a key, later calls return false. Nothing
        // in this code removes keys from the map.
        if (last != null && now - last < LOG_WINDOW_MS) {
            return false
        }
        lastLogAt[key] = now
        return true
    }
}
