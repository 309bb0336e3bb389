/*
 * Holds the parsed routing document: versions, content base settings, client requirements,
 * defaults and device profiles.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRouting(
    val schemaVersion: Int,
    val routingVersion: String,
    val contentBaseUrl: String,
    val contentBaseMode: String,
    val clientRequirements: PermissionGuideClientRequirements,
    val defaults: PermissionGuideRoutingDefaults,
    val profiles: List<PermissionGuideRemoteProfile>,
)
