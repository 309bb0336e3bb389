/*
 * Result of reading a video's aspect ratio, optionally carrying a media diagnostic event with it.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import com.renbenix.obtenix.phone.permissionguide.diagnostic.PermissionGuideMediaDiagnosticEvent

private data class VideoAspectRatioReadResult(
    val aspectRatio: Float,
    val diagnosticEvent: PermissionGuideMediaDiagnosticEvent? = null,
)
