/*
 * On dispose, stops any VideoView in the shared state, then sets that state to null.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class VideoBlockStopPlayback(
    private val videoView: MutableState<VideoView?>,
) : DisposableEffectResult {
    override fun dispose() {
        getVideoView(videoView)?.stopPlayback()
        setVideoView(videoView, null)
    }
}
