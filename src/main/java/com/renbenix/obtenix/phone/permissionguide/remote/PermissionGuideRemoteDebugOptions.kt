/*
 * Debug flags taken from comma-separated tokens; unrecognized tokens are kept in unknownTokens.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRemoteDebugOptions(
    val forceOnline: Boolean = false,
    val cacheOnly: Boolean = false,
    val builtinOnly: Boolean = false,
    val unknownTokens: Set<String> = emptySet()
)
