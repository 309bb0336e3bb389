/*
 * Function object that forwards the shared video view and playing state to togglePlayback on each
 * invocation.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView
import androidx.compose.runtime.MutableState

private class FullscreenTogglePlaybackAction(
    private val videoView: MutableState<VideoView?>,
    private val isPlaying: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        togglePlayback(videoView, isPlaying)
    }
}
