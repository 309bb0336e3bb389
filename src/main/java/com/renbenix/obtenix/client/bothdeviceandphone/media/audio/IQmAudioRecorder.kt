package com.renbenix.obtenix.client.bothdeviceandphone.media.audio

/** 录音接口 */
interface IQmAudioRecorder {

    /** 开始录音 */
    fun startRecording(outputPath: String): Boolean

    /** 停止录音 */
    fun stopRecording(): Boolean

    /** 取消录音 */
    fun cancelRecording()

    /** 是否正在录音 */
    fun isRecording(): Boolean

    /** 获取当前录音的最大振幅 */
    fun getMaxAmplitude(): Int

    /** 设置音频源 */
    fun setAudioSource(audioSource: Int)

    /** 设置音频格式 */
    fun setAudioFormat(outputFormat: Int, audioEncoder: Int)

    /** 设置音频采样率（Hz） */
    fun setAudioSamplingRate(sampleRate: Int)

    /** 设置音频编码比特率 */
    fun setAudioBitRate(bitRate: Int)

    /**
     * 设置录音增益
     * @param gainDb 增益分贝
     */
    fun setRecordingGain(gainDb: Float)

    /** 释放录音资源 */
    fun release()

    /** 设置录音回调接口 */
    fun setRecordingCallback(callback: RecordingCallback?)

    /** 录音回调接口 */
    interface RecordingCallback {
        /** 录音开始回调 */
        fun onRecordingStarted()
        /** 录音结束回调 */
        fun onRecordingFinished(outputPath: String, duration: Long)
        /** 录音错误回调 */
        fun onRecordingError(error: String)
        /** 录音进度回调 */
        fun onRecordingProgress(duration: Long, amplitude: Int)
    }

}
