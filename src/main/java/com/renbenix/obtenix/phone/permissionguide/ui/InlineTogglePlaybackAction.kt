/*
 * Function object for the inline play/pause action that forwards the snapshot callback, shared
 * video and playing state and starting position to togglePlayback on each invocation.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView
import androidx.compose.runtime.MutableState

private class InlineTogglePlaybackAction(
    private val onPlaybackSnapshot: (Int, Boolean) -> Unit,
    private val videoView: MutableState<VideoView?>,
    private val isPlaying: MutableState<Boolean>,
    private val initialPositionMs: Int,
) : () -> Unit {
    override fun invoke() {
        togglePlayback(
            onPlaybackSnapshot,
            videoView,
            isPlaying,
            initialPositionMs,
        )
    }
}
