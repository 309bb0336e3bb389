/*
 * Packages fullscreen dismissal as a no-argument function object whose invoke forwards the
 * captured callback, start position and shared states to dismissFullscreen.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView

import androidx.compose.runtime.MutableState

internal class MarkdownVideoDismissFullscreen(
    private val onDismiss: (Int, Boolean) -> Unit,
    private val initialPositionMs: Int,
    private val videoView: MutableState<VideoView?>,
    private val isPlaying: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dismissFullscreen(onDismiss, initialPositionMs, videoView, isPlaying)
    }
}
