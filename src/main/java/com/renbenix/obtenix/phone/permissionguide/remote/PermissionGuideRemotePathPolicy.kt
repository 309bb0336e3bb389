/*
 * Holds an optional markdown image base and an allowed media prefix.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRemotePathPolicy(
    val markdownImageBase: String?,
    val allowedMediaPrefix: String?
)
