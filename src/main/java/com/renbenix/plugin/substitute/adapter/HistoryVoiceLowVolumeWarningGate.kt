/*
 * Decides at voice playback time whether to show a low media volume warning. Volume reading, clock
 * and display are injected functions. Create wires them to the AudioManager music stream, elapsed
 * realtime and a short Toast.
 */
package com.renbenix.plugin.substitute.adapter

import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.widget.Toast
import com.renbenix.changjingmao.phone.R

/** Evaluates the playback-time low-volume warning while keeping platform effects injectable. */
class HistoryVoiceLowVolumeWarningGate(
    private val volumeProvider: () -> HistoryVoiceMediaVolume,
    private val monotonicClock: () -> Long,
    private val showWarning: () -> Unit,
    private val cooldown: HistoryVoiceLowVolumeWarningCooldown = processCooldown,
) {
    fun warnIfNeeded() {
        // A RuntimeException while reading the volume skips the warning instead of disturbing
        // playback.
        val volume = try {
            volumeProvider()
        } catch (e: RuntimeException) {
            return
        }
        // Fixed-volume devices and negative or zero readings never warn.
        if (volume.isFixed || volume.current < 0 || volume.maximum <= 0) return
        // Warns at or below 30% of the maximum, using Long math with no division: current 4 of 15
        // gives 400 <= 450 and warns, while 5 gives 500 > 450 and does not.
        if (volume.current.toLong() * 100L <= volume.maximum.toLong() * 30L) {
            cooldown.showIfAllowed(monotonicClock(), showWarning)
        }
    }

    companion object {
        private val processCooldown = HistoryVoiceLowVolumeWarningCooldown()

        fun create(context: Context): HistoryVoiceLowVolumeWarningGate {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The toast uses the application context, so the lambda does not depend on the
            // adapter's context staying valid.
            return HistoryVoiceLowVolumeWarningGate(
                volumeProvider = {
                    HistoryVoiceMediaVolume(
                        current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                        maximum = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        isFixed = audioManager.isVolumeFixed,
                    )
                },
                monotonicClock = SystemClock::elapsedRealtime,
                showWarning = {
                    Toast.makeText(
                        context.applicationContext,
                        R.string.history_voice_low_media_volume_warning,
                        Toast.LENGTH_SHORT,
                    ).show()
                },
            )
        }
    }
}
