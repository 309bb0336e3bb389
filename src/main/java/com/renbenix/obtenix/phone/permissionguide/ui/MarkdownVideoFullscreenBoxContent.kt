/*
 * Lays out the fullscreen video inside a constraint-aware box. It sizes the player to the video's
 * aspect ratio and builds remembered callbacks that write into the shared videoView and isPlaying
 * states. It then draws the player surface, a play overlay while not playing, and a back button at
 * the top start. The surface reports its VideoView and playing changes through these callbacks,
 * and the overlay and dismiss action read the same states back.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import java.io.File

internal class MarkdownVideoFullscreenBoxContent(
    private val aspectRatio: Float,
    private val videoFile: File,
    private val initialPositionMs: Int,
    private val shouldResumePlayback: Boolean,
    private val isPlaying: MutableState<Boolean>,
    private val onPlaybackError: (Int, Int) -> Unit,
    private val onDismiss: (Int, Boolean) -> Unit,
    private val videoView: MutableState<VideoView?>,
) {
    @Composable
    fun invoke(scope: BoxWithConstraintsScope) {
        // Uses the box's own ratio. With zero max height it falls back to the video's ratio, which
        // avoids dividing by zero and selects the fit-by-width branch below. Example: a 400x800 dp
        // box gives 0.5, so a 1.78 video fits by width.
        val availableAspectRatio = if (scope.maxHeight > 0.dp) {
            scope.maxWidth / scope.maxHeight
        } else {
            aspectRatio
        }
        // Fit by height when the box is wider than the video, otherwise fit by width.
        val videoModifier = if (availableAspectRatio > aspectRatio) {
            Modifier
                .fillMaxHeight()
                .aspectRatio(aspectRatio)
        } else {
            Modifier
                .fillMaxWidth()
                .aspectRatio(aspectRatio)
        }
        // Remembered without keys, so the lambda from the first composition, with its videoView
        // state, stays in use.
        val onVideoViewReady = remember {
            { view: VideoView -> setVideoView(videoView, view) }
        }
        val onPlayingChanged = remember(isPlaying) {
            { playing: Boolean -> setIsPlaying(isPlaying, playing) }
        }
        val onTogglePlayback = remember(isPlaying) {
            MarkdownVideoTogglePlaybackAction(
                videoView = videoView,
                isPlaying = isPlaying,
            )
        }
        val onStopPlayback = remember(isPlaying) {
            { setIsPlaying(isPlaying, false) }
        }
        // Forwards the error code pair to onPlaybackError, then always yields true.
        val onError = remember(onPlaybackError) {
            { what: Int, extra: Int ->
                onPlaybackError(what, extra)
                true
            }
        }
        MarkdownVideoPlayerSurface(
            videoFile = videoFile,
            initialPositionMs = initialPositionMs,
            shouldResumePlayback = shouldResumePlayback,
            modifier = videoModifier,
            onVideoViewReady = onVideoViewReady,
            onPlayingChanged = onPlayingChanged,
            onTogglePlayback = onTogglePlayback,
            onStopPlayback = onStopPlayback,
            onError = onError,
        )
        // Drawn after the surface so the overlay stacks above it whenever isPlaying is false.
        if (!getIsPlaying(isPlaying)) {
            MarkdownVideoPlayOverlay()
        }
        // videoView is not a key, so a new videoView state object keeps the earlier dismiss
        // action.
        val dismiss = remember(onDismiss, initialPositionMs, isPlaying) {
            MarkdownVideoDismissFullscreen(
                onDismiss = onDismiss,
                initialPositionMs = initialPositionMs,
                videoView = videoView,
                isPlaying = isPlaying,
            )
        }
        MarkdownVideoBackButton(
            onDismiss = dismiss,
            modifier = with(scope) { Modifier.align(Alignment.TopStart) }
                .padding(14.dp),
        )
    }
}
