/*
 * Pairs a display label with a profile id; buttonProfiles builds its list from these.
 */
package com.renbenix.obtenix.phone.permissionguide.debug

data class PermissionGuideDebugDeviceProfile(
    val label: String,
    val profileId: String
)
