/*
 * Builds a string key for a guide media path from its source kind, media type name and a stable
 * path, returning null for a null path.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaPath
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaSourceType

internal object PermissionSetupOverviewVideoPlaybackKey {
    fun from(mediaPath: PermissionGuideMediaPath?): String? {
        mediaPath ?: return null
        val sourceKind = when (mediaPath.source.type) {
            PermissionGuideMediaSourceType.APK_ASSET -> "apk"
            PermissionGuideMediaSourceType.REMOTE_HTTP,
            PermissionGuideMediaSourceType.REMOTE_PREFETCH,
            -> "remote"
        }
        // Prefers the trimmed package-relative path, then the normalized asset path, then the
        // trimmed sourcePath even if blank.
        val stablePath = mediaPath.source.packageRelativePath
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: mediaPath.normalizedAssetPath.trim().takeIf { it.isNotEmpty() }
            ?: mediaPath.sourcePath.trim()
        return "$sourceKind|${mediaPath.mediaType.name}|$stablePath"
    }
}
