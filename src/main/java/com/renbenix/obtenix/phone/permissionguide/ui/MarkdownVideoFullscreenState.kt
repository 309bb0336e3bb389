/*
 * Holds a playback position in milliseconds and whether playback should resume.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

internal data class MarkdownVideoFullscreenState(
    val positionMs: Int,
    val shouldResumePlayback: Boolean,
)
