/*
 * Mixes PCM audio from several numbered tracks into one stream of AudioSamples published on
 * outputFlow. Each addAudioSamples call is handled in a coroutine under a mutex, so the format
 * reference, the per-track queues and the rejected-track set are touched by one handler at a time.
 * The first sample received fixes the format, and later tracks whose format differs are dropped
 * for good. With one accepted track its bytes pass through unchanged; with more, equal byte counts
 * from tracks 1 and 2 are summed as clamped 16-bit samples.
 */
package com.renbenix.obtenix.qmsdk.fluttercloudwebrtc.record

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.obtenix.qmsdk.SdkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.webrtc.audio.JavaAudioDeviceModule.AudioSamples

class AudioSamplesMerger {

    private var initAudioSamples: AudioSamples? = null
    private val audioSamplesMap = mutableMapOf<Int, ByteArrayQueue>()
    private val audioFormatInvalidTrackSet = mutableSetOf<Int>()
    /**
     * Asserts non-null; it is only read after handleNewInputData has stored the first sample.
     */
    private  val  getInitAudioSamples :AudioSamples get() = initAudioSamples!!

    /**
     * A default MutableSharedFlow has no replay or buffer, so emit suspends while the mutex is
     * held until every current collector takes the value, and values emitted with no collector are
     * lost.
     */
    private val mutableOutputFlow = MutableSharedFlow<AudioSamples>()
    val outputFlow: SharedFlow<AudioSamples> = mutableOutputFlow.asSharedFlow()

    val mergeScope = CoroutineScope(Dispatchers.Default)

    private val mergeMutex = Mutex()

    fun addAudioSamples(id: Int, audioSamples: AudioSamples) {
        mergeScope.launch {
            mergeMutex.withLock {
                handleNewInputData(InputData(id, audioSamples))
            }
        }
    }

    fun mergeAsEnded() {

    }

    data class InputData(val id: Int, val audioSamples: AudioSamples)

    private suspend fun handleNewInputData(inputData: InputData) {
        val id = inputData.id
        val audioSamples = inputData.audioSamples
        if (audioFormatInvalidTrackSet.contains(id)) {
            return
        }
        /**
         * The first sample seen from any track becomes the format reference, and its track gets
         * the first queue.
         */
        if (initAudioSamples == null) {
            getLogger().info("${id}, audio data initial format:${audioSamples.audioFormat},${audioSamples.sampleRate},${audioSamples.channelCount}")
            initAudioSamples = audioSamples
            audioSamplesMap[id] = ByteArrayQueue()
        }
        var queue = audioSamplesMap[id]
        if (queue == null) {
            if (!checkNewTrackDataFormatConsistency(audioSamples)) {
                getLogger().error("$id, audio data format not matched")
                audioFormatInvalidTrackSet.add(id)
                return
            }
            queue = ByteArrayQueue()
            audioSamplesMap[id] = queue
        }
        queue.add(audioSamples.data)
        getLogger().debug("${id}, input:${audioSamples.data.size}")
        /**
         * With only one accepted track so far, its whole queue is drained and emitted as-is.
         */
        if (audioSamplesMap.size == 1) {
            mutableOutputFlow.emit(buildFakeAudioSamples(queue.removeFirst(queue.size)))// return raw
        } else {
            // This return leaves handleNewInputData, so nothing is emitted until every track has
            // queued bytes.
            audioSamplesMap.values.forEach {
                if (it.size <= 0) {
                    return
                }
            }
            // The same count is taken from both tracks so their samples line up; for example,
            // queues of 1920 and 960 bytes each give up 960, leaving 960 in the first.
            val minSize = audioSamplesMap.values.map { it.size }.min()
            val audioA = audioSamplesMap[1]!!.removeFirst(minSize)
            val audioB = audioSamplesMap[2]!!.removeFirst(minSize)
            val merged1 = mixAudioBuffers(audioA, audioB)
            mutableOutputFlow.emit(buildFakeAudioSamples(merged1))
        }
    }

    private fun checkNewTrackDataFormatConsistency(newTrackSamples: AudioSamples): Boolean {
        return getInitAudioSamples.audioFormat == newTrackSamples.audioFormat
                && getInitAudioSamples.sampleRate == newTrackSamples.sampleRate
                && getInitAudioSamples.channelCount == newTrackSamples.channelCount
    }

    private fun buildFakeAudioSamples(byteData: ByteArray): AudioSamples {
        return AudioSamples(
            getInitAudioSamples.audioFormat,
            getInitAudioSamples.channelCount,
            getInitAudioSamples.sampleRate,
            byteData
        )
    }

    /**
     * Reads each buffer as little-endian 16-bit samples, two bytes per step, treats a missing
     * sample in the shorter buffer as silence, and writes the clamped sum back in the same byte
     * order.
     */
    private fun mixAudioBuffers(bufferA: ByteArray, bufferB: ByteArray): ByteArray {
        val maxLength = maxOf(bufferA.size, bufferB.size)
        val mixedBuffer = ByteArray(maxLength)

        for (i in 0 until maxLength step 2) {
            val sampleA: Short = if (i < bufferA.size) bytesToShort(
                bufferA[i],
                bufferA.getOrElse(i + 1) { 0 }) else 0
            val sampleB: Short = if (i < bufferB.size) bytesToShort(
                bufferB[i],
                bufferB.getOrElse(i + 1) { 0 }) else 0

            val mixedSample = mixSamples(sampleA, sampleB)
            mixedBuffer[i] = (mixedSample.toInt() and 0xFF).toByte()
            mixedBuffer[i + 1] = ((mixedSample.toInt() and 0xFF00) shr 8).toByte()
        }

        return mixedBuffer
    }

    /**
     * Masking the low byte stops sign extension; for example, low 0xFF and high 0x01 give 0x01FF,
     * which is 511 and not -1.
     */
    private fun bytesToShort(low: Byte, high: Byte): Short {
        return ((high.toInt() shl 8) or (low.toInt() and 0xFF)).toShort()
    }

    /**
     * Summing in Int lets overflow be caught; for example, 30000 + 10000 = 40000 clamps to 32767.
     */
    private fun mixSamples(sampleA: Short, sampleB: Short): Short {
        val mixed = sampleA + sampleB
        if (mixed > Short.MAX_VALUE) return Short.MAX_VALUE
        if (mixed < Short.MIN_VALUE) return Short.MIN_VALUE
        return mixed.toShort()
    }

    private fun getLogger(): ILogger {
        return SdkContext.getLogger()
    }
}
