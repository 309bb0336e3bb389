/*
 * Runs reads and writes of the voice-call stream volume with speakerphone temporarily forced on
 * and, for one method, the audio mode temporarily switched to in-communication. The public methods
 * work out or accept a target index or direction, then pass a lambda to a private runner. The
 * runner saves the current speaker and mode values, applies the temporary settings, runs the
 * lambda synchronously, and then writes the saved values back. Only
 * adjustVoiceCallVolumeWithCallMode enables the mode switch.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.audio

import android.media.AudioManager
import android.os.Build

class AudioManagerHelperForCallVolumeOptimizer(val audioManager: AudioManager) {
    /**
     * This is always true, so every public method turns speakerphone on around its action.
     */
    private val defaultAdjustCallWithSpeakerOn = true


    fun adjustVoiceCallVolume(audioManager: AudioManager, volumeRatio: Float) {
        // For example, with a stream maximum of 7, a ratio of 0.5 gives 3, and a ratio of 0.1
        // gives 0.7, which truncates to 0.
        var callVolumeIndex = getVoiceCallVolumeIndex(audioManager, volumeRatio)
        // A zero index is raised so the call is not silenced: to the stream minimum on API 28 and
        // later, where getStreamMinVolume exists, and to 1 on earlier versions.
        if (callVolumeIndex == 0) {
            callVolumeIndex = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                audioManager.getStreamMinVolume(AudioManager.STREAM_VOICE_CALL)
            } else {
                1
            }
        }
        adjustVoiceCallVolume(audioManager, callVolumeIndex)
    }

    fun getVoiceCallVolumeIndex(audioManager: AudioManager, volumeRatio: Float): Int {
        // toInt truncates toward zero, and the result is not clamped to the stream's range.
        return (audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * volumeRatio).toInt()
    }

    fun getCurrentVoiceCallVolumeIndex(audioManager: AudioManager): Int {
        var index = -1
        runVoiceCallVolumeActionWithContextOptions(
            audioManager,
            {
                // The runner invokes the lambda before returning, so index has been set by the
                // time it is read.
                index = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            },
            adjustCallWithSpeakerOn = defaultAdjustCallWithSpeakerOn,
            adjustCallWithCallMode = false
        )
        return index
    }

    /**
     * Flags 0 means no volume UI and no sound are shown for the change.
     */
    fun adjustVoiceCallVolume(audioManager: AudioManager, index: Int) {
        runVoiceCallVolumeActionWithContextOptions(
            audioManager,
            { audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, index, 0) },
            adjustCallWithSpeakerOn = defaultAdjustCallWithSpeakerOn,
            adjustCallWithCallMode = false
        )
    }

    fun adjustVoiceCallVolumeWithCallMode(audioManager: AudioManager, index: Int) {
        runVoiceCallVolumeActionWithContextOptions(
            audioManager,
            { audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, index, 0) },
            adjustCallWithSpeakerOn = defaultAdjustCallWithSpeakerOn,
            adjustCallWithCallMode = true
        )
    }

    /**
     * adjustDirection is passed unchanged to adjustStreamVolume on the voice-call stream.
     */
    fun adjustVoiceCallVolumeDirection(audioManager: AudioManager, adjustDirection: Int) {
        runVoiceCallVolumeActionWithContextOptions(
            audioManager,
            {
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    adjustDirection,
                    0
                )
            },
            adjustCallWithSpeakerOn = defaultAdjustCallWithSpeakerOn,
            adjustCallWithCallMode = false
        )
    }

    private fun runVoiceCallVolumeActionWithContextOptions(
        audioManager: AudioManager,
        adjustAction: () -> Unit,
        adjustCallWithSpeakerOn: Boolean,
        adjustCallWithCallMode: Boolean
    ) {
        // The previous values are read before anything changes. When a flag is off, the
        // placeholder is never written back.
        val oldSpeakerOn = if (adjustCallWithSpeakerOn) {
            audioManager.isSpeakerphoneOn
        } else {
            false
        }
        val oldCallMode = if (adjustCallWithCallMode) {
            audioManager.mode
        } else {
            AudioManager.MODE_NORMAL
        }
        if (adjustCallWithCallMode) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
        if (adjustCallWithSpeakerOn) {
            audioManager.isSpeakerphoneOn = true
        }
        adjustAction.invoke()
        // Settings are restored in the reverse order they were applied: speaker first, then mode.
        if (adjustCallWithSpeakerOn) {
            audioManager.isSpeakerphoneOn = oldSpeakerOn
        }
        if (adjustCallWithCallMode) {
            audioManager.mode = oldCallMode
        }
    }
}
