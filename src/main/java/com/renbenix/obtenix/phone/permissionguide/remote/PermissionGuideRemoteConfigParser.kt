/*
 * Builds a remote config from three optional raw strings. It substitutes a default routing path,
 * treats the feature as enabled unless told otherwise, and parses the debug flags.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

object PermissionGuideRemoteConfigParser {
    fun parse(
        routingUrl: String?,
        onlineDebug: String?,
        enable: String?
    ): PermissionGuideRemoteConfig {
        // Null, empty or whitespace-only input falls back to the built-in path.
        val resolvedRoutingUrl = routingUrl
            ?.trim()
            ?.takeIf(String::isNotEmpty)
            ?: "/web/app/legacyplustwowayhttps/app/permissionguide/routing.yaml"

        return PermissionGuideRemoteConfig(
            routingUrl = resolvedRoutingUrl,
            enabled = isEnabled(enable),
            debugOptions = parseDebugOptions(onlineDebug)
        )
    }

    private fun isEnabled(raw: String?): Boolean {
        val normalized = raw?.trim()?.lowercase()
        // Only "false", "0" or "off", in any case and with surrounding spaces allowed, disable the
        // feature. Null or any other text leaves it enabled.
        return normalized !in setOf("false", "0", "off")
    }

    private fun parseDebugOptions(raw: String?): PermissionGuideRemoteDebugOptions {
        // For example, " Force_Online,foo,,foo" yields forceOnline true and unknownTokens {foo},
        // because blank entries are dropped and duplicates collapse.
        val tokens = raw
            .orEmpty()
            .split(',')
            .map { it.trim().lowercase() }
            .filter(String::isNotEmpty)
            .toSet()

        val knownTokens = setOf(TOKEN_FORCE_ONLINE, TOKEN_CACHE_ONLY, TOKEN_BUILTIN_ONLY)
        return PermissionGuideRemoteDebugOptions(
            forceOnline = TOKEN_FORCE_ONLINE in tokens,
            cacheOnly = TOKEN_CACHE_ONLY in tokens,
            builtinOnly = TOKEN_BUILTIN_ONLY in tokens,
            unknownTokens = tokens - knownTokens
        )
    }

    const val TOKEN_FORCE_ONLINE = "force_online"
    const val TOKEN_CACHE_ONLY = "cache_only"
    const val TOKEN_BUILTIN_ONLY = "builtin_only"
}
