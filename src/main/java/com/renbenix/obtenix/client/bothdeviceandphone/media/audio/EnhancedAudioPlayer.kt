/*
 * Plays audio from a URL with one MediaPlayer and, once it is prepared, attaches a
 * LoudnessEnhancer to that player's audio session to raise loudness by a stored gain. playUrl
 * resets the player and prepares it asynchronously. onPrepared then builds the enhancer and starts
 * playback, unless a pause arrived first. The prepared and paused flags are shared by the control
 * methods and the player callbacks, so a pause before preparation is remembered rather than
 * applied. Gain and on/off settings are reapplied to every new enhancer, and stop drops the
 * player, which playUrl recreates.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.media.audio

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.LoudnessEnhancer

import com.renbenix.obtenix.log.Logger

/**
 * Enhanced audio player with volume boost capability using LoudnessEnhancer
 * Extends normal volume by up to 20dB
 */
class EnhancedAudioPlayer : IQmAudioPlayer, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Null after stop() or a failed construction; playUrl then creates a new one.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Exists only from onPrepared until completion, error, stop or the next onPrepared; while null
     * the gain setters only store their values.
     */
    private var loudnessEnhancer: LoudnessEnhancer? = null
    private var playbackListener: IQmAudioPlayer.PlaybackListener? = null

    /**
     * Set only in onPrepared; resume uses it to decide whether start() may be called.
     */
    private var prepared = false
    /**
     * May be true before preparation finishes, which tells onPrepared not to start playback.
     */
    private var paused = false

    // Volume boost: 0-20 dB, default 10dB
    private var gainDb = 10.0f
    /**
     * Copied into each enhancer when it is created, so a value set between tracks still applies.
     */
    private var enhancerEnabled = true

    companion object {
        const val MIN_GAIN_DB = 0.0f    // Normal volume (no boost)
        const val MAX_GAIN_DB = 20.0f   // Maximum boost
    }

    init {
        initMediaPlayer()
    }

    /**
     * On failure mediaPlayer stays null and the next playUrl tries again.
     */
    private fun initMediaPlayer() {
        try {
            mediaPlayer = MediaPlayer().apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setOnPreparedListener(this@EnhancedAudioPlayer)
                setOnCompletionListener(this@EnhancedAudioPlayer)
                setOnErrorListener(this@EnhancedAudioPlayer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("EnhancedAudioPlayer init error: ${e.message}")
        }
    }

    /**
     * The previous enhancer is released first so a session never has two; if creation throws,
     * loudnessEnhancer stays null and playback runs without boost.
     */
    private fun initLoudnessEnhancer(audioSessionId: Int) {
        try {
            // Release existing enhancer if any
            releaseLoudnessEnhancer()

            // Create new LoudnessEnhancer with the audio session ID
            loudnessEnhancer = LoudnessEnhancer(audioSessionId).apply {
                // The default 10 dB becomes a target of 1000 millibels.
                setTargetGain(dbToMillibels(gainDb))
                enabled = enhancerEnabled
            }
            Logger.info("LoudnessEnhancer initialized with gain: ${gainDb}dB, enabled: $enhancerEnabled")
        } catch (e: Exception) {
            Logger.error("Failed to initialize LoudnessEnhancer: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun releaseLoudnessEnhancer() {
        try {
            loudnessEnhancer?.release()
            loudnessEnhancer = null
        } catch (e: Exception) {
            Logger.error("Failed to release LoudnessEnhancer: ${e.message}")
        }
    }

    override fun playUrl(url: String?) {
        try {
            Logger.info("EnhancedAudioPlayer playUrl: $url")
            if (mediaPlayer == null) {
                initMediaPlayer()
            }
            mediaPlayer?.apply {
                // Cleared before reset so a pause left from the previous track does not hold back
                // this one; a pause() during preparation sets it again.
                prepared = false
                paused = false
                reset()
                setDataSource(url)
                // Returns at once; success arrives in onPrepared and playback failures in onError.
                prepareAsync()
            }
        } catch (e: Exception) {
            // Failures such as a rejected data source reach the listener here rather than through
            // onError.
            e.printStackTrace()
            Logger.error("EnhancedAudioPlayer playUrl error: ${e.message}")
            prepared = false
            paused = false
            playbackListener?.onError(e)
        }
    }

    override fun stop() {
        releaseLoudnessEnhancer()
        // runCatching keeps a failing release from skipping the reset below; afterwards pause and
        // resume do nothing until playUrl.
        mediaPlayer?.runCatching { release() }
        mediaPlayer = null
        prepared = false
        paused = false
    }

    override fun pause() {
        try {
            // A playing player is paused; one still preparing only records the request; a prepared
            // but idle player is left alone.
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.pause()
                    paused = true
                    return
                }
                if (!prepared) {
                    paused = true
                    return
                }
            }
        } catch (e: Exception) {
            Logger.error("EnhancedAudioPlayer pause error: ${e.message}")
            playbackListener?.onError(e)
        }
    }

    override fun resume() {
        try {
            mediaPlayer?.let {
                // After an early pause only the flag is cleared, so onPrepared starts playback
                // when it arrives.
                if (paused) {
                    if (prepared) {
                        it.start()
                    }
                    paused = false
                    return
                }
            }
        } catch (e: Exception) {
            Logger.error("EnhancedAudioPlayer resume error: ${e.message}")
            playbackListener?.onError(e)
        }
    }

    override fun isPlaying(): Boolean {
        return try {
            mediaPlayer?.isPlaying ?: false
        } catch (e: Exception) {
            // isPlaying can throw in an invalid player state; that case is reported as not
            // playing.
            false
        }
    }

    override fun isPaused(): Boolean {
        return paused
    }

    override fun setPlaybackListener(listener: IQmAudioPlayer.PlaybackListener?) {
        playbackListener = listener
    }

    /**
     * Set the volume boost in dB (0-20dB)
     * 0 = no boost, 10 = default level, 20 = maximum boost
     */
    override fun setVolumeGain(gainDb: Float) {
        // e.g. 25 becomes 20 and -3 becomes 0; applied live if an enhancer exists, otherwise at
        // the next onPrepared.
        this.gainDb = gainDb.coerceIn(MIN_GAIN_DB, MAX_GAIN_DB)
        loudnessEnhancer?.let {
            try {
                it.setTargetGain(dbToMillibels(this.gainDb))
                Logger.info("Volume gain updated to: ${this.gainDb}dB")
            } catch (e: Exception) {
                Logger.error("Failed to update volume gain: ${e.message}")
            }
        }
    }

    /**
     * Enable or disable the volume enhancer
     */
    override fun setVolumeEnhancerEnabled(enabled: Boolean) {
        enhancerEnabled = enabled
        loudnessEnhancer?.let {
            try {
                it.enabled = enabled
                Logger.info("Volume enhancer enabled: $enabled")
            } catch (e: Exception) {
                Logger.error("Failed to update enhancer state: ${e.message}")
            }
        }
    }

    /**
     * Convert dB to millibels (1dB = 100mB)
     */
    private fun dbToMillibels(db: Float): Int {
        // Truncates toward zero, e.g. 12.345 dB gives 1234 millibels.
        return (db * 100).toInt()
    }

    override fun onPrepared(mp: MediaPlayer) {
        // Attached before start() so the boost is already in place when playback begins.
        initLoudnessEnhancer(mp.audioSessionId)
        prepared = true
        if (!paused) {
            mp.start()
            paused = false
            Logger.debug("EnhancedAudioPlayer onPrepared, gain: ${gainDb}dB")
        } else {
            Logger.debug("EnhancedAudioPlayer onPrepared paused, gain: ${gainDb}dB")
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        Logger.debug("EnhancedAudioPlayer onCompletion")
        releaseLoudnessEnhancer()
        prepared = false
        paused = false
        playbackListener?.onCompleted()
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        releaseLoudnessEnhancer()
        prepared = false
        paused = false
        Logger.error("EnhancedAudioPlayer onError what=$what extra=$extra")
        playbackListener?.onError(RuntimeException("EnhancedAudioPlayer error what=$what extra=$extra"))
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true
    }
}
