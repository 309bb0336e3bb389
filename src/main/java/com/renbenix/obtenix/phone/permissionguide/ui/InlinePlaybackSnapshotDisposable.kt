/*
 * Effect cleanup for the inline player that reports the current position and playing flag, then
 * stops the view and clears the shared state.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

private class InlinePlaybackSnapshotDisposable(
    private val videoView: MutableState<VideoView?>,
    private val onPlaybackSnapshot: (Int, Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        // A negative position is reported as 0, so -1 becomes 0.
        videoView.value?.let { view ->
            onPlaybackSnapshot(
                view.currentPosition.coerceAtLeast(0),
                view.isPlaying,
            )
            view.stopPlayback()
        }
        videoView.value = null
    }
}
