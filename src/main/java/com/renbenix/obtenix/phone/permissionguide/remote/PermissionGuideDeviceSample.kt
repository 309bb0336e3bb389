/*
 * Pairs a named device input with the profile id, guide path and fallback expected for it.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

internal data class PermissionGuideDeviceSample(
    val name: String,
    val input: PermissionGuideDeviceInfo,
    val expectedProfileId: String?,
    val expectedGuidePath: String?,
    val expectedFallback: String?,
)
