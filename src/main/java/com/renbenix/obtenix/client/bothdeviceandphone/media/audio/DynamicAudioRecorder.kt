/*
 * Records mono 16-bit PCM from an AudioRecord into a WAV file, with a DynamicsProcessing effect
 * attached to the recording session whose pre-EQ, multiband compressor, post-EQ and limiter
 * settings come from the current ProcessingMode. startRecording builds the AudioRecord, attaches
 * the effect, opens the file and writes a 44-byte header with placeholder sizes, then starts a
 * reader thread that writes samples little-endian and reports peak amplitude through the callback.
 * stopRecording clears the flag, stops capture, joins the thread and only then patches the RIFF
 * and data sizes in place. The caller thread and the reader thread share isRecording and
 * writeError, which are volatile; totalAudioLen is written by the reader and read only after the
 * join. Settings such as sample rate, source and mode are read when startRecording runs, so
 * changes apply to the next recording.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.media.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.DynamicsProcessing
import android.os.Build
import com.renbenix.obtenix.log.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.concurrent.thread

/**
 * 基于 AudioRecord + DynamicsProcessing 的音频录制器
 * <p>
 * 仅适用于 Android 9.0 (API 28) 及以上版本
 * 使用 DynamicsProcessing API 进行实时音频后处理
 * <p>
 * 实现核心功能：
 * - 动态范围压缩
 * - 动态控制（Pre-EQ / MBC / Limiter / Post-EQ）
 */
class DynamicAudioRecorder : IQmAudioRecorder {

    /**
     * Created anew by each startRecording and set to null by stopRecording and release.
     */
    private var audioRecord: AudioRecord? = null
    /**
     * Stays null if initDynamicsProcessing throws; recording then goes ahead without processing.
     */
    private var dynamicsProcessing: DynamicsProcessing? = null
    private var recordingThread: Thread? = null
    /**
     * Written by the caller thread in stop, cancel and release and read by the reader loop on
     * every pass, so volatile makes the loop see the stop.
     */
    @Volatile
    private var isRecording = false
    /**
     * Cleared by release in its finally block, so cancelRecording and updateWavHeader must read it
     * before release runs.
     */
    private var outputPath: String? = null
    private var callback: IQmAudioRecorder.RecordingCallback? = null
    /**
     * Wall-clock start in milliseconds, used both for progress elapsed time and for the final
     * duration.
     */
    private var startTime: Long = 0

    // WAV文件写入相关
    private var fileOutputStream: FileOutputStream? = null
    /**
     * Count of PCM data bytes written, not counting the 44-byte header; only the reader thread
     * adds to it.
     */
    private var totalAudioLen: Long = 0
    /**
     * Set by the reader when a write fails, which ends the read loop; stopRecording rethrows it
     * after patching the header.
     */
    @Volatile
    private var writeError: IOException? = null

    // 音频配置
    private var audioSource: Int = MediaRecorder.AudioSource.VOICE_RECOGNITION
    private var sampleRate: Int = 48000
    private var channelConfig: Int = AudioFormat.CHANNEL_IN_MONO
    private var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
    /**
     * Size in bytes, not samples; the reader allocates bufferSize / 2 shorts.
     */
    private var bufferSize: Int = 0

    // 算法配置 - 默认使用激进模式
    private var processingMode: ProcessingMode = ProcessingMode.AGGRESSIVE

    /**
     * Ordered from least to most gain; setRecordingGain maps a dB value onto these three.
     */
    enum class ProcessingMode {
        GENTLE,     // 温和模式
        MODERATE,   // 中等模式
        AGGRESSIVE  // 激进模式：最大增益
    }

    /**
     * DynamicsProcessing exists only from API 28, so construction fails outright on older devices
     * instead of failing later.
     */
    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            throw UnsupportedOperationException(
                "DynamicAudioRecorder requires Android 9.0 (API 28) or higher"
            )
        }
        calculateBufferSize()
    }

    /**
     * getMinBufferSize returns a negative error code for unsupported parameters, so the fallback
     * is sampleRate * 2 bytes, one second of 16-bit mono audio; at 48000 Hz that is 96000 bytes,
     * and maxOf keeps at least that much even when the minimum is smaller.
     */
    private fun calculateBufferSize() {
        // 录音缓冲区大小（用于AudioRecord）
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        if (bufferSize < 0) {
            bufferSize = sampleRate * 2
        } else {
            bufferSize = maxOf(bufferSize, sampleRate * 2)
        }
    }

    /**
     * Returns false when already recording, when AudioRecord cannot initialize or start, or on any
     * exception; each failure path calls release to undo partial setup.
     */
    override fun startRecording(outputPath: String): Boolean {
        if (isRecording) {
            Logger.warn("DynamicAudioRecorder: Already recording")
            return false
        }

        this.outputPath = outputPath

        try {
            // 1. 初始化 AudioRecord
            audioRecord = AudioRecord(
                audioSource,
                sampleRate,
                channelConfig,
                audioFormat,
                bufferSize
            )

            // The AudioRecord constructor can leave the object uninitialized instead of throwing,
            // so the state must be checked before use.
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                Logger.error("DynamicAudioRecorder: Failed to initialize AudioRecord")
                release()
                return false
            }

            // 2. 初始化 DynamicsProcessing
            initDynamicsProcessing(audioRecord!!.audioSessionId)

            // 3. 初始化文件输出流
            val file = File(outputPath)
            // Creates or truncates the file; an open failure throws and is handled by the outer
            // catch.
            fileOutputStream = FileOutputStream(file)

            // 4. 写入WAV文件头
            writeWavFileHeader()

            // 5. 启动录音
            audioRecord?.startRecording()
            // startRecording can fail without throwing, so the recording state is checked before
            // the reader thread is started.
            if (audioRecord?.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                Logger.error("DynamicAudioRecorder: Failed to start AudioRecord capture")
                release()
                return false
            }
            // The flag is set before the thread starts so the loop's first check passes.
            isRecording = true
            startTime = System.currentTimeMillis()
            // Counters are reset here, after the header write, so the header bytes are never
            // counted as audio data.
            totalAudioLen = 0
            writeError = null

            // 6. 启动音频数据读取线程
            startRecordingThread()

            // Runs on the caller's thread, while progress callbacks run on the reader thread.
            callback?.onRecordingStarted()
            Logger.info("DynamicAudioRecorder: Recording started with $processingMode mode - $outputPath")
            return true
        } catch (e: Exception) {
            Logger.error("DynamicAudioRecorder: Failed to start recording - ${e.message}")
            callback?.onRecordingError(e.message ?: "Unknown error")
            release()
            return false
        }
    }

    /**
     * Builds one channel with six bands in each stage; the configure methods index bands 0 to 5
     * directly, which relies on these counts. Any failure is only logged.
     */
    private fun initDynamicsProcessing(audioSessionId: Int) {
        try {
            val config = DynamicsProcessing.Config.Builder(
                0,  // variant: VARIANT_FAVOR_FREQUENCY_RESOLUTION
                1,  // channelCount: mono
                true,  // preEqInUse
                6,  // preEqBandCount
                true,  // mbcInUse
                6,  // mbcBandCount
                true,  // postEqInUse
                6,  // postEqBandCount
                true   // limiterInUse
            ).build()

            // Attaching to the AudioRecord's session id makes the effect act on the captured
            // stream at priority 0.
            val processing = DynamicsProcessing(
                0,  // priority
                audioSessionId,
                config
            )

            // 配置各通道
            val channel = 0
            // Each configure method reads one stage for the channel, edits it, and writes it back
            // with the matching set call.
            configurePreEq(processing, channel)
            configureMbc(processing, channel)
            configurePostEq(processing, channel)
            configureLimiter(processing, channel)

            // Enabled only after all four stages are written.
            processing.setEnabled(true)
            dynamicsProcessing = processing

            Logger.info("DynamicAudioRecorder: DynamicsProcessing initialized with $processingMode mode")
        } catch (e: Exception) {
            Logger.error("DynamicAudioRecorder: Failed to init DynamicsProcessing - ${e.message}")
        }
    }

    /**
     * Sets per-band gains in dB and leaves band frequencies as the Config built them; returns
     * without change if the stage is absent.
     */
    private fun configurePreEq(dp: DynamicsProcessing, channel: Int) {
        val preEq = dp.getPreEqByChannelIndex(channel) ?: return

        when (processingMode) {
            ProcessingMode.GENTLE -> {
                preEq.getBand(0).gain = 0.0f
                preEq.getBand(1).gain = 1.0f
                preEq.getBand(2).gain = 2.0f
                preEq.getBand(3).gain = 3.0f
                preEq.getBand(4).gain = 2.0f
                preEq.getBand(5).gain = 0.0f
            }
            ProcessingMode.MODERATE -> {
                // 凹陷低频，提升中高频（语音清晰度）
                preEq.getBand(0).gain = -2.0f
                preEq.getBand(1).gain = 2.0f
                preEq.getBand(2).gain = 4.0f
                preEq.getBand(3).gain = 5.0f
                preEq.getBand(4).gain = 3.0f
                preEq.getBand(5).gain = 1.0f
            }
            // Gains run from -4 dB on band 0 to +8 dB on band 3.
            ProcessingMode.AGGRESSIVE -> {
                // 激进配置 - 大幅凹陷低频噪声，大幅提升语音频率
                preEq.getBand(0).gain = -4.0f
                preEq.getBand(1).gain = 3.0f
                preEq.getBand(2).gain = 6.0f
                preEq.getBand(3).gain = 8.0f
                preEq.getBand(4).gain = 5.0f
                preEq.getBand(5).gain = 2.0f
            }
        }
        dp.setPreEqByChannelIndex(channel, preEq)
    }

    /**
     * Applies identical settings to every band, looping over bandCount rather than a fixed six.
     * Example for AGGRESSIVE: a level of -19 dB is 16 dB over the -35 dB threshold, so at 8:1 it
     * comes out 2 dB over, at -33 dB, and the 20 dB post gain lifts it to -13 dB (well outside the
     * 8 dB knee).
     */
    private fun configureMbc(dp: DynamicsProcessing, channel: Int) {
        val mbc = dp.getMbcByChannelIndex(channel) ?: return

        for (i in 0 until mbc.bandCount) {
            val band = mbc.getBand(i)
            when (processingMode) {
                ProcessingMode.GENTLE -> {
                    band.setThreshold(-20.0f)
                    band.setRatio(2.0f)
                    band.setKneeWidth(4.0f)
                    band.setAttackTime(5.0f)
                    band.setReleaseTime(100.0f)
                    band.setNoiseGateThreshold(-60.0f)
                    band.setExpanderRatio(1.5f)
                    band.setPreGain(0.0f)
                    band.setPostGain(6.0f)
                }
                ProcessingMode.MODERATE -> {
                    band.setThreshold(-25.0f)
                    band.setRatio(4.0f)
                    band.setKneeWidth(6.0f)
                    band.setAttackTime(3.0f)
                    band.setReleaseTime(120.0f)
                    band.setNoiseGateThreshold(-65.0f)
                    band.setExpanderRatio(2.0f)
                    band.setPreGain(0.0f)
                    band.setPostGain(12.0f)
                }
                ProcessingMode.AGGRESSIVE -> {
                    // 激进配置 - 强压缩 + 强噪声门 + 大幅提升
                    band.setThreshold(-35.0f)  // 更低阈值，压缩更多
                    band.setRatio(8.0f)        // 8:1 强压缩
                    band.setKneeWidth(8.0f)    // 平滑过渡
                    band.setAttackTime(1.0f)   // 快速 attack
                    band.setReleaseTime(150.0f)
                    // Below -70 dB the expander with ratio 2.5 pushes quiet signal further down
                    // instead of compressing it.
                    band.setNoiseGateThreshold(-70.0f)  // 强噪声门
                    band.setExpanderRatio(2.5f)         // 强扩展（噪声抑制）
                    band.setPreGain(0.0f)
                    band.setPostGain(20.0f)    // 20dB 增益补偿
                }
            }
            mbc.setBand(i, band)
        }
        dp.setMbcByChannelIndex(channel, mbc)
    }

    /**
     * GENTLE zeroes every band through bandCount, while the other modes address bands 0 to 5
     * directly.
     */
    private fun configurePostEq(dp: DynamicsProcessing, channel: Int) {
        val postEq = dp.getPostEqByChannelIndex(channel) ?: return

        when (processingMode) {
            ProcessingMode.GENTLE -> {
                for (i in 0 until postEq.bandCount) {
                    postEq.getBand(i).gain = 0.0f
                }
            }
            ProcessingMode.MODERATE -> {
                postEq.getBand(0).gain = -1.0f
                postEq.getBand(1).gain = 0.0f
                postEq.getBand(2).gain = 1.0f
                postEq.getBand(3).gain = 2.0f
                postEq.getBand(4).gain = 1.0f
                postEq.getBand(5).gain = 0.0f
            }
            ProcessingMode.AGGRESSIVE -> {
                // 激进配置 - 进一步优化频响
                postEq.getBand(0).gain = -2.0f
                postEq.getBand(1).gain = 0.0f
                postEq.getBand(2).gain = 2.0f
                postEq.getBand(3).gain = 3.0f
                postEq.getBand(4).gain = 2.0f
                postEq.getBand(5).gain = 1.0f
            }
        }
        dp.setPostEqByChannelIndex(channel, postEq)
    }

    /**
     * Last stage of the chain, catching peaks after the MBC post gain; for AGGRESSIVE a peak 5 dB
     * over the -0.5 dB threshold comes out 0.25 dB over at 20:1.
     */
    private fun configureLimiter(dp: DynamicsProcessing, channel: Int) {
        val limiter = dp.getLimiterByChannelIndex(channel) ?: return

        when (processingMode) {
            ProcessingMode.GENTLE -> {
                limiter.setThreshold(-3.0f)
                limiter.setRatio(8.0f)
                limiter.setAttackTime(5.0f)
                limiter.setReleaseTime(100.0f)
                limiter.setPostGain(0.0f)
            }
            ProcessingMode.MODERATE -> {
                limiter.setThreshold(-1.0f)
                limiter.setRatio(10.0f)
                limiter.setAttackTime(2.0f)
                limiter.setReleaseTime(80.0f)
                limiter.setPostGain(0.0f)
            }
            ProcessingMode.AGGRESSIVE -> {
                // 激进配置 - 更高阈值 + 更快 attack + 更强限制
                limiter.setThreshold(-0.5f)  // 更接近 0dBFS
                limiter.setRatio(20.0f)      // 20:1 硬限制
                limiter.setAttackTime(0.5f)  // 极快 attack
                limiter.setReleaseTime(60.0f)
                limiter.setPostGain(0.0f)
            }
        }
        dp.setLimiterByChannelIndex(channel, limiter)
    }

    /**
     * Allocates bufferSize / 2 shorts, so 96000 bytes gives 48000 samples per read. The loop ends
     * once isRecording is false or a write has failed; negative read results are error codes and
     * are skipped by the readSize check.
     */
    private fun startRecordingThread() {
        recordingThread = thread(start = true) {
            val buffer = ShortArray(bufferSize / 2)

            while (isRecording && writeError == null) {
                // read blocks until data arrives; AudioRecord.stop() from stopRecording releases
                // it.
                val readSize = audioRecord?.read(buffer, 0, buffer.size) ?: 0

                if (readSize > 0) {
                    writeAudioDataToFile(buffer, readSize)

                    // 计算音频振幅并通知回调
                    val amplitude = calculateAmplitude(buffer, readSize)
                    val elapsedTime = System.currentTimeMillis() - startTime
                    // Runs on the reader thread once per successful read.
                    callback?.onRecordingProgress(elapsedTime, amplitude)
                }
            }
        }
    }

    /**
     * Peak absolute value of the first size samples; converting to Int before negating lets -32768
     * map to 32768 without overflow. Example: samples -120, 300, -4000 give 4000.
     */
    private fun calculateAmplitude(buffer: ShortArray, size: Int): Int {
        if (size <= 0) return 0

        var maxAmplitude = 0
        for (i in 0 until size) {
            val sample = buffer[i].toInt().let { if (it < 0) -it else it }
            if (sample > maxAmplitude) {
                maxAmplitude = sample
            }
        }
        return maxAmplitude
    }

    /**
     * WAV stores 16-bit samples little-endian, low byte first: 0x1234 becomes 0x34, 0x12 and -2
     * (0xFFFE) becomes 0xFE, 0xFF. totalAudioLen grows only after the write returns.
     */
    private fun writeAudioDataToFile(buffer: ShortArray, size: Int) {
        try {
            val byteBuffer = ByteArray(size * 2)
            for (i in 0 until size) {
                byteBuffer[i * 2] = (buffer[i].toInt() and 0xFF).toByte()
                byteBuffer[i * 2 + 1] = ((buffer[i].toInt() shr 8) and 0xFF).toByte()
            }
            fileOutputStream?.write(byteBuffer)
            totalAudioLen += byteBuffer.size
        } catch (e: IOException) {
            Logger.error("DynamicAudioRecorder: Failed to write audio data - ${e.message}")
            // The loop checks writeError on its next pass and stops reading.
            writeError = e
        }
    }

    /**
     * Writes the 44-byte PCM header with RIFF size 36 and data size 0 as placeholders at offsets 4
     * and 40, which updateWavHeader fills in. Channels and bits per sample are fixed at 1 and 16,
     * matching channelConfig and audioFormat, which nothing in this class changes. At 48000 Hz
     * byteRate is 48000 * 1 * 2 = 96000. Failures are only logged.
     */
    private fun writeWavFileHeader() {
        try {
            val channels = 1

            val byteRate = sampleRate * channels * 2

            val header = byteArrayOf(
                'R'.code.toByte(), 'I'.code.toByte(), 'F'.code.toByte(), 'F'.code.toByte(),
                36, 0, 0, 0,  // 文件大小（稍后更新）
                'W'.code.toByte(), 'A'.code.toByte(), 'V'.code.toByte(), 'E'.code.toByte(),
                'f'.code.toByte(), 'm'.code.toByte(), 't'.code.toByte(), ' '.code.toByte(),
                16, 0, 0, 0,  // Subchunk1Size
                1, 0,  // AudioFormat (PCM)
                channels.toByte(), 0,  // NumChannels
                (sampleRate and 0xFF).toByte(),
                ((sampleRate shr 8) and 0xFF).toByte(),
                ((sampleRate shr 16) and 0xFF).toByte(),
                ((sampleRate shr 24) and 0xFF).toByte(),
                (byteRate and 0xFF).toByte(),
                ((byteRate shr 8) and 0xFF).toByte(),
                ((byteRate shr 16) and 0xFF).toByte(),
                ((byteRate shr 24) and 0xFF).toByte(),
                (channels * 2).toByte(), 0,  // BlockAlign
                16, 0,  // BitsPerSample
                'd'.code.toByte(), 'a'.code.toByte(), 't'.code.toByte(), 'a'.code.toByte(),
                0, 0, 0, 0  // Subchunk2Size
            )
            fileOutputStream?.write(header)
        } catch (e: IOException) {
            Logger.error("DynamicAudioRecorder: Failed to write WAV header - ${e.message}")
        }
    }

    /**
     * Closes the stream first so every buffered byte is on disk before the sizes are rewritten
     * through RandomAccessFile. Both sizes go in as four little-endian bytes.
     */
    private fun updateWavHeader() {
        try {
            fileOutputStream?.close()

            val file = File(outputPath!!)
            val randomAccessFile = RandomAccessFile(file, "rw")

            randomAccessFile.seek(4)
            // RIFF size counts everything after its own 8 bytes, i.e. data plus 36. Example: 10 s
            // at 48 kHz gives 960000 data bytes (0x000EA600, written 00 A6 0E 00) and a RIFF size
            // of 960036.
            val fileSize = totalAudioLen + 36
            randomAccessFile.write((fileSize and 0xFF).toInt())
            randomAccessFile.write(((fileSize shr 8) and 0xFF).toInt())
            randomAccessFile.write(((fileSize shr 16) and 0xFF).toInt())
            randomAccessFile.write(((fileSize shr 24) and 0xFF).toInt())

            // Offset 40 holds the data chunk size, right after the "data" tag.
            randomAccessFile.seek(40)
            randomAccessFile.write((totalAudioLen and 0xFF).toInt())
            randomAccessFile.write(((totalAudioLen shr 8) and 0xFF).toInt())
            randomAccessFile.write(((totalAudioLen shr 16) and 0xFF).toInt())
            randomAccessFile.write(((totalAudioLen shr 24) and 0xFF).toInt())

            randomAccessFile.close()
        } catch (e: IOException) {
            Logger.error("DynamicAudioRecorder: Failed to update WAV header - ${e.message}")
        }
    }

    /**
     * Steps run in a fixed order: clear the flag, stop capture, join the reader, patch the header,
     * rethrow any write error, then notify and release the effect and AudioRecord. The file
     * therefore has correct sizes for whatever was written, even when the method then reports an
     * error.
     */
    override fun stopRecording(): Boolean {
        if (!isRecording) {
            Logger.warn("DynamicAudioRecorder: Not recording")
            return false
        }

        try {
            isRecording = false

            // stop() ends a blocked read, and the reader thread must stop writing and updating
            // totalAudioLen before the header is patched, so join waits for it to finish.
            audioRecord?.stop()
            recordingThread?.join()

            updateWavHeader()
            // A stored write error is thrown into the catch below, which reports it through
            // onRecordingError and calls release.
            writeError?.let { throw it }

            val duration = System.currentTimeMillis() - startTime
            val path = outputPath ?: ""

            callback?.onRecordingFinished(path, duration)
            Logger.info("DynamicAudioRecorder: Recording stopped - duration: ${duration}ms")

            // The effect is released before the AudioRecord whose session it is attached to.
            releaseDynamicsProcessing()
            audioRecord?.release()
            audioRecord = null

            return true
        } catch (e: Exception) {
            Logger.error("DynamicAudioRecorder: Failed to stop recording - ${e.message}")
            callback?.onRecordingError(e.message ?: "Stop recording failed")
            release()
            return false
        }
    }

    /**
     * Waits at most 500 ms for the reader before stopping capture, then deletes the output file;
     * release always runs afterwards and clears outputPath.
     */
    override fun cancelRecording() {
        try {
            if (isRecording) {
                isRecording = false
                recordingThread?.join(500)
                audioRecord?.stop()
            }

            outputPath?.let {
                val file = File(it)
                if (file.exists()) {
                    file.delete()
                    Logger.info("DynamicAudioRecorder: Recording cancelled and file deleted")
                }
            }
        } catch (e: Exception) {
            Logger.error("DynamicAudioRecorder: Failed to cancel recording - ${e.message}")
        } finally {
            release()
        }
    }

    override fun isRecording(): Boolean = isRecording

    /**
     * Read only when startRecording builds the AudioRecord, so it takes effect on the next
     * recording.
     */
    override fun setAudioSource(audioSource: Int) {
        if (!isRecording) {
            this.audioSource = audioSource
            Logger.info("DynamicAudioRecorder: Audio source set to $audioSource")
        } else {
            Logger.warn("DynamicAudioRecorder: Cannot change audio source while recording")
        }
    }

    /**
     * Both arguments are ignored; output is always WAV with PCM data.
     */
    override fun setAudioFormat(outputFormat: Int, audioEncoder: Int) {
        Logger.info("DynamicAudioRecorder: Using WAV format (ignoring format settings)")
    }

    /**
     * Maps gain to a mode: 10 dB or less gives GENTLE, 15 gives MODERATE, 25 gives AGGRESSIVE.
     * There is no recording check here, but the mode is read only when startRecording configures
     * the effect, so it applies from the next recording.
     */
    override fun setRecordingGain(gainDb: Float) {
        // 根据增益级别设置处理模式
        processingMode = when {
            gainDb <= 10.0f -> ProcessingMode.GENTLE
            gainDb <= 20.0f -> ProcessingMode.MODERATE
            else -> ProcessingMode.AGGRESSIVE
        }
        Logger.info("DynamicAudioRecorder: Processing mode set to $processingMode based on gain ${gainDb}dB")
    }

    /**
     * Recomputes bufferSize for the new rate; at 16000 Hz the buffer is at least 32000 bytes.
     */
    override fun setAudioSamplingRate(sampleRate: Int) {
        if (!isRecording) {
            this.sampleRate = sampleRate
            calculateBufferSize()
            Logger.info("DynamicAudioRecorder: Sample rate set to $sampleRate")
        } else {
            Logger.warn("DynamicAudioRecorder: Cannot change sample rate while recording")
        }
    }

    override fun setAudioBitRate(bitRate: Int) {
        Logger.info("DynamicAudioRecorder: Using PCM format (ignoring bit rate)")
    }

    /**
     * Can be called in any state: it clears the flag, waits up to 500 ms for the reader, stops the
     * AudioRecord only if it was initialized, and frees everything held; outputPath is cleared
     * even if a step throws.
     */
    override fun release() {
        try {
            isRecording = false
            recordingThread?.join(500)
            if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                audioRecord?.stop()
            }
            audioRecord?.release()
            audioRecord = null
            releaseDynamicsProcessing()
            fileOutputStream?.close()
            fileOutputStream = null
        } catch (e: Exception) {
            Logger.error("DynamicAudioRecorder: Error during release - ${e.message}")
        } finally {
            outputPath = null
        }
    }

    /**
     * Errors are logged and not rethrown, so a failing effect release does not abort stop or
     * release.
     */
    private fun releaseDynamicsProcessing() {
        try {
            dynamicsProcessing?.release()
            dynamicsProcessing = null
        } catch (e: Exception) {
            Logger.error("DynamicAudioRecorder: Failed to release DynamicsProcessing - ${e.message}")
        }
    }

    /**
     * Passing null removes the callback; every notification uses a null-safe call.
     */
    override fun setRecordingCallback(callback: IQmAudioRecorder.RecordingCallback?) {
        this.callback = callback
    }

    /**
     * 设置处理模式
     */
    fun setProcessingMode(mode: ProcessingMode) {
        // Unlike setRecordingGain, this refuses a change while recording is in progress.
        if (!isRecording) {
            this.processingMode = mode
            Logger.info("DynamicAudioRecorder: Processing mode set to $mode")
        } else {
            Logger.warn("DynamicAudioRecorder: Cannot change processing mode while recording")
        }
    }

    /**
     * Always 0; peak values are delivered only through onRecordingProgress.
     */
    override fun getMaxAmplitude(): Int = 0
}
