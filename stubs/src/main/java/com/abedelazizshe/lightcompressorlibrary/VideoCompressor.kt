// Stand-in for LightCompressor's VideoCompressor (com.github.AbedElazizShe:LightCompressor is served
// by JitPack only, not Maven Central): a small working H.264 transcoder on the platform's MediaCodec,
// MediaExtractor and MediaMuxer. Decoded frames are scaled on the CPU (nearest neighbour, YUV 4:2:0
// planes through the Image API) into the encoder; the audio track is copied as it is. isStreamable
// (moov atom first) is not done: MediaMuxer writes the index at the end.
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.StorageConfiguration
import java.io.File
import java.nio.ByteBuffer

object VideoCompressor {
    private const val OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC
    private const val TIMEOUT_US = 10_000L

    @Volatile
    private var cancelled = false
    private var worker: Thread? = null

    /** Compresses each uri in turn on a worker thread; the listener is called from that thread. */
    fun start(
        context: Context,
        uris: List<Uri>,
        isStreamable: Boolean = false,
        storageConfiguration: StorageConfiguration,
        configureWith: Configuration,
        listener: CompressionListener,
    ) {
        cancelled = false
        worker = Thread({
            uris.forEachIndexed { index, uri ->
                if (cancelled) {
                    listener.onCancelled(index)
                    return@forEachIndexed
                }
                val name = configureWith.videoNames.getOrNull(index) ?: "compressed_$index.mp4"
                val source = File(uri.path ?: "")
                val output = storageConfiguration.createFileToSave(context, source, name, false)
                listener.onStart(index)
                try {
                    transcode(context, uri, output, configureWith) { listener.onProgress(index, it) }
                    if (cancelled) {
                        output.delete()
                        listener.onCancelled(index)
                    } else {
                        listener.onSuccess(index, output.length(), output.path)
                    }
                } catch (e: Exception) {
                    output.delete()
                    listener.onFailure(index, e.message ?: e.toString())
                }
            }
        }, "VideoCompressor").also { it.start() }
    }

    fun cancel() {
        cancelled = true
    }

    private fun transcode(context: Context, uri: Uri, output: File, config: Configuration, progress: (Float) -> Unit) {
        val extractor = MediaExtractor()
        extractor.setDataSource(context, uri, null)
        val videoTrack = findTrack(extractor, "video/") ?: throw IllegalArgumentException("no video track")
        val audioTrack = if (config.disableAudio) null else findTrack(extractor, "audio/")
        val inFormat = extractor.getTrackFormat(videoTrack)
        val srcWidth = inFormat.getInteger(MediaFormat.KEY_WIDTH)
        val srcHeight = inFormat.getInteger(MediaFormat.KEY_HEIGHT)
        val durationUs = if (inFormat.containsKey(MediaFormat.KEY_DURATION)) inFormat.getLong(MediaFormat.KEY_DURATION) else 0L
        val rotation = if (inFormat.containsKey(MediaFormat.KEY_ROTATION)) inFormat.getInteger(MediaFormat.KEY_ROTATION) else 0
        val frameRate = if (inFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) inFormat.getInteger(MediaFormat.KEY_FRAME_RATE) else 30
        val srcBitrate = if (inFormat.containsKey(MediaFormat.KEY_BIT_RATE)) inFormat.getInteger(MediaFormat.KEY_BIT_RATE)
            else if (durationUs > 0) (File(uri.path ?: "").length() * 8 * 1_000_000 / durationUs).toInt() else 2_000_000
        val (outWidth, outHeight) = config.resizer?.resize(srcWidth, srcHeight) ?: Pair(srcWidth / 2 * 2, srcHeight / 2 * 2)
        require(outWidth > 0 && outHeight > 0) { "bad output size ${outWidth}x$outHeight" }
        val bitrate = config.videoBitrateInMbps?.let { it * 1_000_000 } ?: (srcBitrate * config.quality.bitrateFactor).toInt()

        val outFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, outWidth, outHeight).apply {
            setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
            setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
            setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2)
        }
        inFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
        val decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME)!!)
        val encoder = MediaCodec.createEncoderByType(OUTPUT_MIME)
        val muxer = MediaMuxer(output.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        muxer.setOrientationHint(rotation)
        try {
            decoder.configure(inFormat, null, null, 0)
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            decoder.start()
            encoder.start()
            extractor.selectTrack(videoTrack)
            var muxVideoTrack = -1
            var muxAudioTrack = -1
            var inputDone = false
            var decodeDone = false
            var encodeDone = false
            val info = MediaCodec.BufferInfo()
            while (!encodeDone && !cancelled) {
                if (!inputDone) {
                    val inIndex = decoder.dequeueInputBuffer(TIMEOUT_US)
                    if (inIndex >= 0) {
                        val size = extractor.readSampleData(decoder.getInputBuffer(inIndex)!!, 0)
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                if (!decodeDone) {
                    val outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                    if (outIndex >= 0) {
                        val eos = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                        val encIndex = encoder.dequeueInputBuffer(-1)
                        if (info.size > 0) {
                            val frame = decoder.getOutputImage(outIndex)!!
                            scaleYuv(frame, encoder.getInputImage(encIndex)!!)
                            frame.close()
                            encoder.queueInputBuffer(encIndex, 0, outWidth * outHeight * 3 / 2, info.presentationTimeUs,
                                if (eos) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                        } else {
                            encoder.queueInputBuffer(encIndex, 0, 0, info.presentationTimeUs,
                                if (eos) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                        }
                        decoder.releaseOutputBuffer(outIndex, false)
                        if (durationUs > 0) progress((info.presentationTimeUs * 100f / durationUs).coerceIn(0f, 100f))
                        decodeDone = eos
                    }
                }
                val encIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
                if (encIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxVideoTrack = muxer.addTrack(encoder.outputFormat)
                    if (audioTrack != null) muxAudioTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack))
                    muxer.start()
                } else if (encIndex >= 0) {
                    val data = encoder.getOutputBuffer(encIndex)!!
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && info.size > 0 && muxVideoTrack >= 0) {
                        muxer.writeSampleData(muxVideoTrack, data, info)
                    }
                    encodeDone = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                    encoder.releaseOutputBuffer(encIndex, false)
                }
            }
            if (muxVideoTrack < 0) throw IllegalStateException("encoder produced no output")
            if (audioTrack != null && muxAudioTrack >= 0 && !cancelled) copyTrack(context, uri, audioTrack, muxer, muxAudioTrack)
        } finally {
            extractor.release()
            runCatching { decoder.stop() }
            decoder.release()
            runCatching { encoder.stop() }
            encoder.release()
            runCatching { muxer.stop() }
            muxer.release()
        }
    }

    private fun findTrack(extractor: MediaExtractor, mimePrefix: String): Int? =
        (0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith(mimePrefix) == true
        }

    /** Copies the source's samples of one track into the muxer unchanged. */
    private fun copyTrack(context: Context, uri: Uri, track: Int, muxer: MediaMuxer, muxTrack: Int) {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(context, uri, null)
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            val capacity = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) else 256 * 1024
            val buffer = ByteBuffer.allocateDirect(capacity)
            val info = MediaCodec.BufferInfo()
            while (!cancelled) {
                info.size = extractor.readSampleData(buffer, 0)
                if (info.size < 0) break
                info.offset = 0
                info.presentationTimeUs = extractor.sampleTime
                info.flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                muxer.writeSampleData(muxTrack, buffer, info)
                extractor.advance()
            }
        } finally {
            extractor.release()
        }
    }

    /** Nearest-neighbour scale of each YUV 4:2:0 plane of src into dst. */
    private fun scaleYuv(src: Image, dst: Image) {
        for (p in 0 until 3) {
            val sp = src.planes[p]
            val dp = dst.planes[p]
            val shift = if (p == 0) 0 else 1
            val sw = src.width shr shift
            val sh = src.height shr shift
            val dw = dst.width shr shift
            val dh = dst.height shr shift
            val sb = sp.buffer
            val db = dp.buffer
            for (y in 0 until dh) {
                val srow = (y * sh / dh) * sp.rowStride
                val drow = y * dp.rowStride
                for (x in 0 until dw) {
                    db.put(drow + x * dp.pixelStride, sb.get(srow + (x * sw / dw) * sp.pixelStride))
                }
            }
        }
    }
}
