/*
 * Records one output video file from one or more video tracks through
 * VideoFileRendererForMultiParty, which is built at construction with the shared root EGL context
 * after the file's parent directories are created. addRecording forwards each track id and its
 * optional audio interceptor. stopRecording releases the renderer and drops it, so later
 * addRecording calls do nothing.
 */
package com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record

import com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.utils.EglUtils
import java.io.File
import org.webrtc.VideoTrack

class MediaRecorderForMultiParty(videoFile: File) {
    private var isRunning = false
    private var videoFileRenderer: VideoFileRendererForMultiParty?
    var recordFile: File = videoFile

    init {
        videoFile.parentFile.mkdirs()
        val path = videoFile.absolutePath
        val mediaCodecVideoEncoder = EglUtils.getRootEglBaseContext()
        videoFileRenderer = VideoFileRendererForMultiParty(path, mediaCodecVideoEncoder)
    }

    @Throws(Exception::class)
    fun addRecording(id: Int, videoTrack: VideoTrack, audioInterceptor: AudioSamplesInterceptor?) {
        isRunning = true
        videoFileRenderer?.addRecording(id, videoTrack, audioInterceptor)
    }

    // Once this is called, no futur addition should made
    fun stopRecording() {
        isRunning = false
        videoFileRenderer?.release()
        videoFileRenderer = null
    }
}
