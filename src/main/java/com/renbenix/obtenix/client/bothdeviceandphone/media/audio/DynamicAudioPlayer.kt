/*
 * Plays one audio URL at a time through an Android MediaPlayer and adds a loudness stage to that
 * player's audio session once the stream is prepared. The stage is a DynamicsProcessing chain (a
 * single-band compressor plus a limiter) on API 28 and later, or a LoudnessEnhancer on older
 * devices or when the chain fails to build. playUrl resets the player and starts async
 * preparation; onPrepared builds the effect and starts playback unless a pause was requested
 * first. The prepared and paused flags are shared between the control calls and the MediaPlayer
 * callbacks, so a pause during preparation is kept until resume. Completion and errors release the
 * effects and clear both flags, while stop also releases the player, which playUrl recreates on
 * its next call.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.media.audio

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.DynamicsProcessing
import android.media.audiofx.LoudnessEnhancer
import android.os.Build
import androidx.annotation.RequiresApi
import com.renbenix.obtenix.log.Logger

/**
 * Registers itself as the prepared, completion and error listener of the MediaPlayer it owns, so
 * every playback state change runs through the callbacks at the bottom.
 */
class DynamicAudioPlayer : IQmAudioPlayer,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {

    /**
     * Null if construction failed or after stop; playUrl recreates it on demand.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Built in onPrepared for the current player's audio session and released on completion, error
     * or stop.
     */
    private var dynamicsProcessing: DynamicsProcessing? = null
    private var loudnessEnhancer: LoudnessEnhancer? = null
    private var playbackListener: IQmAudioPlayer.PlaybackListener? = null

    /**
     * prepared is true only from onPrepared until the next playUrl, completion, error or stop;
     * paused may be set before preparation finishes so that onPrepared holds playback back.
     */
    private var prepared = false
    private var paused = false
    /**
     * Read only in onPrepared, together with the runtime API check there.
     */
    private var useDynamicsProcessing = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    /**
     * Used only on the LoudnessEnhancer path and converted to millibels (x100), so 10 dB becomes a
     * target gain of 1000.
     */
    private var fallbackGainDb = 10f  // 默认10dB增益
    /**
     * Read only when the DynamicsProcessing chain is built, so a change takes effect at the next
     * preparation and not on the stream already playing.
     */
    private var configMode = ConfigMode.ENHANCED  // 默认使用增强配置

    /**
     * 配置模式选择
     */
    enum class ConfigMode {
        OPTIMIZED,     // 优化配置（15dB增益）
        REFERENCE2,    // 参考配置2（18dB增益，更长释放时间）
        ENHANCED       // 增强配置（24dB增益）
    }

    init {
        // If construction throws, mediaPlayer stays null and playUrl tries again.
        initMediaPlayer()
    }

    /**
     * 初始化MediaPlayer
     */
    private fun initMediaPlayer() {
        try {
            mediaPlayer = MediaPlayer().apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setOnPreparedListener(this@DynamicAudioPlayer)
                setOnCompletionListener(this@DynamicAudioPlayer)
                setOnErrorListener(this@DynamicAudioPlayer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("DynamicAudioPlayer init error: ${e.message}")
        }
    }

    /**
     * 初始化DynamicsProcessing
     * 配置：单段MBC压缩器 + 限幅器
     */
    @RequiresApi(Build.VERSION_CODES.P)
    private fun initDynamicsProcessing(audioSessionId: Int) {
        // Any exception while building or configuring the chain falls through to the
        // LoudnessEnhancer path on the same session, so the stream still gets some gain.
        try {
            // Drops a chain left from an earlier preparation before a new one is attached.
            releaseDynamicsProcessing()
            
            // 配置DynamicsProcessing
            // variant: 0=VARIANT_FAVOR_FREQUENCY_RESOLUTION
            // channelCount: 1=单声道
            // preEq: false, mbc: true, postEq: false, limiter: true
            val config = DynamicsProcessing.Config.Builder(
                0,      // variant: FAVOR_FREQUENCY_RESOLUTION
                1,      // channelCount: 单声道
                false,  // preEqInUse: 不使用前EQ
                0,      // preEqBandCount
                true,   // mbcInUse: 使用MBC (多段压缩)
                1,      // mbcBandCount: 单段
                false,  // postEqInUse: 不使用后EQ
                0,      // postEqBandCount
                true    // limiterInUse: 使用限幅器
            ).build()
            
            // The labeled receiver lets the nested band block below call setEnabled on the effect
            // rather than on the band.
            dynamicsProcessing = DynamicsProcessing(0, audioSessionId, config).apply processing@{
                // 配置MBC (多段压缩) - 单段
                val mbc = getMbcByChannelIndex(0)
                // Channel 0 is the only configured channel; the edited band is written back with
                // setBand and then setMbcByChannelIndex.
                if (mbc != null) {
                    val band = mbc.getBand(0)
                    band.apply {
                        // 3种配置方案
                        when (configMode) {
                            // Modes differ in threshold, ratio, knee, release, gate and makeup
                            // gain. For example, in OPTIMIZED mode (ignoring the knee), an input
                            // of -16 dB is 12 dB over the -28 dB threshold. A 4:1 ratio leaves it
                            // 3 dB over, at about -25 dB, and the 15 dB post gain then lifts it to
                            // about -10 dB.
                            ConfigMode.OPTIMIZED -> {
                                // 方案1：优化配置（15dB增益）
                                threshold = -28f       // 阈值
                                ratio = 4f             // 压缩比
                                kneeWidth = 6f         // 膝盖宽度
                                attackTime = 5f        // 攻击时间
                                releaseTime = 120f     // 释放时间
                                noiseGateThreshold = -70f  // 噪声门阈值
                                expanderRatio = 2f     // 扩展比
                                preGain = 0f           // 预增益
                                // postGain is the makeup gain that makes the output louder; input
                                // below threshold receives the full 15 dB.
                                postGain = 15f         // 后增益
                                this@processing.setEnabled(true)
                                Logger.debug("Using OPTIMIZED config: 15dB makeup gain, -28dB threshold")
                            }
                            ConfigMode.REFERENCE2 -> {
                                // 方案2：参考配置2（18dB增益）
                                threshold = -28f       // 阈值
                                ratio = 4f             // 压缩比
                                kneeWidth = 6f         // 膝盖宽度
                                attackTime = 5f        // 攻击时间
                                releaseTime = 150f     // 释放时间（更长）
                                noiseGateThreshold = -70f  // 噪声门阈值
                                expanderRatio = 2f     // 扩展比
                                preGain = 0f           // 预增益（默认0）
                                postGain = 18f         // 后增益
                                this@processing.setEnabled(true)
                                Logger.debug("Using REFERENCE2 config: 18dB makeup gain, 150ms release")
                            }
                            // For example, an input of -17 dB is 18 dB over the -35 dB threshold.
                            // The 6:1 ratio leaves it 3 dB over, at -32 dB, and the 24 dB post
                            // gain brings it to about -8 dB before the limiter.
                            ConfigMode.ENHANCED -> {
                                // 方案3：增强配置（24dB增益）
                                threshold = -35f       // 阈值（更低）
                                ratio = 6f             // 压缩比
                                kneeWidth = 8f         // 膝盖宽度（更柔和）
                                attackTime = 5f        // 攻击时间
                                releaseTime = 150f     // 释放时间
                                noiseGateThreshold = -65f  // 噪声门阈值
                                expanderRatio = 2f     // 扩展比
                                preGain = 0f           // 预增益（默认0）
                                postGain = 24f         // 后增益（最高）
                                this@processing.setEnabled(true)
                                Logger.debug("Using ENHANCED config: 24dB makeup gain, -35dB threshold, 6:1 ratio")
                            }
                        }
                    }
                    mbc.setBand(0, band)
                }
                setMbcByChannelIndex(0, mbc)
                
                // 配置Limiter (硬限幅器) - 防止削波
                val limiter = getLimiterByChannelIndex(0)
                // The limiter caps the boosted signal just under full scale (-1 dB, or -0.5 dB in
                // ENHANCED) with a high ratio, so the makeup gain above does not clip.
                limiter?.apply {
                    when (configMode) {
                        ConfigMode.OPTIMIZED -> {
                            threshold = -1f        // 阈值（-1dB）
                            ratio = 10f            // 压缩比
                            attackTime = 2f        // 攻击时间
                            releaseTime = 80f      // 释放时间
                            postGain = 0f          // 后增益
                        }
                        ConfigMode.REFERENCE2 -> {
                            threshold = -1f        // 阈值（-1dB）
                            ratio = 10f            // 压缩比
                            attackTime = 2f        // 攻击时间
                            releaseTime = 80f      // 释放时间
                            postGain = 0f          // 后增益（默认0）
                        }
                        ConfigMode.ENHANCED -> {
                            threshold = -0.5f      // 阈值（-0.5dB）
                            ratio = 15f            // 压缩比（最高）
                            attackTime = 1f        // 攻击时间（快速）
                            releaseTime = 60f      // 释放时间
                            postGain = 0f          // 后增益（默认0）
                        }
                    }
                }
                setLimiterByChannelIndex(0, limiter)
                
                // 启用所有处理
                setEnabled(true)
            }
            
            Logger.info("DynamicsProcessing initialized with auto gain control")
        } catch (e: Exception) {
            Logger.error("Failed to initialize DynamicsProcessing: ${e.message}")
            // 降级使用LoudnessEnhancer
            initLoudnessEnhancerFallback(audioSessionId)
        }
    }

    /**
     * 初始化LoudnessEnhancer（降级方案）
     */
    private fun initLoudnessEnhancerFallback(audioSessionId: Int) {
        try {
            releaseLoudnessEnhancer()
            // LoudnessEnhancer takes millibels, so a fallbackGainDb of 10 becomes
            // setTargetGain(1000).
            loudnessEnhancer = LoudnessEnhancer(audioSessionId).apply {
                // 设置增益（以mB为单位）
                setTargetGain((fallbackGainDb * 100).toInt())
                setEnabled(true)
            }
            Logger.info("Fallback to LoudnessEnhancer with ${fallbackGainDb}dB gain")
        } catch (e: Exception) {
            Logger.error("Failed to initialize LoudnessEnhancer: ${e.message}")
        }
    }

    /**
     * 释放DynamicsProcessing
     */
    private fun releaseDynamicsProcessing() {
        try {
            // This check guards the reference to DynamicsProcessing, which exists only from API
            // 28; below that level the field is never assigned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dynamicsProcessing?.release()
                dynamicsProcessing = null
            }
        } catch (e: Exception) {
            Logger.error("Failed to release DynamicsProcessing: ${e.message}")
        }
    }

    /**
     * 释放LoudnessEnhancer
     */
    private fun releaseLoudnessEnhancer() {
        try {
            loudnessEnhancer?.release()
            loudnessEnhancer = null
        } catch (e: Exception) {
            Logger.error("Failed to release LoudnessEnhancer: ${e.message}")
        }
    }

    /**
     * 播放音频URL
     */
    override fun playUrl(url: String?) {
        try {
            Logger.info("DynamicAudioPlayer playUrl: $url")
            
            // Recreates the player after stop or after a failed init.
            if (mediaPlayer == null) {
                initMediaPlayer()
            }
            
            mediaPlayer?.apply {
                // The flags are cleared first so that a pause request from the previous URL does
                // not hold back the new one.
                prepared = false
                paused = false
                // reset returns the player to idle, so setDataSource is valid whether the player
                // was playing, prepared or finished.
                reset()
                setDataSource(url)
                // Returns at once; onPrepared later attaches the effects and starts playback.
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("DynamicAudioPlayer playUrl error: ${e.message}")
            // A failure here is reported to the listener as well as logged, and the flags are
            // cleared as in onError.
            prepared = false
            paused = false
            playbackListener?.onError(e)
        }
    }

    /**
     * 停止播放
     */
    override fun stop() {
        // The effects are released before the player so they do not outlive its audio session;
        // after this, only playUrl brings the player back.
        releaseDynamicsProcessing()
        releaseLoudnessEnhancer()
        // runCatching swallows exceptions from release, so the field and flags are still cleared.
        mediaPlayer?.runCatching { release() }
        mediaPlayer = null
        prepared = false
        paused = false
    }

    /**
     * 暂停播放
     */
    override fun pause() {
        try {
            mediaPlayer?.let {
                // A pause while playing stops output at once.
                if (it.isPlaying) {
                    it.pause()
                    paused = true
                } else if (!prepared) {
                    // A pause before preparation only sets the flag; onPrepared sees it and leaves
                    // the player unstarted.
                    paused = true
                }
            }
        } catch (e: Exception) {
            Logger.error("DynamicAudioPlayer pause error: ${e.message}")
            playbackListener?.onError(e)
        }
    }

    /**
     * 恢复播放
     */
    override fun resume() {
        try {
            mediaPlayer?.let {
                // When the player is not yet prepared, clearing the flag without calling start
                // lets onPrepared start playback itself once preparation completes.
                if (paused) {
                    if (prepared) {
                        it.start()
                    }
                    paused = false
                }
            }
        } catch (e: Exception) {
            Logger.error("DynamicAudioPlayer resume error: ${e.message}")
            playbackListener?.onError(e)
        }
    }

    /**
     * 是否正在播放
     */
    override fun isPlaying(): Boolean {
        return try {
            // isPlaying can throw IllegalStateException in some player states; that case is
            // reported as not playing.
            mediaPlayer?.isPlaying == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 是否已暂停
     */
    override fun isPaused(): Boolean {
        // May be true before preparation finishes, while nothing is playing.
        return paused
    }

    /**
     * 设置播放监听器
     */
    override fun setPlaybackListener(listener: IQmAudioPlayer.PlaybackListener?) {
        this.playbackListener = listener
    }

    /**
     * 设置音量增益（用于降级方案）
     */
    override fun setVolumeGain(gainDb: Float) {
        // Clamped to 0..20 dB, so 25 becomes 20 (a target gain of 2000 mB). The DynamicsProcessing
        // path does not read this value.
        fallbackGainDb = gainDb.coerceIn(0f, 20f)
        loudnessEnhancer?.let {
            try {
                it.setTargetGain((fallbackGainDb * 100).toInt())
                Logger.info("Volume gain updated to: ${fallbackGainDb}dB")
            } catch (e: Exception) {
                Logger.error("Failed to update volume gain: ${e.message}")
            }
        }
    }

    /**
     * 启用/禁用音量增强
     */
    override fun setVolumeEnhancerEnabled(enabled: Boolean) {
        // Toggles whichever effect exists now; an effect built at the next preparation is enabled
        // regardless of this call.
        dynamicsProcessing?.setEnabled(enabled)
        loudnessEnhancer?.setEnabled(enabled)
        Logger.info("Volume enhancer enabled: $enabled")
    }

    /**
     * 设置配置模式
     * @param mode 配置模式（OPTIMIZED/REFERENCE2/ENHANCED）
     */
    fun setConfigMode(mode: ConfigMode) {
        // Takes effect at the next preparation, when initDynamicsProcessing reads it.
        configMode = mode
        Logger.info("DynamicAudioPlayer config mode changed to: $mode")
    }

    /**
     * 获取当前配置模式
     */
    fun getConfigMode(): ConfigMode {
        return configMode
    }

    // ==================== MediaPlayer Listeners ====================

    override fun onPrepared(mp: MediaPlayer) {
        // 在准备好后初始化DynamicsProcessing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && useDynamicsProcessing) {
            // The effect is rebuilt at each preparation with the prepared player's session id; the
            // explicit SDK check also satisfies the RequiresApi annotation.
            initDynamicsProcessing(mp.audioSessionId)
        } else {
            initLoudnessEnhancerFallback(mp.audioSessionId)
        }
        
        // Set before the paused check so that a later resume knows it may call start.
        prepared = true
        if (paused) {
            // 保持暂停状态，等待resume时再开始播放
            Logger.debug("DynamicAudioPlayer onPrepared paused with dynamic audio processing")
            return
        }

        mp.start()
        paused = false
        Logger.debug("DynamicAudioPlayer onPrepared with dynamic audio processing")
    }

    override fun onCompletion(mp: MediaPlayer) {
        Logger.debug("DynamicAudioPlayer onCompletion")
        // The effects are released here, so replaying needs a new playUrl, which prepares the
        // player and rebuilds them.
        releaseDynamicsProcessing()
        releaseLoudnessEnhancer()
        prepared = false
        paused = false
        playbackListener?.onCompleted()
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        releaseDynamicsProcessing()
        releaseLoudnessEnhancer()
        prepared = false
        paused = false
        Logger.error("DynamicAudioPlayer onError what=$what extra=$extra")
        playbackListener?.onError(RuntimeException("DynamicAudioPlayer error what=$what extra=$extra"))
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true
    }
}
