package com.renbenix.obtenix.client.bothdeviceandphone.media.audio

/** 音频播放接口 */
interface IQmAudioPlayer {

    /** 播放网络音频 URL */
    fun playUrl(url: String?)

    /** 停止播放 */
    fun stop()

    /** 暂停播放 */
    fun pause()

    /** 恢复播放 */
    fun resume()

    /** 是否正在播放 */
    fun isPlaying(): Boolean

    /** 是否暂停 */
    fun isPaused(): Boolean

    /** 设置播放回调接口 */
    fun setPlaybackListener(listener: PlaybackListener?)

    /**
     * 设置音量增益
     * @param gainDb 增益分贝
     */
    fun setVolumeGain(gainDb: Float)

    /**
     * 设置音量增强开关
     * @param enabled true=开启，false=关闭
     */
    fun setVolumeEnhancerEnabled(enabled: Boolean)

    /** 播放回调接口 */
    interface PlaybackListener {
        // Signals that playback finished; failures come through onError instead, with the cause as
        // a Throwable.
        fun onCompleted()
        fun onError(error: Throwable)
    }
}
