/*
 * Plays recorded voice clips through two players, one for incoming and one for outgoing voices,
 * each built from a comma-separated player-type setting in AppConfig. The public play, toggle and
 * stop calls run under the object's lock. Each one updates the single active clip (key, direction,
 * url) and its state, then pushes a snapshot to registered listeners. Before a new clip starts,
 * both players are detached and stopped, and the player for the chosen direction is rebuilt first
 * if the setting now maps to another class. Player callbacks on completion or error clear the
 * active clip only if it still matches.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.media.audio

import android.os.Build
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.reflect.KClass

object AudioPlayerManager {

    /**
     * Gain given to every EnhancedAudioPlayer that createAudioPlayerByConfig builds, whether it
     * was picked by config or as the fallback for dynamic below API 28.
     */
    private const val FIXED_GAIN_DB = 10.0f

    /**
     * Identity of the clip the manager currently tracks; toggleHistoryVoice and finishHistoryVoice
     * treat a call as the same clip only when all three fields match.
     */
    private data class ActiveHistoryVoice(
        val key: String,
        val direction: HistoryVoiceDirection,
        val url: String
    )

    enum class HistoryVoiceDirection {
        IN,
        OUT
    }

    enum class HistoryVoicePlaybackState {
        IDLE,
        PLAYING,
        PAUSED
    }

    /**
     * View handed to listeners; key, direction and url are all null when nothing is active, and
     * state is then IDLE.
     */
    data class HistoryVoicePlaybackSnapshot(
        val key: String?,
        val direction: HistoryVoiceDirection?,
        val url: String?,
        val state: HistoryVoicePlaybackState
    )

    interface HistoryVoicePlaybackListener {
        fun onHistoryVoicePlaybackChanged(snapshot: HistoryVoicePlaybackSnapshot)
    }

    /**
     * Tests legacy, then loudness, then dynamic, so the first match wins: if both loudness and
     * dynamic match, EnhancedAudioPlayer is returned. Dynamic needs API 28 (P) and gives
     * EnhancedAudioPlayer below it; a setting matching none gives DefaultAudioPlayer.
     */
    private fun getExpectedPlayerClass(playerType: String?): KClass<out IQmAudioPlayer> {
        return when {
            CommaSeparatorStringHelper.isStrContainsValue(
                playerType,
                "legacy"
            ) -> DefaultAudioPlayer::class
            CommaSeparatorStringHelper.isStrContainsValue(
                playerType,
                "loudness"
            ) -> EnhancedAudioPlayer::class
            CommaSeparatorStringHelper.isStrContainsValue(playerType, "dynamic") -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DynamicAudioPlayer::class
                } else {
                    EnhancedAudioPlayer::class
                }
            }
            else -> DefaultAudioPlayer::class
        }
    }

    /**
     * Built when the object initialises, from the config value at that moment;
     * ensurePlayerForDirection may replace it later when the setting changes.
     */
    @Volatile
    private var audioPlayerVoiceIn: IQmAudioPlayer = createAudioPlayerByConfig(getVoiceInPlayerType())

    @Volatile
    private var audioPlayerVoiceOut: IQmAudioPlayer = createAudioPlayerByConfig(getVoiceOutPlayerType())

    /**
     * Copy-on-write set, so listeners can be added or removed while notifyHistoryVoiceListeners
     * iterates, and a listener added twice is kept once.
     */
    private val historyVoiceListeners = CopyOnWriteArraySet<HistoryVoicePlaybackListener>()

    @Volatile
    private var activeHistoryVoice: ActiveHistoryVoice? = null

    @Volatile
    private var activeHistoryVoiceState: HistoryVoicePlaybackState = HistoryVoicePlaybackState.IDLE

    /**
     * Builds a new player of the class getExpectedPlayerClass picks and logs which one was chosen.
     */
    private fun createAudioPlayerByConfig(playerType: String?): IQmAudioPlayer {
        val expectedClass = getExpectedPlayerClass(playerType)

        return when (expectedClass) {
            DefaultAudioPlayer::class -> {
                Logger.info("AudioPlayerManager using DefaultAudioPlayer (config: ${playerType ?: "default"})")
                DefaultAudioPlayer()
            }
            EnhancedAudioPlayer::class -> {
                // Enhanced is reached either because loudness matched or because dynamic was asked
                // for below API 28; the log text tells which.
                val reason = if (CommaSeparatorStringHelper.isStrContainsValue(
                        playerType,
                        "loudness"
                    )
                ) {
                    "config: loudness"
                } else {
                    "dynamic fallback, API ${Build.VERSION.SDK_INT} < 28"
                }
                Logger.info("AudioPlayerManager using EnhancedAudioPlayer with ${FIXED_GAIN_DB}dB gain ($reason)")
                EnhancedAudioPlayer().apply {
                    setVolumeGain(FIXED_GAIN_DB)
                }
            }
            DynamicAudioPlayer::class -> {
                Logger.info("AudioPlayerManager using DynamicAudioPlayer (config: dynamic, API ${Build.VERSION.SDK_INT} >= 28)")
                DynamicAudioPlayer()
            }
            else -> {
                Logger.info("AudioPlayerManager using DefaultAudioPlayer (fallback)")
                DefaultAudioPlayer()
            }
        }
    }

    /**
     * The key comes from direction and url, e.g. url a.amr gives legacy:IN:a.amr. Unlike
     * toggleHistoryVoice this never pauses or resumes, so a repeat call with a non-blank url
     * restarts the clip.
     */
    @Synchronized
    fun playHistoryVoiceIn(playUrl: String?) {
        val key = buildLegacyHistoryVoiceKey(HistoryVoiceDirection.IN, playUrl)
        startHistoryVoiceLocked(key = key, direction = HistoryVoiceDirection.IN, url = playUrl)
        notifyHistoryVoiceListeners(currentHistoryVoiceSnapshotLocked())
    }

    @Synchronized
    fun playHistoryVoiceOut(playUrl: String?) {
        val key = buildLegacyHistoryVoiceKey(HistoryVoiceDirection.OUT, playUrl)
        startHistoryVoiceLocked(key = key, direction = HistoryVoiceDirection.OUT, url = playUrl)
        notifyHistoryVoiceListeners(currentHistoryVoiceSnapshotLocked())
    }

    /**
     * Acts like a play/pause button. The same key, direction and url pauses while PLAYING and
     * resumes while PAUSED. Another clip, or the same one after it went IDLE (its identity is then
     * cleared), starts from scratch.
     */
    @Synchronized
    fun toggleHistoryVoice(key: String, direction: HistoryVoiceDirection, url: String?) {
        if (url.isNullOrBlank()) {
            Logger.warn("AudioPlayerManager toggleHistoryVoice ignored empty url, key=$key")
            stopHistoryVoiceLocked()
            notifyHistoryVoiceListeners(currentHistoryVoiceSnapshotLocked())
            return
        }

        val current = activeHistoryVoice
        val sameVoice = current != null &&
            current.key == key &&
            current.direction == direction &&
            current.url == url

        if (sameVoice && activeHistoryVoiceState == HistoryVoicePlaybackState.PLAYING) {
            playerForDirection(direction).pause()
            activeHistoryVoiceState = HistoryVoicePlaybackState.PAUSED
        } else if (sameVoice && activeHistoryVoiceState == HistoryVoicePlaybackState.PAUSED) {
            playerForDirection(direction).resume()
            activeHistoryVoiceState = HistoryVoicePlaybackState.PLAYING
        } else {
            startHistoryVoiceLocked(key, direction, url)
        }
        notifyHistoryVoiceListeners(currentHistoryVoiceSnapshotLocked())
    }

    @Synchronized
    fun stopHistoryVoice() {
        stopHistoryVoiceLocked()
        notifyHistoryVoiceListeners(currentHistoryVoiceSnapshotLocked())
    }

    /**
     * Not synchronized: reads the volatile fields directly and reports IDLE for any key other than
     * the active one.
     */
    fun getHistoryVoicePlaybackState(key: String): HistoryVoicePlaybackState {
        val current = activeHistoryVoice
        return if (current?.key == key) activeHistoryVoiceState else HistoryVoicePlaybackState.IDLE
    }

    fun addHistoryVoicePlaybackListener(listener: HistoryVoicePlaybackListener) {
        historyVoiceListeners.add(listener)
    }

    fun removeHistoryVoicePlaybackListener(listener: HistoryVoicePlaybackListener) {
        historyVoiceListeners.remove(listener)
    }

    /**
     * Called only from synchronized methods; a blank url stops everything instead of starting.
     */
    private fun startHistoryVoiceLocked(
        key: String,
        direction: HistoryVoiceDirection,
        url: String?
    ) {
        if (url.isNullOrBlank()) {
            Logger.warn("AudioPlayerManager startHistoryVoice ignored empty url, key=$key")
            stopHistoryVoiceLocked()
            return
        }

        // Both players are detached and stopped, not only this direction's, so an IN clip and an
        // OUT clip are never left playing together.
        audioPlayerVoiceIn.setPlaybackListener(null)
        audioPlayerVoiceOut.setPlaybackListener(null)
        audioPlayerVoiceIn.stop()
        audioPlayerVoiceOut.stop()

        // May swap in a new player if the config changed; the new listener carries this clip's
        // identity for finishHistoryVoice to check.
        val player = ensurePlayerForDirection(direction)
        player.setPlaybackListener(buildHistoryVoicePlaybackListener(key, direction, url))
        // Recorded before playUrl, so a completion or error reported during or after playUrl
        // matches the active clip.
        activeHistoryVoice = ActiveHistoryVoice(key, direction, url)
        activeHistoryVoiceState = HistoryVoicePlaybackState.PLAYING
        player.playUrl(url)
    }

    /**
     * Safe to repeat: with nothing playing it just leaves the identity null and the state IDLE.
     */
    private fun stopHistoryVoiceLocked() {
        audioPlayerVoiceIn.setPlaybackListener(null)
        audioPlayerVoiceOut.setPlaybackListener(null)
        audioPlayerVoiceIn.stop()
        audioPlayerVoiceOut.stop()
        activeHistoryVoice = null
        activeHistoryVoiceState = HistoryVoicePlaybackState.IDLE
    }

    /**
     * Rechecks AppConfig on every start. The old player needs no stop here because
     * startHistoryVoiceLocked has already detached and stopped it.
     */
    private fun ensurePlayerForDirection(direction: HistoryVoiceDirection): IQmAudioPlayer {
        return when (direction) {
            HistoryVoiceDirection.IN -> {
                val playerType = getVoiceInPlayerType()
                if (shouldRecreatePlayer(audioPlayerVoiceIn, playerType)) {
                    audioPlayerVoiceIn = createAudioPlayerByConfig(playerType)
                    Logger.info("AudioPlayerManager recreated VoiceIn player with config: $playerType")
                }
                audioPlayerVoiceIn
            }
            HistoryVoiceDirection.OUT -> {
                val playerType = getVoiceOutPlayerType()
                if (shouldRecreatePlayer(audioPlayerVoiceOut, playerType)) {
                    audioPlayerVoiceOut = createAudioPlayerByConfig(playerType)
                    Logger.info("AudioPlayerManager recreated VoiceOut player with config: $playerType")
                }
                audioPlayerVoiceOut
            }
        }
    }

    /**
     * Returns the stored player without rechecking config, so pause and resume act on the player
     * that started the clip.
     */
    private fun playerForDirection(direction: HistoryVoiceDirection): IQmAudioPlayer {
        return when (direction) {
            HistoryVoiceDirection.IN -> audioPlayerVoiceIn
            HistoryVoiceDirection.OUT -> audioPlayerVoiceOut
        }
    }

    /**
     * Each listener captures one clip's identity, so a late callback from an earlier clip is
     * recognised and ignored.
     */
    private fun buildHistoryVoicePlaybackListener(
        key: String,
        direction: HistoryVoiceDirection,
        url: String
    ) = object : IQmAudioPlayer.PlaybackListener {
        override fun onCompleted() {
            finishHistoryVoice(key, direction, url, null)
        }

        override fun onError(error: Throwable) {
            finishHistoryVoice(key, direction, url, error)
        }
    }

    /**
     * Synchronized because it is entered from player callbacks rather than through the public
     * locked methods.
     */
    @Synchronized
    private fun finishHistoryVoice(
        key: String,
        direction: HistoryVoiceDirection,
        url: String,
        error: Throwable?
    ) {
        val current = activeHistoryVoice
        // A callback for a clip that has since been replaced or stopped returns here without
        // changing state or notifying.
        if (current == null || current.key != key || current.direction != direction || current.url != url) {
            return
        }
        if (error != null) {
            Logger.error("AudioPlayerManager history voice playback ended with error: ${error.message}")
        }
        activeHistoryVoice = null
        activeHistoryVoiceState = HistoryVoicePlaybackState.IDLE
        notifyHistoryVoiceListeners(currentHistoryVoiceSnapshotLocked())
    }

    /**
     * Read under the lock, so key, direction, url and state describe one consistent moment.
     */
    private fun currentHistoryVoiceSnapshotLocked(): HistoryVoicePlaybackSnapshot {
        val current = activeHistoryVoice
        return HistoryVoicePlaybackSnapshot(
            key = current?.key,
            direction = current?.direction,
            url = current?.url,
            state = if (current == null) HistoryVoicePlaybackState.IDLE else activeHistoryVoiceState
        )
    }

    /**
     * Listeners run while the manager's lock is held; one that throws is logged and the rest still
     * run.
     */
    private fun notifyHistoryVoiceListeners(snapshot: HistoryVoicePlaybackSnapshot) {
        historyVoiceListeners.forEach { listener ->
            runCatching { listener.onHistoryVoicePlaybackChanged(snapshot) }
                .onFailure { error ->
                    Logger.error("AudioPlayerManager notify history voice listener error: ${error.message}")
                }
        }
    }

    /**
     * A null url yields legacy:OUT: with nothing after the last colon.
     */
    private fun buildLegacyHistoryVoiceKey(direction: HistoryVoiceDirection, url: String?): String {
        return "legacy:${direction.name}:${url.orEmpty()}"
    }

    private fun getVoiceInPlayerType(): String? {
        return AppConfig.phoneAudioPlayerTypeVoiceIn
    }

    private fun getVoiceOutPlayerType(): String? {
        return AppConfig.phoneAudioPlayerTypeVoiceOut
    }

    /**
     * Compares the exact runtime class: below API 28, changing the setting from loudness to
     * dynamic keeps the existing EnhancedAudioPlayer.
     */
    private fun shouldRecreatePlayer(currentPlayer: IQmAudioPlayer, playerType: String?): Boolean {
        val expectedClass = getExpectedPlayerClass(playerType)
        return currentPlayer::class != expectedClass
    }
}
