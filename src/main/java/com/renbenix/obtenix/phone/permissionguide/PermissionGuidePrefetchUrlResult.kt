/*
 * Prefetch URL outcome; resolver requires success and a nonblank fileUrl.
 */
package com.renbenix.obtenix.phone.permissionguide

data class PermissionGuidePrefetchUrlResult(
    val success: Boolean,
    val retCode: Int?,
    val fileUrl: String?,
)
