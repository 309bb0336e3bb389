/*
 * Records mono 16-bit PCM from an AudioRecord into a WAV file. startRecording opens the recorder,
 * attaches the effects the device offers and writes a 44-byte header with placeholder sizes. It
 * then starts capture and a background thread that reads samples, optionally amplifies them,
 * writes them little-endian and reports elapsed time and mean amplitude. The volatile isRecording
 * and writeFailed flags link caller and thread: clearing isRecording ends the loop, and a write
 * error sets writeFailed. stopRecording joins the thread before patching the header sizes from
 * totalAudioLen, while cancelRecording and release tear everything down and clear outputPath.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.media.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor

import com.renbenix.obtenix.log.Logger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

import kotlin.concurrent.thread
import kotlin.math.max
import kotlin.math.pow

/**
 * Enhanced audio recorder with configurable audio source and gain control
 * Supports:
 * - VOICE_RECOGNITION audio source by default
 * - Automatic Gain Control (AGC)
 * - Noise Suppression (NS)
 * - Manual gain adjustment via software amplification
 */
class EnhancedAudioRecorder : IQmAudioRecorder {

    /**
     * Read by the recording thread; cleared in release and at the end of a successful
     * stopRecording.
     */
    private var audioRecord: AudioRecord? = null
    /**
     * Needed later by updateWavHeader and cancelRecording; release sets it to null.
     */
    private var outputPath: String? = null
    private var startTime: Long = 0L
    /**
     * Volatile because the recording thread polls it; clearing it ends the read loop.
     */
    @Volatile
    private var isRecording: Boolean = false
    private var isPaused: Boolean = false
    /**
     * Set by the recording thread on a write error; it ends the loop and makes stopRecording
     * report failure.
     */
    @Volatile
    private var writeFailed: Boolean = false

    // Recording thread
    private var recordingThread: Thread? = null
    /**
     * Receives the header and then the raw samples; closed before the header is patched.
     */
    private var fileOutputStream: FileOutputStream? = null

    // Configuration
    private var audioSource: Int = MediaRecorder.AudioSource.VOICE_RECOGNITION
    /**
     * setAudioSamplingRate recomputes bufferSize; the header takes the rate in force at
     * startRecording.
     */
    private var sampleRate: Int = 16000
    private var channelConfig: Int = AudioFormat.CHANNEL_IN_MONO
    private var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
    /**
     * In bytes; the read buffer holds half as many 16-bit samples.
     */
    private var bufferSize: Int = 0

    // Manual gain amplification
    private var manualGainEnabled: Boolean = false
    /**
     * Used only while manualGainEnabled is true; setRecordingGain replaces it.
     */
    private var manualGainFactor: Float = 2.0f

    // Audio effects
    private var agc: AutomaticGainControl? = null
    private var ns: NoiseSuppressor? = null
    private var aec: AcousticEchoCanceler? = null

    private var callback: IQmAudioRecorder.RecordingCallback? = null

    // Bytes of PCM data written, used for the WAV header
    private var totalAudioLen: Long = 0

    init {
        calculateBufferSize()
    }

    /**
     * At least one second of audio: at 16000 Hz, sampleRate * 2 = 32000 bytes, i.e. 16000 mono
     * samples. A negative error code from getMinBufferSize leaves just that 32000.
     */
    private fun calculateBufferSize() {
        val minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        bufferSize = if (minBufferSize < 0) sampleRate * 2 else max(minBufferSize, sampleRate * 2)
    }

    override fun startRecording(outputPath: String): Boolean {
        if (isRecording) {
            Logger.warn("EnhancedAudioRecorder: Already recording")
            return false
        }

        // Every failure path below calls release(), which clears this again.
        this.outputPath = outputPath

        try {
            val recorder = AudioRecord(
                audioSource,
                sampleRate,
                channelConfig,
                audioFormat,
                bufferSize
            )
            audioRecord = recorder

            // A recorder that failed to initialize cannot capture, so setup stops here.
            if (recorder.state != AudioRecord.STATE_INITIALIZED) {
                Logger.error("EnhancedAudioRecorder: Failed to initialize AudioRecord")
                release()
                return false
            }

            // Initialize audio effects
            initAudioEffects(recorder.audioSessionId)

            // Create output file and write WAV header (will update later)
            val outputFile = File(outputPath)
            // A file that cannot be opened throws into the catch below, which calls
            // onRecordingError.
            fileOutputStream = FileOutputStream(outputFile)
            // Its size fields are placeholders until updateWavHeader patches them.
            writeWavFileHeader()

            // Start recording
            recorder.startRecording()
            // startRecording() can return without capturing, so the state is checked before any
            // flag is set.
            if (recorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                Logger.error("EnhancedAudioRecorder: Failed to start AudioRecord capture")
                release()
                return false
            }
            // Shared state is reset before the thread starts, so the thread sees isRecording true
            // and counts bytes from zero.
            isRecording = true
            isPaused = false
            startTime = System.currentTimeMillis()
            totalAudioLen = 0
            writeFailed = false

            // Start recording thread
            startRecordingThread()

            // Runs on the caller's thread; progress callbacks come from the recording thread.
            callback?.onRecordingStarted()
            Logger.info("EnhancedAudioRecorder: Recording started - $outputPath")

            return true

        } catch (e: Exception) {
            Logger.error("EnhancedAudioRecorder: Failed to start recording - ${e.message}")
            callback?.onRecordingError(e.message ?: "Unknown error")
            release()
            return false
        }
    }

    /**
     * Each effect is created only if the device reports it available, and create may return null,
     * hence the safe calls. An exception skips the remaining effects, but recording continues.
     */
    private fun initAudioEffects(audioSessionId: Int) {
        try {
            // Auto Gain Control
            if (AutomaticGainControl.isAvailable()) {
                agc = AutomaticGainControl.create(audioSessionId)
                agc?.enabled = true
                Logger.info("EnhancedAudioRecorder: AGC enabled")
            } else {
                Logger.warn("EnhancedAudioRecorder: AGC not available")
            }

            // Noise Suppressor
            if (NoiseSuppressor.isAvailable()) {
                ns = NoiseSuppressor.create(audioSessionId)
                ns?.enabled = true
                Logger.info("EnhancedAudioRecorder: Noise Suppressor enabled")
            }

            // Acoustic Echo Canceler (only for VOICE_COMMUNICATION source)
            if (audioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION &&
                AcousticEchoCanceler.isAvailable()) {
                // Echo cancellation is attached only for the VOICE_COMMUNICATION source.
                aec = AcousticEchoCanceler.create(audioSessionId)
                aec?.enabled = true
                Logger.info("EnhancedAudioRecorder: AEC enabled")
            }
        } catch (e: Exception) {
            Logger.error("EnhancedAudioRecorder: Failed to init audio effects - ${e.message}")
        }
    }

    private fun startRecordingThread() {
        // Created unstarted and started after the assignment, so recordingThread is set before the
        // loop runs.
        recordingThread = thread(start = false) {
            // e.g. 32000 bytes give 16000 samples per read.
            val buffer = ShortArray(bufferSize / 2)  // 16-bit samples

            // A write error ends the loop even while isRecording stays true.
            while (isRecording && !writeFailed) {
                if (isPaused) {
                    Thread.sleep(50)
                    continue
                }

                // A null recorder or a negative error code from read writes nothing.
                val read = audioRecord?.read(buffer, 0, buffer.size) ?: 0

                if (read > 0) {
                    // Apply manual gain if enabled
                    val processedBuffer = if (manualGainEnabled) {
                        applyGain(buffer, read)
                    } else {
                        buffer
                    }

                    // Write audio data to file
                    writeAudioDataToFile(processedBuffer, read)

                    // Calculate and report amplitude
                    val amplitude = calculateAmplitude(processedBuffer, read)
                    val elapsed = System.currentTimeMillis() - startTime
                    callback?.onRecordingProgress(elapsed, amplitude)
                }
            }
        }
        recordingThread?.start()
    }

    /**
     * Returns a new array of length samples, e.g. factor 2.0 turns 20000 into 40000, clamped to
     * 32767, and -20000 into -32768.
     */
    private fun applyGain(buffer: ShortArray, length: Int): ShortArray {
        val result = ShortArray(length)
        for (i in 0 until length) {
            // The Float product is truncated to Int before the range check, so it can exceed the
            // Short range.
            val amplified = (buffer[i] * manualGainFactor).toInt()
            // Clamp to prevent overflow
            result[i] = when {
                amplified > Short.MAX_VALUE -> Short.MAX_VALUE
                amplified < Short.MIN_VALUE -> Short.MIN_VALUE
                else -> amplified.toShort()
            }
        }
        return result
    }

    /**
     * Mean absolute sample value: samples 100 and -300 give 200; a Double sum cannot overflow.
     */
    private fun calculateAmplitude(buffer: ShortArray, length: Int): Int {
        if (length <= 0) return 0
        var sum = 0.0
        for (i in 0 until length) {
            sum += kotlin.math.abs(buffer[i].toInt())
        }
        return (sum / length).toInt()
    }

    /**
     * Each sample becomes two bytes, low byte first, as WAV stores 16-bit PCM, e.g. -2 becomes FE
     * FF.
     */
    private fun writeAudioDataToFile(buffer: ShortArray, length: Int) {
        val byteBuffer = ByteArray(length * 2)
        for (i in 0 until length) {
            byteBuffer[i * 2] = (buffer[i].toInt() and 0xFF).toByte()
            byteBuffer[i * 2 + 1] = ((buffer[i].toInt() shr 8) and 0xFF).toByte()
        }

        try {
            fileOutputStream?.write(byteBuffer)
            // Counted only after a successful write, so the patched header matches what reached
            // the file.
            totalAudioLen += byteBuffer.size
        } catch (e: IOException) {
            Logger.error("EnhancedAudioRecorder: Failed to write audio data - ${e.message}")
            // Stops the loop; stopRecording still patches the header with the bytes written so
            // far, then reports failure.
            writeFailed = true
        }
    }

    private fun writeWavFileHeader() {
        try {
            // With no data yet the RIFF size is 36, the header length minus the 8-byte RIFF
            // preamble.
            val totalDataLen = 0L + 36  // 36 + totalAudioLen (will update later)
            // Fixed at one channel to match CHANNEL_IN_MONO.
            val channels = 1
            // e.g. 16000 Hz * 1 channel * 2 bytes = 32000 bytes per second.
            val byteRate = sampleRate * channels * 2

            val header = byteArrayOf(
                // RIFF header
                'R'.code.toByte(), 'I'.code.toByte(), 'F'.code.toByte(), 'F'.code.toByte(),
                (totalDataLen and 0xFF).toByte(), ((totalDataLen shr 8) and 0xFF).toByte(),
                ((totalDataLen shr 16) and 0xFF).toByte(), ((totalDataLen shr 24) and 0xFF).toByte(),
                // fmt chunk
                'W'.code.toByte(), 'A'.code.toByte(), 'V'.code.toByte(), 'E'.code.toByte(),
                'f'.code.toByte(), 'm'.code.toByte(), 't'.code.toByte(), ' '.code.toByte(),
                16, 0, 0, 0,  // subchunk size
                1, 0,  // audio format (PCM)
                channels.toByte(), 0,  // channels
                (sampleRate and 0xFF).toByte(), ((sampleRate shr 8) and 0xFF).toByte(),
                ((sampleRate shr 16) and 0xFF).toByte(), ((sampleRate shr 24) and 0xFF).toByte(),
                (byteRate and 0xFF).toByte(), ((byteRate shr 8) and 0xFF).toByte(),
                ((byteRate shr 16) and 0xFF).toByte(), ((byteRate shr 24) and 0xFF).toByte(),
                2, 0,  // block align
                16, 0,  // bits per sample
                // data chunk
                'd'.code.toByte(), 'a'.code.toByte(), 't'.code.toByte(), 'a'.code.toByte(),
                0, 0, 0, 0  // data size (will update later)
            )

            fileOutputStream?.write(header)
        } catch (e: IOException) {
            Logger.error("EnhancedAudioRecorder: Failed to write WAV header - ${e.message}")
        }
    }

    /**
     * Closes the stream so nothing more is written through it, then reopens the file to overwrite
     * both size fields in place.
     */
    private fun updateWavHeader() {
        try {
            fileOutputStream?.close()

            val file = File(outputPath!!)
            // e.g. 32000 bytes of samples give a RIFF size of 32036, the file length minus 8.
            val totalDataLen = totalAudioLen + 36

            val raf = RandomAccessFile(file, "rw")
            // Offset 4 holds the RIFF size and offset 40 the data size, each low byte first.
            raf.seek(4)
            raf.write((totalDataLen and 0xFF).toInt())
            raf.write(((totalDataLen shr 8) and 0xFF).toInt())
            raf.write(((totalDataLen shr 16) and 0xFF).toInt())
            raf.write(((totalDataLen shr 24) and 0xFF).toInt())
            raf.seek(40)
            raf.write((totalAudioLen and 0xFF).toInt())
            raf.write(((totalAudioLen shr 8) and 0xFF).toInt())
            raf.write(((totalAudioLen shr 16) and 0xFF).toInt())
            raf.write(((totalAudioLen shr 24) and 0xFF).toInt())
            raf.close()
        } catch (e: IOException) {
            Logger.error("EnhancedAudioRecorder: Failed to update WAV header - ${e.message}")
        }
    }

    /**
     * The thread must be joined before the header is patched, and the header is patched even after
     * a write error so it matches the data present.
     */
    override fun stopRecording(): Boolean {
        if (!isRecording) {
            Logger.warn("EnhancedAudioRecorder: Not recording")
            return false
        }

        try {
            // The thread has to stop writing before the header is patched; the join waits until
            // the thread has finished.
            isRecording = false
            // This join has no time limit, unlike the 500 ms wait in cancelRecording and release.
            recordingThread?.join()
            audioRecord?.stop()

            // Update WAV header with correct file size
            updateWavHeader()
            // Caught below, so the caller gets onRecordingError and false instead of
            // onRecordingFinished.
            if (writeFailed) throw IOException("Failed to write audio data")

            val elapsed = System.currentTimeMillis() - startTime
            callback?.onRecordingFinished(outputPath ?: "", elapsed)
            Logger.info("EnhancedAudioRecorder: Recording stopped - duration: ${elapsed}ms")

            releaseAudioEffects()
            audioRecord?.release()
            audioRecord = null
            return true

        } catch (e: Exception) {
            Logger.error("EnhancedAudioRecorder: Failed to stop recording - ${e.message}")
            callback?.onRecordingError(e.message ?: "Stop recording failed")
            // Stops capture if still running and closes the stream; the partly written file is
            // kept.
            release()
            return false
        }
    }

    /**
     * Works whether or not a recording is active; the file at outputPath is deleted if it exists,
     * and release() always runs.
     */
    override fun cancelRecording() {
        try {
            if (isRecording) {
                isRecording = false
                // Waits at most 500 ms for the recording thread before stopping capture.
                recordingThread?.join(500)
                audioRecord?.stop()
            }

            outputPath?.let {
                File(it).takeIf(File::exists)?.delete()?.also {
                    Logger.info("EnhancedAudioRecorder: Recording cancelled and file deleted")
                }
            }
        } catch (e: Exception) {
            Logger.error("EnhancedAudioRecorder: Failed to cancel recording - ${e.message}")
        } finally {
            release()
        }
    }

    override fun isRecording(): Boolean = isRecording

    override fun setAudioSource(audioSource: Int) {
        if (!isRecording) {
            // Takes effect at the next startRecording.
            this.audioSource = audioSource
            Logger.info("EnhancedAudioRecorder: Audio source set to $audioSource")
        } else {
            Logger.warn("EnhancedAudioRecorder: Cannot change audio source while recording")
        }
    }

    /**
     * Both arguments are ignored.
     */
    override fun setAudioFormat(outputFormat: Int, audioEncoder: Int) {
        // Output is always WAV
        Logger.info("EnhancedAudioRecorder: Using WAV format (ignoring format settings)")
    }

    override fun setRecordingGain(gainDb: Float) {
        // Convert dB to linear gain factor
        // gainDb = 0 means no amplification
        // gainDb = 10 means ~3x amplification
        // gainDb = 20 means ~10x amplification
        if (gainDb > 0) {
            manualGainEnabled = true
            // Linear factor 10^(dB/20): 6 dB gives about 2.0 and 3 dB about 1.41.
            manualGainFactor = 10.0.pow((gainDb / 20.0).toDouble()).toFloat()
            Logger.info("EnhancedAudioRecorder: Manual gain set to ${gainDb}dB (factor: $manualGainFactor)")
        } else {
            // Zero or negative values turn amplification off; they never attenuate.
            manualGainEnabled = false
            Logger.info("EnhancedAudioRecorder: Manual gain disabled")
        }
    }

    override fun setAudioSamplingRate(sampleRate: Int) {
        if (!isRecording) {
            // An unsupported rate makes the next startRecording return false.
            this.sampleRate = sampleRate
            calculateBufferSize()
            Logger.info("EnhancedAudioRecorder: Sample rate set to $sampleRate")
        } else {
            Logger.warn("EnhancedAudioRecorder: Cannot change sample rate while recording")
        }
    }

    override fun setAudioBitRate(bitRate: Int) {
        // Output is 16-bit PCM, so the bit rate setting is ignored
        Logger.info("EnhancedAudioRecorder: Using PCM format (ignoring bit rate)")
    }

    /**
     * Each step is null-guarded, and outputPath is cleared even if a step throws.
     */
    override fun release() {
        try {
            isRecording = false
            // Waits at most 500 ms, then continues regardless.
            recordingThread?.join(500)
            // stop() is called only on an initialized recorder.
            if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                audioRecord?.stop()
            }
            audioRecord?.release()
            audioRecord = null

            releaseAudioEffects()

            fileOutputStream?.close()
            fileOutputStream = null
        } catch (e: Exception) {
            Logger.error("EnhancedAudioRecorder: Error during release - ${e.message}")
        } finally {
            outputPath = null
        }
    }

    /**
     * An exception from one release skips the effects after it.
     */
    private fun releaseAudioEffects() {
        try {
            agc?.release()
            agc = null
            ns?.release()
            ns = null
            aec?.release()
            aec = null
        } catch (e: Exception) {
            Logger.error("EnhancedAudioRecorder: Failed to release audio effects - ${e.message}")
        }
    }

    override fun setRecordingCallback(callback: IQmAudioRecorder.RecordingCallback?) {
        this.callback = callback
    }

    /**
     * Always 0; amplitude is reported through onRecordingProgress instead.
     */
    override fun getMaxAmplitude(): Int = 0  // Not applicable for manual recording
}
