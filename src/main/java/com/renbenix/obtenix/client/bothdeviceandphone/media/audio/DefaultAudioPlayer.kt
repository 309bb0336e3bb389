/*
 * Plays one audio URL at a time through a single MediaPlayer on the music stream; gain and
 * enhancer settings are accepted but only logged. playUrl resets the player and prepares it
 * asynchronously, and the player then calls back into this same object, where onPrepared starts
 * playback. The prepared and paused flags are shared between the public calls and these callbacks,
 * so a pause or resume made during preparation takes effect when preparation ends. stop releases
 * the player, and the next playUrl creates a new one.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.media.audio

import android.media.AudioManager
import android.media.MediaPlayer
import com.renbenix.obtenix.log.Logger

/**
 * 默认音频播放器实现
 * 用于不支持音量增益的设备
 * 使用标准 MediaPlayer API 播放音频
 */
class DefaultAudioPlayer : IQmAudioPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {
    private var mediaPlayer: MediaPlayer? = null
    private var playbackListener: IQmAudioPlayer.PlaybackListener? = null
    /**
     * True only from onPrepared until completion, an error or the next playUrl; resume checks it
     * to decide whether start may be called yet.
     */
    private var prepared = false
    /**
     * Also set when pause arrives before preparation ends, which tells onPrepared not to start.
     */
    private var paused = false

    init {
        initMediaPlayer()
    }

    private fun initMediaPlayer() {
        try {
            mediaPlayer =
                MediaPlayer().apply {
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                    setOnPreparedListener(this@DefaultAudioPlayer)
                    setOnCompletionListener(this@DefaultAudioPlayer)
                    setOnErrorListener(this@DefaultAudioPlayer)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("DefaultAudioPlayer init error: ${e.message}")
        }
    }

    override fun playUrl(url: String?) {
        try {
            Logger.info("DefaultAudioPlayer playUrl: $url")

            if (mediaPlayer == null) {
                initMediaPlayer()
            }

            mediaPlayer?.apply {
                prepared = false
                paused = false
                // reset returns the player to the idle state, so setDataSource is accepted even
                // when a previous track is still playing or has finished.
                reset()
                setDataSource(url)
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("DefaultAudioPlayer playUrl error: ${e.message}")
            // Clears both flags and reports the failure, so an earlier prepared state cannot let
            // resume call start.
            prepared = false
            paused = false
            playbackListener?.onError(e)
        }
    }

    override fun stop() {
        mediaPlayer?.runCatching { release() }
        mediaPlayer = null
        prepared = false
        paused = false
    }

    override fun pause() {
        try {
            mediaPlayer?.apply {
                if (isPlaying) {
                    pause()
                    paused = true
                } else if (!prepared) {
                    paused = true
                }
            }
        } catch (e: Exception) {
            Logger.error("DefaultAudioPlayer pause error: ${e.message}")
            playbackListener?.onError(e)
        }
    }

    override fun resume() {
        try {
            mediaPlayer?.apply {
                if (paused) {
                    // While still preparing, only the flag is cleared, and onPrepared starts
                    // playback itself.
                    if (prepared) {
                        start()
                    }
                    paused = false
                }
            }
        } catch (e: Exception) {
            Logger.error("DefaultAudioPlayer resume error: ${e.message}")
            playbackListener?.onError(e)
        }
    }

    override fun isPlaying(): Boolean =
        try {
            mediaPlayer?.isPlaying ?: false
        } catch (e: Exception) {
            false
        }

    override fun isPaused(): Boolean = paused

    override fun setPlaybackListener(listener: IQmAudioPlayer.PlaybackListener?) {
        playbackListener = listener
    }

    override fun setVolumeGain(gainDb: Float) {
        // 不支持硬件增益
        Logger.info("DefaultAudioPlayer does not support volume gain")
    }

    override fun setVolumeEnhancerEnabled(enabled: Boolean) {
        // 不支持音量增强器
        Logger.info("DefaultAudioPlayer does not support volume enhancer")
    }

    override fun onPrepared(mp: MediaPlayer) {
        prepared = true
        if (!paused) {
            mp.start()
            paused = false
            Logger.debug("DefaultAudioPlayer onPrepared")
        } else {
            Logger.debug("DefaultAudioPlayer onPrepared paused")
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        prepared = false
        paused = false
        Logger.debug("DefaultAudioPlayer onCompletion")
        playbackListener?.onCompleted()
    }

    /**
     * Returning true keeps MediaPlayer from also calling onCompletion, so the listener gets only
     * onError for this failure.
     */
    override fun onError(
        mp: MediaPlayer?,
        what: Int,
        extra: Int,
    ): Boolean {
        prepared = false
        paused = false
        Logger.error("DefaultAudioPlayer onError what=$what extra=$extra")
        playbackListener?.onError(RuntimeException("DefaultAudioPlayer error what=$what extra=$extra"))
        return true // 返回 true 表示错误已处理
    }
}
