/*
 * Bundles a minimum schema version with the allowed native action, open mode and status mode
 * names.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideClientRequirements(
    val minSchemaVersion: Int,
    val allowedNativeActions: Set<String>,
    val allowedOpenModes: Set<String>,
    val allowedStatusModes: Set<String>,
)
