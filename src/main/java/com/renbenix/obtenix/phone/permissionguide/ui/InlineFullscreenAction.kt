/*
 * Function object for the inline fullscreen action: it captures the click callback, starting
 * position and shared video and playing state, then forwards them to openFullscreen on each
 * invocation.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView
import androidx.compose.runtime.MutableState

private class InlineFullscreenAction(
    private val onFullscreenClick: (Int, Boolean) -> Unit,
    private val initialPositionMs: Int,
    private val videoView: MutableState<VideoView?>,
    private val isPlaying: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openFullscreen(
            onFullscreenClick,
            initialPositionMs,
            videoView,
            isPlaying,
        )
    }
}
