/*
 * Resolved remote settings: routing location, on/off switch and debug flags.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRemoteConfig(
    val routingUrl: String,
    val enabled: Boolean,
    val debugOptions: PermissionGuideRemoteDebugOptions
)
