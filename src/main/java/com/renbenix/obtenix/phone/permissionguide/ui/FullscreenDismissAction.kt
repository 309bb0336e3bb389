/*
 * Adapts a fullscreen dismissal to a no-argument function object: it captures the dismiss
 * callback, starting position and shared video and playing state, then forwards them to
 * dismissFullscreen on each invocation.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView
import androidx.compose.runtime.MutableState

private class FullscreenDismissAction(
    private val onDismiss: (Int, Boolean) -> Unit,
    private val initialPositionMs: Int,
    private val videoView: MutableState<VideoView?>,
    private val isPlaying: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dismissFullscreen(
            onDismiss,
            initialPositionMs,
            videoView,
            isPlaying,
        )
    }
}
