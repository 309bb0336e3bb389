/*
 * Flattens a media path into a record of plain strings for diagnostics: the media type enum
 * becomes "image" or "video", the source type enum name is lowercased, and the path falls back
 * from the normalized asset path to the source path.
 */
package com.renbenix.obtenix.phone.permissionguide.diagnostic

import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaPath
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaType

data class PermissionGuideMediaDiagnosticEvent(
    val mediaType: String,
    val category: String,
    val path: String,
    val itemId: String? = null,
    val sourceType: String? = null,
    val message: String? = null,
) {
    companion object {
        /**
         * The normalized asset path is used unless it is null or blank: a value of "" or "  "
         * yields sourcePath instead, while any other text is kept as it is.
         */
        fun from(
            mediaPath: PermissionGuideMediaPath,
            category: String,
            itemId: String?,
            message: String? = null,
        ): PermissionGuideMediaDiagnosticEvent {
            return PermissionGuideMediaDiagnosticEvent(
                mediaType = when (mediaPath.mediaType) {
                    PermissionGuideMediaType.IMAGE -> "image"
                    PermissionGuideMediaType.VIDEO -> "video"
                },
                category = category,
                path = mediaPath.normalizedAssetPath.takeIf { it.isNullOrBlank().not() } ?: mediaPath.sourcePath,
                itemId = itemId,
                sourceType = mediaPath.source.type.name.lowercase(),
                message = message,
            )
        }
    }
}
