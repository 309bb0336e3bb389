/*
 * Immutable playback snapshot for the overview video: mode, optional file, position in
 * milliseconds and a resume flag.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import java.io.File

internal data class PermissionSetupOverviewVideoPlaybackState(
    val mode: PermissionSetupOverviewVideoMode = PermissionSetupOverviewVideoMode.Entry,
    val videoFile: File? = null,
    val positionMs: Int = 0,
    val shouldResumePlayback: Boolean = false,
)
