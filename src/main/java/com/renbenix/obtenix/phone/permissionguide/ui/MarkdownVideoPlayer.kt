package com.renbenix.obtenix.phone.permissionguide.ui

import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideMediaResolver
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideVideoLoadResult
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownBlock
import com.renbenix.obtenix.phone.permissionguide.diagnostic.PermissionGuideMediaDiagnosticEvent
import java.io.File

internal fun getVideoView(videoView: MutableState<VideoView?>): VideoView? = videoView.value

internal fun setVideoView(videoView: MutableState<VideoView?>, view: VideoView?) {
    videoView.value = view
}

internal fun getIsPlaying(isPlaying: MutableState<Boolean>): Boolean = isPlaying.value

internal fun setIsPlaying(isPlaying: MutableState<Boolean>, playing: Boolean) {
    isPlaying.value = playing
}

/**
 * Pauses a playing view, otherwise starts it. Without a view yet, nothing happens.
 */
internal fun togglePlayback(videoView: MutableState<VideoView?>, isPlaying: MutableState<Boolean>) {
    val view = videoView.value ?: return
    if (view.isPlaying) {
        view.pause()
        isPlaying.value = false
    } else {
        view.start()
        isPlaying.value = true
    }
}

/**
 * Toggles, then reports the position and playing flag; initialPositionMs stands in when there is
 * no view.
 */
internal fun togglePlayback(
    onPlaybackSnapshot: (Int, Boolean) -> Unit,
    videoView: MutableState<VideoView?>,
    isPlaying: MutableState<Boolean>,
    initialPositionMs: Int,
) {
    togglePlayback(videoView, isPlaying)
    onPlaybackSnapshot(currentPositionMs(videoView, initialPositionMs), isPlaying.value)
}

/**
 * Pauses the inline view and hands its position and playing flag to the fullscreen opener.
 */
internal fun openFullscreen(
    onFullscreenClick: (Int, Boolean) -> Unit,
    initialPositionMs: Int,
    videoView: MutableState<VideoView?>,
    isPlaying: MutableState<Boolean>,
) {
    val positionMs = currentPositionMs(videoView, initialPositionMs)
    val shouldResume = videoView.value?.isPlaying ?: isPlaying.value
    videoView.value?.pause()
    isPlaying.value = false
    onFullscreenClick(positionMs, shouldResume)
}

/**
 * Same hand-over as openFullscreen, in the other direction.
 */
internal fun dismissFullscreen(
    onDismiss: (Int, Boolean) -> Unit,
    initialPositionMs: Int,
    videoView: MutableState<VideoView?>,
    isPlaying: MutableState<Boolean>,
) {
    val positionMs = currentPositionMs(videoView, initialPositionMs)
    val shouldResume = videoView.value?.isPlaying ?: isPlaying.value
    videoView.value?.pause()
    isPlaying.value = false
    onDismiss(positionMs, shouldResume)
}

private fun currentPositionMs(videoView: MutableState<VideoView?>, initialPositionMs: Int): Int =
    videoView.value?.currentPosition?.coerceAtLeast(0) ?: initialPositionMs

/**
 * A VideoView for the file. It seeks to initialPositionMs once prepared and starts only when
 * shouldResumePlayback is set; a tap toggles playback.
 */
@Composable
internal fun MarkdownVideoPlayerSurface(
    videoFile: File,
    initialPositionMs: Int,
    shouldResumePlayback: Boolean,
    modifier: Modifier,
    onVideoViewReady: (VideoView) -> Unit,
    onPlayingChanged: (Boolean) -> Unit,
    onTogglePlayback: () -> Unit,
    onStopPlayback: () -> Unit,
    onError: (Int, Int) -> Boolean,
) {
    Box(modifier = modifier.clickable(onClick = onTogglePlayback)) {
        AndroidView(
            factory = { context ->
                VideoView(context).apply {
                    setOnPreparedListener {
                        seekTo(initialPositionMs)
                        if (shouldResumePlayback) {
                            start()
                            onPlayingChanged(true)
                        }
                    }
                    setOnCompletionListener { onStopPlayback() }
                    setOnErrorListener { _, what, extra ->
                        onPlayingChanged(false)
                        onError(what, extra)
                    }
                    setVideoPath(videoFile.absolutePath)
                    onVideoViewReady(this)
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}

@Composable
internal fun MarkdownVideoPlayOverlay() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(Color(0x99000000))
                .padding(horizontal = 18.dp, vertical = 10.dp),
        ) {
            Text(text = "\u25B6", color = Color.White, fontSize = 22.sp)
        }
    }
}

@Composable
internal fun MarkdownVideoBackButton(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0x99000000))
            .clickable(onClick = onDismiss)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Text(text = "\u8fd4\u56de", color = Color.White, fontSize = 14.sp)
    }
}

/**
 * Inline video of a markdown block: prepared through the resolver, shown 16:9, tap to play or
 * pause. A failed preparation is reported once per path and message, like image failures.
 */
@Composable
internal fun VideoBlock(
    media: PermissionMarkdownBlock.VideoMedia,
    mediaResolver: PermissionGuideMediaResolver,
    itemId: String?,
    onMediaDiagnosticEvent: (PermissionGuideMediaDiagnosticEvent) -> Unit,
) {
    var videoResult by remember(media.mediaPath) {
        mutableStateOf<PermissionGuideVideoLoadResult>(PermissionGuideVideoLoadResult.Loading)
    }
    LaunchedEffect(media.mediaPath, mediaResolver) {
        videoResult = PermissionGuideVideoLoadResult.Loading
        videoResult = mediaResolver.prepareVideo(media.mediaPath)
    }
    val failed = videoResult as? PermissionGuideVideoLoadResult.Failed
    if (failed != null) {
        LaunchedEffect(media.mediaPath, failed.message, itemId) {
            onMediaDiagnosticEvent(
                PermissionGuideMediaDiagnosticEvent.from(
                    mediaPath = media.mediaPath,
                    category = "video_load_failed",
                    itemId = itemId,
                    message = failed.message,
                ),
            )
        }
    }
    val videoFile = (videoResult as? PermissionGuideVideoLoadResult.Ready)?.file
    if (videoFile == null) {
        MediaPlaceholder(
            text = if (failed != null) "\u89c6\u9891\u52a0\u8f7d\u5931\u8d25" else "\u89c6\u9891\u52a0\u8f7d\u4e2d",
        )
        return
    }
    val videoView = remember(videoFile) { mutableStateOf<VideoView?>(null) }
    val isPlaying = remember(videoFile) { mutableStateOf(false) }
    DisposableEffect(videoFile) { VideoBlockStopPlayback(videoView) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Black),
    ) {
        MarkdownVideoPlayerSurface(
            videoFile = videoFile,
            initialPositionMs = 0,
            shouldResumePlayback = false,
            modifier = Modifier.fillMaxSize(),
            onVideoViewReady = { view -> setVideoView(videoView, view) },
            onPlayingChanged = { playing -> setIsPlaying(isPlaying, playing) },
            onTogglePlayback = MarkdownVideoTogglePlaybackAction(videoView = videoView, isPlaying = isPlaying),
            onStopPlayback = { setIsPlaying(isPlaying, false) },
            onError = { what, extra ->
                onMediaDiagnosticEvent(
                    PermissionGuideMediaDiagnosticEvent.from(
                        mediaPath = media.mediaPath,
                        category = "video_play_failed",
                        itemId = itemId,
                        message = "what:$what,extra:$extra",
                    ),
                )
                true
            },
        )
        if (!getIsPlaying(isPlaying)) {
            MarkdownVideoPlayOverlay()
        }
    }
}
