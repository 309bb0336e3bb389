/*
 * Effect cleanup for the fullscreen player that stops the held VideoView, if any, and then sets
 * the shared state to null.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

private class FullscreenVideoViewDisposable(
    private val videoView: MutableState<VideoView?>,
) : DisposableEffectResult {
    override fun dispose() {
        videoView.value?.stopPlayback()
        videoView.value = null
    }
}
