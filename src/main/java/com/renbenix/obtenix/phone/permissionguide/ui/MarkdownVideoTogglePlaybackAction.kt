/*
 * Function object that passes the shared VideoView and playing states to togglePlayback when
 * invoked, usable as a no-argument callback.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView

import androidx.compose.runtime.MutableState

internal class MarkdownVideoTogglePlaybackAction(
    private val videoView: MutableState<VideoView?>,
    private val isPlaying: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        togglePlayback(videoView, isPlaying)
    }
}
