/*
 * Records two WebRTC parties into one MP4 file: video frames from every party are composed with GL
 * into one H.264 encoder's input surface, and per-party audio is merged and fed into a single AAC
 * encoder. Video work runs in order on a render HandlerThread and audio work on an audio
 * HandlerThread, and each thread drains its own encoder into the shared MediaMuxer. The muxer is
 * started by whichever thread adds the last needed track, and it is stopped by whichever thread
 * finishes its part of release second. Each OnePartyRender forwards its party's frames and
 * samples, tagged with its id, into this class.
 */
package com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.Surface

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.obtenix.qmsdk.SdkContext

import java.io.IOException
import java.nio.ByteBuffer

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.launch

import org.webrtc.EglBase
import org.webrtc.GlRectDrawer
import org.webrtc.VideoFrame
import org.webrtc.VideoFrameDrawer
import org.webrtc.VideoSink
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule

/**
 * Can be used to save the video frames to file.
 * todo 60帧编码
 */
class VideoFileRendererForMultiParty(outputFile: String, private val sharedContext: EglBase.Context) {

    /**
     * Parties keyed by capture id, filled by addRecording; release iterates it to detach sinks,
     * and isAllAudioTracksReady scans it to see whether any party records audio.
     */
    private val multiPartyRendersMap: MutableMap<Int, OnePartyRender> = mutableMapOf()
    /**
     * Last retained frame per id, touched only on the render thread; each entry owns the retain
     * taken in onFrame until it is replaced in saveVideoFrame or freed in releaseAllSavedFrames.
     */
    private val multiPartyLastFrameMap: MutableMap<Int, VideoFrame> = mutableMapOf()
    /**
     * One AAC encoder for the merged audio of all parties; its id 0 is the key it passes to the
     * sync helper.
     */
    val audioEncoderUnit = AudioEncoderUnit(0)

    private val audioSamplesMerger = AudioSamplesMerger()

    /**
     * Owns the EGL context, the video encoder and video writes to the muxer; posted jobs run one
     * at a time in posting order.
     */
    private val renderThread: HandlerThread
    private val renderThreadHandler: Handler
    /**
     * Serializes audio encoder creation, feeding, draining and release, so drainAudio never runs
     * concurrently with itself.
     */
    private val audioThread: HandlerThread
    private val audioThreadHandler: Handler

    /**
     * Stays -1 until the first remote frame sizes the output on the render thread; volatile
     * because onFrame reads it on the sink's calling thread.
     */
    @Volatile
    private var outputFileWidth = -1

    @Volatile
    private var outputFileHeight = -1
    /**
     * Indexed by the values dequeueOutputBuffer returns, and refreshed when the codec reports
     * INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private lateinit var encoderOutputBuffers: Array<ByteBuffer>
    private lateinit var eglBase: EglBase
    private val bufferInfo: MediaCodec.BufferInfo
    /**
     * Render-thread only; the first drainEncoder call starts the codec and sets this instead of
     * draining.
     */
    private var encoderStarted = false

    /**
     * Remains -1 until the video encoder reports its output format; the audio thread reads it in
     * isAllAudioAndVideoTracksReady.
     */
    @Volatile
    private var trackIndex = -1//视频轨道

    private val mediaMuxer: MediaMuxer

    /**
     * Set by the audio-thread part of release; the render-thread part reads it to decide whether
     * it is the last one and must close the muxer.
     */
    @Volatile
    private var audioNeedMuxerStopped = false

    /**
     * The render-thread counterpart of audioNeedMuxerStopped.
     */
    @Volatile
    private var videoNeedMuxerStopped = false

    /**
     * Shared by both drain loops: each loop reports its writes to it and adds the delay it returns
     * to its timestamps.
     */
    private val videoAudioMuxerSyncHelper = VideoAudioMuxerSyncHelper()

    /**
     * Cleared by release or when either encoder emits end of stream; once false, new video frames
     * and merged audio samples are no longer posted.
     */
    @Volatile
    private var isRunning = true
    private var surface: Surface? = null
    private var drawer: GlRectDrawer? = null

    private var frameDrawer: VideoFrameDrawer? = null

    private val logger: ILogger
        get() = SdkContext.getLogger()

    /**
     * Create a video file renderer.
     *
     * @param sharedContext The EGL context to use in this class.
     */
    init {
        renderThread =
            HandlerThread("${TAG}RenderThread").apply { start() }
        renderThreadHandler = Handler(renderThread.looper)

        audioThread =
            HandlerThread("${TAG}AudioThread").apply { start() }
        audioThreadHandler = Handler(audioThread.looper)

        bufferInfo = MediaCodec.BufferInfo()
        mediaMuxer = MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

        // Merged samples are collected in the merger's scope and handed to the audio unit, which
        // posts the encoding work to the audio thread.
        audioSamplesMerger.mergeScope.launch {
            audioSamplesMerger.outputFlow.collect { merge ->
                audioEncoderUnit.onWebRtcAudioRecordSamplesReady(merge)
            }
        }
    }

    /**
     * Runs on the render thread. It configures an H.264 encoder for surface input at the chosen
     * output size, then builds a recordable EGL surface on the encoder's input surface, so that
     * later GL draws become encoder input. Starting the codec is left to the first drainEncoder
     * call.
     */
    private fun initVideoEncoder() {
        SdkContext.getLogger().debug("initVideoEncoder")
        // TODO: these ought to be configurable as well
        val mime = MIME_TYPE
        val frameRate = FRAME_RATE

        // Create a MediaCodec encoder, and configure it with a MediaFormat.
        val format =
            MediaFormat.createVideoFormat(mime, outputFileWidth, outputFileHeight)
        format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )
        // 6,000,000 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 6000000)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL)

        try {
            encoder = MediaCodec.createEncoderByType(mime)
            encoder!!.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

            // Create an EGL surface for the Android encoder input Surface.
            eglBase = EglBase.create(sharedContext, EglBase.CONFIG_RECORDABLE)
            // The input surface must be created after configure and before the codec is started.
            surface = encoder!!.createInputSurface()
            eglBase.createSurface(surface)
            // Binds the context to the render thread, so the drawFrame and swapBuffers calls in
            // renderFrameOnRenderThread target the encoder surface.
            eglBase.makeCurrent()
            drawer = GlRectDrawer()
        } catch (e: Exception) {
            Log.wtf(TAG, e)
        }
    }

    /**
     * Called on each party's sink thread. It only retains the frame and posts work, so all GL and
     * codec calls stay on the render thread.
     */
    fun onFrame(id: Int, frame: VideoFrame) {
        if (!isRunning) {
            return
        }
        logger.debug("${id}, onFrame：${frame.rotatedWidth},${frame.rotatedHeight},${frame.rotation}")

        logger.debug("$id, frameBuffer：${frame.buffer.bufferType},${frame.buffer}")

        // Until a remote frame fixes the size, frames from local or unknown ids are dropped here
        // without being retained.
        if (outputFileWidth == -1) {
            if (!isIdForRemote(id)) {
                logger.debug("only remote frame allowed to init file size")
                return
            }
            // The size and encoder are set up on the render thread. Because the handler runs jobs
            // in order, every frame posted after this sees the encoder already initialized. Remote
            // frames arriving before this job runs post it again; only the first one sets up.
            renderThreadHandler.post {
                if (outputFileWidth != -1) return@post
                // Forces landscape output: for example, a remote frame rotated to 720x1280 gives
                // an output of 1280x720.
                outputFileWidth = max(frame.rotatedWidth, frame.rotatedHeight)
                outputFileHeight = min(frame.rotatedWidth, frame.rotatedHeight)
                initVideoEncoder()
            }
        }
        // Keeps the frame alive after the sink callback returns; the retain is later released
        // through multiPartyLastFrameMap.
        frame.retain()
        renderThreadHandler.post { renderFrameOnRenderThread(id, frame) }
    }

    /**
     * Composes one output frame from the latest frame of each party, so a new frame from either
     * party re-encodes both views.
     */
    private fun renderFrameOnRenderThread(id: Int, frame: VideoFrame) {
        // Init if not yet init.
        if (frameDrawer == null) {
            frameDrawer = VideoFrameDrawer()
        }

        // Storing the frame releases the previous one for this id, so each id holds at most one
        // retained frame.
        saveVideoFrame(id, frame)

        val videoFrameForRemote = getVideoFrameForRemote()
        val videoFrameForLocal = getVideoFrameForLocal()

        // The remote view fills the whole output viewport.
        if (videoFrameForRemote != null) { //主画面
            frameDrawer?.drawFrame(
                videoFrameForRemote,
                drawer,
                null,
                0,
                0,
                outputFileWidth,
                outputFileHeight
            )
        }

        // The local view is drawn after the remote one, so it sits on top of it in a quarter-size
        // inset. For 1280x720 output, the viewport is at x 960, y 540 with size 320x180.
        if (videoFrameForLocal != null) {
            //小窗
            frameDrawer?.drawFrame(
                videoFrameForLocal,
                drawer,
                null,
                (outputFileWidth * (1 - 0.25)).toInt(),
                (outputFileHeight * (1 - 0.25)).toInt(),
                (outputFileWidth * 0.25).toInt(),
                (outputFileHeight * 0.25).toInt()
            )
        }

        // Pulls any finished output into the muxer, then swapBuffers submits the composed frame to
        // the encoder surface.
        drainEncoder()
        eglBase.swapBuffers()
    }

    /**
     * Stops intake first, then tears down each thread's resources in a job on that thread. Because
     * handlers run jobs in order, frames and samples already posted are processed before the
     * teardown.
     */
    fun release() {
        isRunning = false
        logger.info("release")
        stopAllRendersRecording()

        if (audioThreadHandler != null) {
            // The audio teardown drains the remaining audio, then marks audio done. If video is
            // already done, it also closes the muxer here.
            audioThreadHandler.post {
                stopAllAudioEncoders()
                audioNeedMuxerStopped = true
                if (videoNeedMuxerStopped && !muxerAlreadyStopped) {
                    // MediaMuxer.stop throws if start was never called, so the muxer is only
                    // stopped when it was started, but it is always released.
                    if (muxerStarted) mediaMuxer.stop()
                    mediaMuxer.release()
                    muxerAlreadyStopped = true
                }
                audioThread.quit()
            }
        }


        // The video teardown frees the saved frames, the codec and EGL. If audio is already done,
        // this thread closes the muxer instead.
        renderThreadHandler.post {
            releaseAllSavedFrames()
            if (encoder != null) {
                encoder!!.stop()
                encoder!!.release()
            }

            if (::eglBase.isInitialized) eglBase.release()
            videoNeedMuxerStopped = true
            if (audioNeedMuxerStopped && !muxerAlreadyStopped) {
                if (muxerStarted) mediaMuxer.stop()
                mediaMuxer.release()
                muxerAlreadyStopped = true
            }
            renderThread.quit()
        }

    }

    /**
     * Set by whichever drain loop adds the last required track; samples dequeued before then are
     * dropped rather than written.
     */
    @Volatile
    private var muxerStarted = false

    @Volatile
    private var muxerAlreadyStopped = false


    /**
     * Timestamp of the first non-zero video output, subtracted from every later video timestamp.
     */
    private var videoFrameStart: Long = 0

    private var encoder: MediaCodec? = null
    /**
     * Render thread only. It loops on dequeueOutputBuffer until the codec has nothing ready,
     * writing each encoded buffer to the video track.
     */
    private fun drainEncoder() {
        if (!encoderStarted) {
            SdkContext.getLogger().debug("encoderStarted:$encoderStarted")
            encoder!!.start()
            encoderOutputBuffers = encoder!!.outputBuffers
            encoderStarted = true
            return
        }
        while (true) {
            // The timeout is in microseconds, so 10000 waits 10 ms.
            val index = encoder!!.dequeueOutputBuffer(bufferInfo, 10000 /* timeout=10ms */.toLong())
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                logger.debug("INFO_TRY_AGAIN_LATER")
                break
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = encoder!!.outputBuffers
                Log.e(TAG, "encoder output buffers changed")
                // not expected for an encoder
                continue
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                val newFormat = encoder!!.outputFormat
                Log.e(TAG, "encoder output format changed: $newFormat")
                // The format arrives before the first encoded buffer, so the track exists before
                // any video write is attempted.
                trackIndex = mediaMuxer.addTrack(newFormat)
                //两路都准备好时开始复用
                if (isAllAudioTracksReady() && !muxerStarted) {
                    SdkContext.getLogger().debug("mediaMuxer to start")
                    mediaMuxer.start()
                    muxerStarted = true
                }
                // If audio is still pending, the loop stops here; later output is dequeued and
                // released but not written until the audio side starts the muxer.
                if (!muxerStarted) {
                    SdkContext.getLogger().debug("mediaMuxer video start failed")
                    break
                }
                continue
            } else if (index < 0) {
                Log.e(TAG, "unexpected result fr om encoder.dequeueOutputBuffer: $index")
                // let's ignore it
                continue
            }
            try {
                videoAudioMuxerSyncHelper.onVideoMuxerTriggered()

                SdkContext.getLogger().debug("encoderOutputBuffers:${bufferInfo.presentationTimeUs},size:${bufferInfo.size}")

                val encodedData = encoderOutputBuffers[index]

                if (encodedData == null) {
                    Log.e(TAG, "encoderOutputBuffer $index was null")
                    break
                }

                encodedData.position(bufferInfo.offset)
                encodedData.limit(bufferInfo.offset + bufferInfo.size)
                // Example: a first timestamp of 5,000,000 us becomes 0 and the next one,
                // 5,033,333, becomes 33,333, before the sync delay is added.
                if (videoFrameStart == 0L && bufferInfo.presentationTimeUs != 0L) {
                    videoFrameStart = bufferInfo.presentationTimeUs
                    SdkContext.getLogger().debug("videoFrameStart：${videoFrameStart}")
                }

                bufferInfo.presentationTimeUs = bufferInfo.presentationTimeUs - videoFrameStart
                //音视频同步
                bufferInfo.presentationTimeUs =
                    bufferInfo.presentationTimeUs + videoAudioMuxerSyncHelper.getVideoDelayUs()
                if (muxerStarted) {
                    mediaMuxer.writeSampleData(trackIndex, encodedData, bufferInfo)
                } else SdkContext.getLogger().debug("muxer not started")
                // An end-of-stream buffer also stops intake for both video and audio.
                isRunning = isRunning && bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == 0
                encoder!!.releaseOutputBuffer(index, false)
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    break // Found the last frame.
                }
            } catch (e: Exception) {
                Log.wtf(TAG, e)
                break
            }
        }
    }

    /**
     * Each party's samples go to the merger under its id; the merged output reaches
     * audioEncoderUnit through the collector started in init.
     */
    private fun onWebRtcAudioRecordSamplesReady(
        id: Int,
        audioSamples: JavaAudioDeviceModule.AudioSamples
    ) {
        audioSamplesMerger.addAudioSamples(id, audioSamples)
    }

    /**
     * The party is recording as soon as this returns, because its sink and audio callback are
     * attached immediately.
     */
    @Throws(Exception::class)
    fun addRecording(
        id: Int,
        videoTrack: VideoTrack,
        audioInterceptor: AudioSamplesInterceptor?
    ) {
        logger.info("addRecording:${id}")
        val onePartyRender = OnePartyRender(id, videoTrack, audioInterceptor)
        multiPartyRendersMap[id] = onePartyRender
        onePartyRender.startRecording()
    }

    private fun stopAllRendersRecording() {
        logger.info("stopAllRendersRecording:${multiPartyRendersMap.size}")
        multiPartyRendersMap.values.forEach { onePartyRender ->
            onePartyRender.stopRecording()
        }
    }

    private fun stopAllAudioEncoders() {
        logger.info("stopAllAudioEncoders:${multiPartyRendersMap.size}")
        audioEncoderUnit.releaseAudioEncoder()
    }

    /**
     * Takes over the caller's retain of frame.
     */
    private fun saveVideoFrame(id: Int, frame: VideoFrame) {
        multiPartyLastFrameMap[id]?.release()
        multiPartyLastFrameMap[id] = frame
    }

    private fun releaseAllSavedFrames() {
        logger.info("releaseAllSavedFrames:${multiPartyLastFrameMap.size}")
        multiPartyLastFrameMap.values.forEach { it.release() }
        multiPartyLastFrameMap.clear()
    }


    /**
     * Id 2 is the remote party, as in isIdForRemote.
     */
    private fun getVideoFrameForRemote(): VideoFrame? {
        return multiPartyLastFrameMap[2]
    }

    /**
     * Id 1 is the local party, as in isIdForLocal.
     */
    private fun getVideoFrameForLocal(): VideoFrame? {
        return multiPartyLastFrameMap[1]
    }

    /**
     * With no party recording audio there is no audio track to wait for.
     */
    private fun isAllAudioTracksReady(): Boolean {
        // Example: if one party has an interceptor, this is false until the AAC track is added; if
        // no party has one, video alone starts the muxer.
        return audioEncoderUnit.audioTrackIndex != -1 || multiPartyRendersMap.values.none { it.isWithAudio }
    }

    /**
     * The audio side also needs the video track before it can start the muxer.
     */
    private fun isAllAudioAndVideoTracksReady(): Boolean {
        return trackIndex != -1 && isAllAudioTracksReady()
    }

    companion object {
        private const val TAG = "VideoFileRenderer"
        private const val MIME_TYPE = "video/avc" // H.264 Advanced Video Coding
        private const val FRAME_RATE = 30 // 30fps
        private const val IFRAME_INTERVAL = 5 // 5 seconds between I-frames

        // capture id for local/remote player, 1 is for local, 2 is for remote
        fun isIdForRemote(id: Int) = id == 2

        // capture id for local/remote player, 1 is for local, 2 is for remote
        fun isIdForLocal(id: Int) = id == 1
    }

    /**
     * Adapter for one party: it is registered as a video sink and as an audio samples callback,
     * and it tags everything it receives with its id.
     */
    inner class OnePartyRender(
        val id: Int,
        val videoTrack: VideoTrack,
        val audioInterceptor: AudioSamplesInterceptor?
    ) : VideoSink,
        JavaAudioDeviceModule.SamplesReadyCallback {
        fun startRecording() {
            logger.info("startRecording:${id}")
            videoTrack.addSink(this)
            // Without an interceptor the party records video only, and isWithAudio is false.
            audioInterceptor?.attachCallback(id, this)
        }

        /**
         * Detaches audio first, then video, the reverse of startRecording.
         */
        fun stopRecording() {
            logger.info("stopRecording:${id}")
            audioInterceptor?.detachCallback(id)
            videoTrack.removeSink(this)
        }

        override fun onFrame(frame: VideoFrame) {
            this@VideoFileRendererForMultiParty.onFrame(id, frame)
        }

        override fun onWebRtcAudioRecordSamplesReady(audioSamples: JavaAudioDeviceModule.AudioSamples) {
            this@VideoFileRendererForMultiParty.onWebRtcAudioRecordSamplesReady(id, audioSamples)
        }

        /**
         * Read by isAllAudioTracksReady to decide whether the muxer must wait for an audio track.
         */
        val isWithAudio: Boolean = audioInterceptor != null
    }

    /**
     * Encodes the merged audio stream to AAC on the audio thread and writes it to the shared
     * muxer's audio track.
     */
    inner class AudioEncoderUnit(val id: Int) : JavaAudioDeviceModule.SamplesReadyCallback {

        private var audioBufferInfo: MediaCodec.BufferInfo? = null
        private var audioEncoder: MediaCodec? = null
        private lateinit var audioInputBuffers: Array<ByteBuffer>
        private lateinit var audioOutputBuffers: Array<ByteBuffer>
        private var audioBufferedDrainer: AudioBufferedDrainer? = null

        @Volatile
        var audioTrackIndex = -1//音频轨道

        /**
         * Runs on the audio thread during release; it lets the drainer flush the remaining input
         * as end of stream, then stops and releases the codec.
         */
        fun releaseAudioEncoder() {
            logger.info("releaseAudioEncoder:${id}")
            if (audioEncoder != null) {
                audioBufferedDrainer!!.drainAudioAsEnded {
                    drainAudio()
                }
                audioEncoder!!.stop()
                audioEncoder!!.release()
            }
        }

        /**
         * Encoding work is posted to the audio thread, so the encoder is created lazily from the
         * first samples and then reused.
         */
        override fun onWebRtcAudioRecordSamplesReady(audioSamples: JavaAudioDeviceModule.AudioSamples) {
            if (!isRunning) {
                return
            }
            audioThreadHandler.post {
                if (audioEncoder == null) {
                    try {

                        // Channel count and sample rate are taken from the first samples received;
                        // later samples are fed to the same configuration.
                        audioEncoder = MediaCodec.createEncoderByType(
                            MediaFormat.MIMETYPE_AUDIO_AAC
                        )
                        val sampleRate: Int = audioSamples.sampleRate

                        val mediaFormat = MediaFormat()
                        mediaFormat.setString(
                            MediaFormat.KEY_MIME,
                            MediaFormat.MIMETYPE_AUDIO_AAC
                        )
                        mediaFormat.setInteger(
                            MediaFormat.KEY_CHANNEL_COUNT,
                            audioSamples.channelCount
                        )
                        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate)
                        // 65,536 bits per second.
                        mediaFormat.setInteger(
                            MediaFormat.KEY_BIT_RATE,
                            64 * 1024
                        )
                        mediaFormat.setInteger(
                            MediaFormat.KEY_AAC_PROFILE,
                            MediaCodecInfo.CodecProfileLevel.AACObjectLC
                        )
                        audioEncoder!!.configure(
                            mediaFormat,
                            null,
                            null,
                            MediaCodec.CONFIGURE_FLAG_ENCODE
                        )
                        audioEncoder!!.start()

                        this.audioInputBuffers = audioEncoder!!.inputBuffers
                        this.audioOutputBuffers = audioEncoder!!.outputBuffers
                        logger.debug("${id}, audio:${audioSamples.audioFormat},${audioSamples.sampleRate},${audioSamples.channelCount} ;buffer length:${audioInputBuffers[0].capacity()},${audioOutputBuffers[0].capacity()}")
                        // The drainer owns feeding the input buffers and calls back into
                        // drainAudio to empty the output.
                        audioBufferedDrainer = AudioBufferedDrainer(audioEncoder!!, audioInputBuffers)
                    } catch (e: IOException) {
                        Log.wtf(TAG, e)
                    }
                }
                audioBufferedDrainer?.drainAudioBuffered(audioSamples) { drainAudio() }
            }
        }

        /**
         * Same pattern as drainEncoder, but for the audio track. Timestamps are not rebased; only
         * the sync helper's audio delay for this id is added.
         */
        private fun drainAudio() {

            if (audioBufferInfo == null) {
                audioBufferInfo = MediaCodec.BufferInfo()
            }

            while (true) {
                val inIndex =
                    audioEncoder!!.dequeueOutputBuffer(audioBufferInfo!!, 10000 /* timeout=10ms */.toLong())
                if (inIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    //编码时间超时 按道理超时返回
                    SdkContext.getLogger().debug("$id, audio INFO_TRY_AGAIN_LATER")
                    break
                } else if (inIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    audioOutputBuffers = audioEncoder!!.outputBuffers
                    Log.w(TAG, "encoder output buffers changed")
                    // not expected for an encoder
                    continue
                } else if (inIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    val newFormat = audioEncoder!!.outputFormat
                    Log.w(TAG, "$id, encoder output format changed: $newFormat")
                    //添加音频轨道
                    audioTrackIndex = mediaMuxer.addTrack(newFormat)
                    logger.info("$id, audio track index:$audioTrackIndex")
                    //两路都准备好时开始复用
                    if (isAllAudioAndVideoTracksReady() && !muxerStarted) {

                        mediaMuxer.start()
                        muxerStarted = true
                    }
                    if (!muxerStarted) {
                        logger.debug("$id, mediaMuxer audio start failed")
                        break
                    }
                    continue
                } else if (inIndex < 0) {
                    Log.e(TAG, "unexpected result fr om encoder.dequeueOutputBuffer: $inIndex")
                    // let's ignore it
                    continue
                }
                try {
                    videoAudioMuxerSyncHelper.onAudioMuxerTriggered(id)
                    logger.debug("$id, audioOutputBuffers:${audioBufferInfo!!.presentationTimeUs},size:${audioBufferInfo!!.size}")

                    val encodedData = audioOutputBuffers[inIndex]

                    if (encodedData == null) {
                        Log.e(TAG, "encoderOutputBuffer $inIndex was null")
                        break
                    }

                    encodedData.position(audioBufferInfo!!.offset)
                    encodedData.limit(audioBufferInfo!!.offset + audioBufferInfo!!.size)

                    //音视频同步
                    audioBufferInfo!!.presentationTimeUs =
                        audioBufferInfo!!.presentationTimeUs + videoAudioMuxerSyncHelper.getAudioDelayUs(
                            id
                        )
                    if (muxerStarted) {
                        mediaMuxer.writeSampleData(audioTrackIndex, encodedData, audioBufferInfo!!)
                    } else SdkContext.getLogger().debug("$id, muxer audio not started")

                    // Audio end of stream also stops intake for video frames.
                    isRunning =
                        isRunning && audioBufferInfo!!.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == 0

                    audioEncoder!!.releaseOutputBuffer(inIndex, false)
                    if (audioBufferInfo!!.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                        //这里可以理解为读完了，就结束了，所以音频一般会与视频结束时间不一致，剪辑的时候，可以二者取其一
                        SdkContext.getLogger().debug("muxer audio end of stream")
                        break
                    }
                } catch (e: Exception) {
                    Log.wtf(TAG, e)
                    break
                }
            }
        }


    }

}
