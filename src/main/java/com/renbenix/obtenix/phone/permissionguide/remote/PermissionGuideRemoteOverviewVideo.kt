/*
 * Carries an overview video's title, poster and video file strings, plus optional duration and
 * notes.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRemoteOverviewVideo(
    val title: String,
    val posterFile: String,
    val videoFile: String,
    val durationText: String?,
    val notes: String?
)
