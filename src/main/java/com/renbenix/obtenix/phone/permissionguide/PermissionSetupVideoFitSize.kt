package com.renbenix.obtenix.phone.permissionguide

/**
 * Width and height, in pixels, that PermissionSetupOverviewVideoLayout.fitInside gives a video.
 */
data class PermissionSetupVideoFitSize(
    val width: Int,
    val height: Int,
)
