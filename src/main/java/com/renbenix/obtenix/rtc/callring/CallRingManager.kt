/*
 * Plays looping incoming or outgoing call rings from app raw resources through one shared
 * MediaPlayer. Each play call builds a new player and releases the previous one first, so only one
 * ring sounds at a time. stopCallRing stops and releases the player. The public entry points are
 * synchronized on the object, which guards the shared player field.
 */
package com.renbenix.obtenix.rtc.callring

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri

import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.publiclibrary.R

object CallRingManager {

    /**
     * Holds the current player from a play call until stopCallRing. It is null before the first
     * play and after stopping.
     */
    private var player: MediaPlayer? = null

    @Synchronized
    fun playCallInRing() {
        Logger.info("playCallInRing," + CalledByLogMsgHelper().upperLevelCalledByLog)
        // start is called even if setDataSource or prepare failed inside buildMediaPlayer, because
        // those errors are only logged.
        getMediaPlayerInstance(false).start()
    }

    @Synchronized
    fun playCallOutRing() {
        Logger.info("playCallOutRing," + CalledByLogMsgHelper().upperLevelCalledByLog)
        getMediaPlayerInstance(true).start()
    }

    private fun getMediaPlayerInstance(isCallOut: Boolean): MediaPlayer {
        val audioUri = if (isCallOut) getCallOutAudioFilePath() else getCallInAudioFilePath()
        return buildMediaPlayer(audioUri)
    }

    /**
     * Releases an existing player without calling stop first. Releasing also ends any playback
     * that is still running.
     */
    private fun buildMediaPlayer(audioUri: Uri): MediaPlayer {
        val context = ApplicationContext.getContext()
        if (player != null) {
            player!!.release()
        }
        player = MediaPlayer()
        try {
            player!!.reset()
            player!!.setDataSource(context, audioUri)
        } catch (e: Exception) {
            Logger.error("getMediaPlayerInstance:" + e.message)
            e.printStackTrace()
        }

        // The stream is set to STREAM_RING only when isAppEndPhone is true. Otherwise the player
        // keeps its default stream.
        if (AppInfoContextHelper.isAppEndPhone()) {
            player!!.setAudioStreamType(AudioManager.STREAM_RING)
        }
        // Looping keeps the ring sounding until stopCallRing is called.
        player!!.isLooping = true
        try {
            player!!.prepare()
        } catch (e: Exception) {
            Logger.error("getMediaPlayerInstance:" + e.message)
            e.printStackTrace()
        }

        return player!!
    }

    /**
     * Non-phone apps always use R.raw.c. Phone apps use R.raw.c only when phoneCallInRingType is
     * "legacy", and pushcallring otherwise.
     */
    private fun getCallInAudioFilePath(): Uri {
        val uri: Uri
        if (!AppInfoContextHelper.isAppEndPhone()) {
            uri = Uri.parse(
                "android.resource://" + ApplicationContext.getApplication().packageName + "/" + R.raw.c
            )
        } else {
            if ("legacy" == AppConfig.phoneCallInRingType) {
                uri = Uri.parse(
                    "android.resource://" + ApplicationContext.getApplication().packageName + "/" + R.raw.c
                )
            } else {
                uri = Uri.parse(
                    "android.resource://" + ApplicationContext.getApplication().packageName + "/" + R.raw.pushcallring
                )
            }
        }

        return uri
    }

    private fun getCallOutAudioFilePath(): Uri {
        val uri = Uri.parse(
            "android.resource://" + ApplicationContext.getApplication().packageName + "/" + R.raw.dududu
        )
        return uri
    }

    /**
     * 停止播放铃声
     */
    @Synchronized
    fun stopCallRing() {
        Logger.info("stopCallRing," + CalledByLogMsgHelper().upperLevelCalledByLog)
        // stop runs only while the player is playing. release then runs regardless, and clearing
        // the field makes the next play start fresh. With no player, the call just logs.
        if (player != null && player!!.isPlaying) {
            player?.stop()
        }
        player?.release()
        player = null
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): CallRingManager = this
}
