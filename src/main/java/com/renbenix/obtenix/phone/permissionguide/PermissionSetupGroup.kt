/*
 * Bundles a titled, subtitled list of setup items shown together.
 */
package com.renbenix.obtenix.phone.permissionguide

data class PermissionSetupGroup(
    val title: String,
    val subtitle: String,
    val items: List<PermissionSetupItem>
)
