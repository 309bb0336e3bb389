/*
 * In debug builds, this decides whether a WebView URL for one of the app's own H5 pages should be
 * redirected to a locally configured debug origin, and it redirects only when a probe shows the
 * local copy responds. resolveUrl first checks the URL: it must be HTTP(S), have an eligible path
 * and not be excluded, and it must either point at an official origin built from
 * ServerAddressStorage or be relative. It then normalizes the debug origin, builds the local URL
 * and probes it through a process-wide cache. The result is a LocalH5ResolveDecision, which
 * logDecision turns into a line that records whether session and token keys are present but never
 * their values.
 */
package com.renbenix.obtenix.phone.webview

import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.ui.navigation.LocalH5DebugAddressConfig
import com.renbenix.obtenix.phone.ui.navigation.LocalH5DebugAddressStorage
import java.net.URI
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object LocalH5UrlRouter {

    const val PROBE_CONNECT_TIMEOUT_MS = 400

    const val PROBE_READ_TIMEOUT_MS = 400

    /**
     * 2 × 60 × 1000 = 120000 ms; an entry exactly 120000 ms old is still served because the age
     * check uses <=.
     */
    private const val CACHE_TTL_MS = 2 * 60 * 1000L

    private const val INVALID_PATH_FOR_LOG = "invalid"

    /**
     * Matched with startsWith on the lowercased raw path, so "/Web/FrontH5/x" qualifies, and so
     * does "/web/fronth5extra" because no slash boundary is required.
     */
    private val eligiblePathPrefixes = listOf("/web/html/apph5", "/web/fronth5", "/help/h5pages")

    /**
     * Matched as substrings anywhere in the path, so "/web/fronth5/paymentinfo" is excluded
     * because it contains "/pay".
     */
    private val excludedPathMarkers = listOf("/download", "/pay", "/payment", "/alipay", "/wechatpay", "/wxpay")

    /**
     * Checked against the path only, so "/web/fronth5/a.pdf?x=1" is excluded while the query
     * string plays no part.
     */
    private val excludedFileSuffixes = listOf(
        ".apk",
        ".aab",
        ".zip",
        ".rar",
        ".7z",
        ".bin",
        ".pdf",
        ".png",
        ".jpg",
        ".jpeg",
        ".gif",
        ".webp",
        ".mp4",
    )

    /**
     * Keyed by "origin|path", so URLs that differ only in query or fragment share one probe result
     * across all callers and threads.
     */
    private val availabilityCache = ConcurrentHashMap<String, CacheEntry>()

    /**
     * Applies the same eligibility test as resolveUrl but never probes; it returns false for
     * release builds, for blank input and for unparseable input.
     */
    fun shouldResolve(
        url: String?,
        isDebugBuild: Boolean = false,
        officialOrigins: Set<String> = runtimeOfficialOrigins(),
    ): Boolean {
        if (!isDebugBuild) {
            return false
        }
        val uri = parseUri(url) ?: return false
        return isOwnH5Candidate(uri, officialOrigins)
    }

    fun resolveUrl(
        url: String?,
        source: LocalH5RouteSource,
        isDebugBuild: Boolean = false,
        officialOrigins: Set<String> = runtimeOfficialOrigins(),
        debugOriginProvider: () -> String = { LocalH5DebugAddressStorage.getCurrentInput() },
        probe: LocalH5AvailabilityProbe = HttpLocalH5AvailabilityProbe(),
        nowMs: () -> Long = { System.currentTimeMillis() },
    ): LocalH5ResolveDecision {
        // A null URL becomes "" so every decision carries a non-null url.
        val original = url ?: ""
        val uri = parseUri(original)
        val pathForLog = pathForLog(uri)
        // These flags are computed for every route, DIRECT included, and they inspect only query
        // parameter names.
        val hasSession = containsQueryKey(uri, "JSESSIONID")
        val hasAuthToken = containsAuthToken(uri)

        // Only an eligible URL in a debug build can reach HIT_LOCAL or FALLBACK_OFFICIAL; every
        // other URL falls through to DIRECT unchanged.
        if (isDebugBuild && uri != null && isOwnH5Candidate(uri, officialOrigins)) {
            val rawOrigin = debugOriginProvider()
            val normalizedOrigin = LocalH5DebugAddressConfig.normalizeOrigin(rawOrigin)
            // A null normalized origin is a blank setting when the raw input is blank and an
            // invalid one otherwise, and in both cases no probe runs.
            if (normalizedOrigin == null) {
                val reason = if (rawOrigin.isBlank()) {
                    LocalH5FailureReason.BLANK_CONFIG
                } else {
                    LocalH5FailureReason.INVALID_CONFIG
                }
                return LocalH5ResolveDecision(
                    url = original,
                    route = LocalH5Route.FALLBACK_OFFICIAL,
                    source = source,
                    debugOrigin = null,
                    pathForLog = pathForLog,
                    failureReason = reason,
                    statusCode = null,
                    hasSession = hasSession,
                    hasAuthToken = hasAuthToken,
                )
            }

            // Only the origin is replaced; the raw path, query and fragment are carried over.
            val localUrl = buildLocalUrl(uri, normalizedOrigin)
            // The fragment is stripped before probing, and cachedProbe also drops the query from
            // its key.
            val probeResult = cachedProbe(stripFragment(localUrl), probe, nowMs)
            if (probeResult.available) {
                return LocalH5ResolveDecision(
                    url = localUrl,
                    route = LocalH5Route.HIT_LOCAL,
                    source = source,
                    debugOrigin = normalizedOrigin,
                    pathForLog = pathForLog,
                    failureReason = null,
                    statusCode = null,
                    hasSession = hasSession,
                    hasAuthToken = hasAuthToken,
                )
            }

            // The probe's failure reason and HTTP status are passed through so the log explains
            // why the local copy was skipped.
            return LocalH5ResolveDecision(
                url = original,
                route = LocalH5Route.FALLBACK_OFFICIAL,
                source = source,
                debugOrigin = normalizedOrigin,
                pathForLog = pathForLog,
                failureReason = probeResult.failureReason,
                statusCode = probeResult.statusCode,
                hasSession = hasSession,
                hasAuthToken = hasAuthToken,
            )
        }

        return LocalH5ResolveDecision(
            url = original,
            route = LocalH5Route.DIRECT,
            source = source,
            debugOrigin = null,
            pathForLog = pathForLog,
            failureReason = null,
            statusCode = null,
            hasSession = hasSession,
            hasAuthToken = hasAuthToken,
        )
    }

    fun clearCache() {
        availabilityCache.clear()
    }

    fun logDecision(decision: LocalH5ResolveDecision) {
        // DIRECT decisions produce no log line, so only eligible URLs are logged.
        if (decision.route == LocalH5Route.DIRECT) {
            return
        }
        Logger.info(buildDecisionLogMessage(decision))
    }

    /**
     * The output looks like "local_h5_router
     * result:<route>,source:<src>,host:<host>,path:/web/fronth5/index.html,reason:none,statusCode:-1,hasSession:true,hasAuthToken:false",
     * where a null reason prints "none" and a null status prints -1.
     */
    fun buildDecisionLogMessage(decision: LocalH5ResolveDecision): String =
        buildString {
            append("local_h5_router result:")
            append(decision.route.logValue)
            append(",source:")
            append(decision.source.logValue)
            append(",host:")
            append(LocalH5DebugAddressConfig.hostForLog(decision.debugOrigin))
            append(",path:")
            append(decision.pathForLog)
            append(",reason:")
            append(decision.failureReason?.logValue ?: "none")
            append(",statusCode:")
            append(decision.statusCode ?: -1)
            append(",hasSession:")
            append(decision.hasSession)
            append(",hasAuthToken:")
            append(decision.hasAuthToken)
        }

    // Probe results are cached per origin and path for CACHE_TTL_MS.
    private fun cachedProbe(
        probeUrl: String,
        probe: LocalH5AvailabilityProbe,
        nowMs: () -> Long,
    ): LocalH5ProbeResult {
        // When no cache key can be derived (no scheme, host or path), the probe runs uncached on
        // every call.
        val key = cacheKeyForProbeUrl(probeUrl) ?: return probe.probe(probeUrl)
        val now = nowMs()
        val cached = availabilityCache[key]
        // Age is now minus the stored time, where the stored time was taken before the probe ran.
        if (cached != null && now - cached.updatedAtMs <= CACHE_TTL_MS) {
            return cached.result
        }
        // Two threads that miss at the same moment can both probe; whichever finishes last
        // overwrites the entry.
        val probeResult = probe.probe(probeUrl)
        availabilityCache[key] = CacheEntry(result = probeResult, updatedAtMs = now)
        return probeResult
    }

    // Relative URLs are accepted without an origin check.
    private fun isOwnH5Candidate(uri: URI, officialOrigins: Set<String>): Boolean {
        // The checks run in order: scheme, then path, then origin. Only absolute URLs reach the
        // origin lookup.
        if (!isHttpScheme(uri)) {
            return false
        }
        if (!isEligibleH5Path(uri)) {
            return false
        }
        if (!uri.isAbsolute) {
            return true
        }
        return officialOrigins.contains(originOf(uri))
    }

    private fun isEligibleH5Path(uri: URI): Boolean {
        // The path is not URL-decoded, so percent-encoded prefixes or markers are compared in
        // their encoded form.
        val rawPath = uri.rawPath ?: return false
        val lowerPath = rawPath.lowercase(Locale.US)
        if (!eligiblePathPrefixes.any { lowerPath.startsWith(it) }) {
            return false
        }
        if (excludedPathMarkers.any { lowerPath.contains(it) } ||
            excludedFileSuffixes.any { lowerPath.endsWith(it) }
        ) {
            return false
        }
        return true
    }

    private fun buildLocalUrl(uri: URI, origin: String): String =
        buildString {
            append(origin)
            append(uri.rawPath?.takeIf { it.isNotBlank() } ?: "/")
            if (!uri.rawQuery.isNullOrBlank()) {
                append("?")
                append(uri.rawQuery)
            }
            if (!uri.rawFragment.isNullOrBlank()) {
                append("#")
                append(uri.rawFragment)
            }
        }

    /**
     * This is rebuilt on every call that uses the default argument. Each distinct host yields
     * three origins (http port, https port and the third https port), and all candidates are
     * normalized, with those that normalizeOrigin rejects dropped.
     */
    private fun runtimeOfficialOrigins(): Set<String> {
        val hosts = buildList {
            addAll(ServerAddressStorage.getBalanceServerHostListCopy())
            addAll(ServerAddressStorage.getExtraHaServerHostListCopy())
            ServerAddressStorage.getSelectedHaServerHost()?.takeIf { it.isNotBlank() }?.let(::add)
        }.distinct()
        val origins = mutableSetOf<String>()
        origins += ServerAddressStorage.getAppServerUrl()
        origins += ServerAddressStorage.getQm2HttpsServerUrl()
        origins += ServerAddressStorage.getPublicExternalAccessServerUrl()
        hosts.forEach { host ->
            origins += "http://$host:${ServerAddressStorage.getServerHttpPort()}"
            origins += "https://$host:${ServerAddressStorage.getServerHttpsPort()}"
            origins += "https://$host:${ServerAddressStorage.getServerQm2HttpsPort()}"
        }
        return origins.mapNotNull { origin -> LocalH5DebugAddressConfig.normalizeOrigin(origin) }.toSet()
    }

    /**
     * Input is trimmed first; blank input and any URI constructor exception both yield null.
     */
    private fun parseUri(url: String?): URI? {
        val trimmed = url?.trim()
        if (trimmed.isNullOrBlank()) {
            return null
        }
        return try {
            URI(trimmed)
        } catch (_: Exception) {
            null
        }
    }

    private fun isHttpScheme(uri: URI): Boolean {
        val scheme = uri.scheme?.lowercase(Locale.US)
        // A URL with no scheme counts as HTTP, which is how relative URLs pass this check.
        return scheme == null || scheme == "http" || scheme == "https"
    }

    private fun originOf(uri: URI): String? {
        val scheme = uri.scheme?.lowercase(Locale.US) ?: return null
        val host = uri.host ?: return null
        return buildString {
            append(scheme)
            append("://")
            append(host.lowercase(Locale.US))
            if (uri.port >= 0) {
                append(":")
                append(uri.port)
            }
        }
    }

    private fun stripFragment(url: String): String = url.substringBefore("#")

    private fun cacheKeyForProbeUrl(probeUrl: String): String? {
        val uri = parseUri(probeUrl) ?: return null
        val origin = originOf(uri) ?: return null
        val path = uri.rawPath ?: return null
        return "$origin|$path"
    }

    /**
     * A null URI or a blank path is logged as "invalid".
     */
    private fun pathForLog(uri: URI?): String = uri?.rawPath?.takeIf { it.isNotBlank() } ?: INVALID_PATH_FOR_LOG

    private fun containsQueryKey(uri: URI?, key: String): Boolean =
        uri?.rawQuery
            ?.split("&")
            ?.any { parameter ->
                val name = parameter.substringBefore("=")
                // A parameter without "=" is compared as a whole. Names are raw and undecoded, so
                // an encoded name does not match.
                name.equals(key, ignoreCase = true)
            } == true

    private fun containsAuthToken(uri: URI?): Boolean =
        uri?.rawQuery
            ?.split("&")
            ?.any { parameter ->
                val normalizedName = parameter
                    .substringBefore("=")
                    .lowercase(Locale.US)
                // The name is compared case-insensitively against four spellings, so "Token=..."
                // and "AUTHORIZATION=..." both count.
                normalizedName == "token" ||
                    normalizedName == "authtoken" ||
                    normalizedName == "auth_token" ||
                    normalizedName == "authorization"
            } == true

    /**
     * The timestamp is taken from nowMs before the probe call, so injected clocks control expiry.
     */
    private data class CacheEntry(
        val result: LocalH5ProbeResult,
        val updatedAtMs: Long,
    )
}
