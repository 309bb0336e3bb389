/*
 * Records audio to a file through a MediaRecorder that is created fresh for each recording and
 * released afterwards. Source, format, encoder, sample rate and bit rate are held in fields that
 * can only change while idle, and they are applied on the next startRecording. startRecording,
 * stopRecording and cancelRecording report through the optional RecordingCallback. Every failure
 * path ends in release, which drops the recorder and clears the recording flag and the output
 * path.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.media.audio

import android.media.MediaRecorder
import com.renbenix.obtenix.client.bothdeviceandphone.media.audio.IQmAudioRecorder.RecordingCallback
import com.renbenix.obtenix.log.Logger
import java.io.File

/**
 * 默认音频录音器实现
 * 用于不支持硬件录音增益的设备
 * 使用标准 MediaRecorder API 录音
 */
class DefaultAudioRecorder : IQmAudioRecorder {
    private var mediaRecorder: MediaRecorder? = null
    private var isRecording = false
    private var outputPath: String? = null
    private var callback: RecordingCallback? = null
    private var startTime = 0L

    // 音频配置参数
    private var audioSource = MediaRecorder.AudioSource.MIC
    /**
     * The defaults give AMR narrowband at 8000 Hz and 12200 bit/s; setAudioFormat rewrites the
     * rate pair for some formats.
     */
    private var outputFormat = MediaRecorder.OutputFormat.AMR_NB
    private var audioEncoder = MediaRecorder.AudioEncoder.AMR_NB
    private var audioSamplingRate = 8000
    private var audioBitRate = 12200

    override fun startRecording(outputPath: String): Boolean {
        // A second start while recording is refused, and the current recording continues
        // untouched.
        if (isRecording) {
            Logger.warn("DefaultAudioRecorder: Already recording")
            return false
        }

        this.outputPath = outputPath

        try {
            mediaRecorder =
                MediaRecorder().also { mediaRecorder = it }.apply {
                    // MediaRecorder requires this call order: source, then output format, then
                    // encoder. prepare must follow all the setters and come before start.
                    setAudioSource(audioSource)
                    setOutputFormat(outputFormat)
                    setAudioEncoder(audioEncoder)

                    // 某些编码格式需要设置采样率和比特率
                    if (outputFormat != MediaRecorder.OutputFormat.AMR_NB) {
                        setAudioSamplingRate(audioSamplingRate)
                        setAudioEncodingBitRate(audioBitRate)
                    }

                    setOutputFile(outputPath)

                    prepare()
                    start()
                }

            isRecording = true
            // Wall-clock start time, used only to compute the duration that stopRecording reports.
            startTime = System.currentTimeMillis()

            callback?.onRecordingStarted()
            Logger.info("DefaultAudioRecorder: Recording started - $outputPath")
            return true
        } catch (e: Exception) {
            Logger.error("DefaultAudioRecorder: Failed to start recording - ${e.message}")
            callback?.onRecordingError(e.message ?: "Unknown error")
            // release clears the recorder, the recording flag and the output path, so a later
            // start begins from idle.
            release()
            return false
        }
    }

    override fun stopRecording(): Boolean {
        if (!isRecording) {
            Logger.warn("DefaultAudioRecorder: Not recording")
            return false
        }

        try {
            mediaRecorder?.apply {
                stop()
                release()
            }

            // Example: a recording started at 10000 ms and stopped at 13500 ms gives a duration of
            // 3500 ms.
            val duration = System.currentTimeMillis() - startTime
            val path = outputPath ?: ""

            isRecording = false
            mediaRecorder = null

            callback?.onRecordingFinished(path, duration)
            Logger.info("DefaultAudioRecorder: Recording stopped - duration: ${duration}ms")
            return true
        } catch (e: Exception) {
            Logger.error("DefaultAudioRecorder: Failed to stop recording - ${e.message}")
            callback?.onRecordingError(e.message ?: "Stop recording failed")
            // stop throws when no valid audio was captured, for example right after start. release
            // then drops the recorder, and the callback gets the error instead of
            // onRecordingFinished.
            release()
            return false
        }
    }

    override fun cancelRecording() {
        try {
            if (isRecording) {
                // Stopping first closes the file before it is deleted; this still fires
                // onRecordingFinished on the callback before the file is removed.
                stopRecording()
            }

            // 删除录音文件
            outputPath?.let { path ->
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                    Logger.info("DefaultAudioRecorder: Recording cancelled and file deleted")
                }
            }
        } catch (e: Exception) {
            Logger.error("DefaultAudioRecorder: Failed to cancel recording - ${e.message}")
        } finally {
            // release runs even if the deletion throws, and it resets outputPath, so a second
            // cancel deletes nothing.
            release()
        }
    }

    override fun getMaxAmplitude(): Int =
        try {
            if (isRecording) {
                // MediaRecorder reports the peak since the previous call, so polling at a fixed
                // interval gives a level for each interval; when idle, this returns 0.
                mediaRecorder?.maxAmplitude ?: 0
            } else {
                0
            }
        } catch (e: Exception) {
            Logger.error("DefaultAudioRecorder: Failed to get amplitude - ${e.message}")
            0
        }

    override fun isRecording(): Boolean = isRecording

    override fun setAudioSource(source: Int) {
        // Settings changed while idle take effect at the next startRecording; during a recording
        // they are ignored with a warning.
        if (!isRecording) {
            audioSource = source
            Logger.info("DefaultAudioRecorder: Audio source set to $source")
        } else {
            Logger.warn("DefaultAudioRecorder: Cannot change audio source while recording")
        }
    }

    override fun setAudioFormat(
        outputFormat: Int,
        audioEncoder: Int,
    ) {
        if (!isRecording) {
            this.outputFormat = outputFormat
            this.audioEncoder = audioEncoder

            // 根据格式自动调整参数
            when (outputFormat) {
                MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.OutputFormat.AMR_NB -> {
                    audioSamplingRate = 8000
                    audioBitRate = 12200
                }

                MediaRecorder.OutputFormat.AAC_ADTS -> {
                    audioSamplingRate = 44100
                    audioBitRate = 128000
                }
            }

            Logger.info("DefaultAudioRecorder: Audio format set - format: $outputFormat, encoder: $audioEncoder")
        } else {
            Logger.warn("DefaultAudioRecorder: Cannot change audio format while recording")
        }
    }

    override fun setRecordingGain(gainDb: Float) {
        // MediaRecorder 不提供增益控制
        Logger.warn("DefaultAudioRecorder: Recording gain is not supported in MediaRecorder")
    }

    override fun setAudioSamplingRate(samplingRate: Int) {
        if (!isRecording) {
            audioSamplingRate = samplingRate
            Logger.info("DefaultAudioRecorder: Sample rate set to $samplingRate")
        } else {
            Logger.warn("DefaultAudioRecorder: Cannot change sample rate while recording")
        }
    }

    override fun setAudioBitRate(bitRate: Int) {
        if (!isRecording) {
            audioBitRate = bitRate
            Logger.info("DefaultAudioRecorder: Bit rate set to $bitRate")
        } else {
            Logger.warn("DefaultAudioRecorder: Cannot change bit rate while recording")
        }
    }

    override fun release() {
        try {
            // stop runs in its own try, so a failing stop still lets release free the recorder.
            if (isRecording) {
                try {
                    mediaRecorder?.stop()
                } catch (e: Exception) {
                    Logger.error("DefaultAudioRecorder: Error stopping during release - ${e.message}")
                }
            }
            mediaRecorder?.release()
        } catch (e: Exception) {
            Logger.error("DefaultAudioRecorder: Error during release - ${e.message}")
        } finally {
            // The finally block resets state even when release throws, so isRecording never stays
            // true after this call.
            mediaRecorder = null
            isRecording = false
            outputPath = null
        }
    }

    override fun setRecordingCallback(callback: RecordingCallback?) {
        this.callback = callback
    }
}
