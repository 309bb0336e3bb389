/*
 * Matches the overview video fields but holds poster and video as PermissionGuideMediaPath values
 * instead of raw file strings.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaPath

data class PermissionGuideRemoteOverviewVideoSnapshot(
    val title: String,
    val poster: PermissionGuideMediaPath,
    val video: PermissionGuideMediaPath,
    val durationText: String?,
    val notes: String?
)
