/*
 * Holds a guide media path as given, with its asset path, media type and source.
 */
package com.renbenix.obtenix.phone.permissionguide

data class PermissionGuideMediaPath(
    val sourcePath: String,
    val normalizedAssetPath: String,
    val mediaType: PermissionGuideMediaType,
    val source: PermissionGuideMediaSource = PermissionGuideMediaSource.apkAsset()
)
