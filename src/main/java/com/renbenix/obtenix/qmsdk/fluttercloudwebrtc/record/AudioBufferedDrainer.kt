/*
 * Batches PCM AudioSamples into MediaCodec input buffers for an audio encoder. Each call takes an
 * input buffer if none is held and appends the samples to an in-memory accumulator. The
 * accumulator is queued once it reaches half the buffer capacity or when the next chunk would not
 * fit, and the presentation time advances by the byte count. The supplied runnable runs after each
 * queue, and drainAudioAsEnded flushes whatever remains.
 */
package com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record

import android.media.MediaCodec
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.obtenix.qmsdk.SdkContext
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.webrtc.audio.JavaAudioDeviceModule

class AudioBufferedDrainer(
    private val audioEncoder: MediaCodec,
    private val audioInputBuffers: Array<ByteBuffer>,
) {

    private lateinit var buffer: ByteBuffer
    private var presTime = 0L
    /**
     * Index of the encoder input buffer currently held, or INDEX_NONE when a new one must be
     * dequeued.
     */
    private var bufferIndex = INDEX_NONE
    private var bufferCapacity: Int = 0
    private var accumulatedDataBuffer = ByteArrayOutputStream()


    fun drainAudioBuffered(
        audioSamples: JavaAudioDeviceModule.AudioSamples,
        drainAudioRun: Runnable,
    ) {
        if (bufferIndex < 0) {
            // A zero timeout returns at once, with a negative index if no input buffer is free.
            bufferIndex = audioEncoder.dequeueInputBuffer(0)
            if (bufferIndex >= 0) {
                buffer = audioInputBuffers[bufferIndex]
                bufferCapacity = buffer.capacity()
            }
        }
        if (bufferIndex >= 0) {
            val data = audioSamples.data
            if (accumulatedDataBuffer.size() + data.size >= bufferCapacity) {
                doDrainActionProcedure(drainAudioRun)
            }
            accumulatedDataBuffer.write(data)
            // The index check matters because the flush above resets it; in that case the chunk
            // stays in the accumulator until a later call dequeues a buffer.
            if (bufferIndex >= 0 && accumulatedDataBuffer.size() >= bufferCapacity / 2) {
                doDrainActionProcedure(drainAudioRun)
            }
        } else {
            logger.debug("this should not happen?")
        }
    }

    fun drainAudioAsEnded(drainAudioRun: Runnable) {
        if (bufferIndex >= 0) {
            doDrainActionProcedure(drainAudioRun)
        } else {
            logger.debug("this should not happen?")
        }
    }

    private fun doDrainActionProcedure(drainAudioRun: Runnable) {
        val audioData = accumulatedDataBuffer.toByteArray()
        this.buffer.clear()
        this.buffer.put(audioData)
        audioEncoder.queueInputBuffer(
            bufferIndex,
            0,
            audioData.size,
            presTime,
            0,
        )
        // presTime 单位为微秒，按每毫秒 96 字节换算
        val durationUs = audioData.size * 125 / 12
        presTime += durationUs.toLong()
        drainAudioRun.run()
        bufferIndex = INDEX_NONE
        accumulatedDataBuffer.reset()
    }

    private val logger: ILogger
        get() = SdkContext.getLogger()

    companion object {
        private const val INDEX_NONE = -1
    }
}
