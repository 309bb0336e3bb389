/*
 * Builds a new audio recorder from the device recording settings in AppConfig. The mode setting
 * picks the recorder class. An audio source is applied only when the source setting is non-blank,
 * and a gain only when it is above zero; the choice is then logged.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.media.audio

import android.media.MediaRecorder
import android.os.Build
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger

object AudioRecorderManager {

    fun createAudioRecorder(): IQmAudioRecorder {
        val recorderMode = AppConfig.deviceRecordingMode
        val audioSourceConfig = AppConfig.deviceRecordingAudioSource
        val recorder = createAudioRecorderByConfig(recorderMode)
        
        // 设置音源（仅在配置非空时）
        if (!audioSourceConfig.isNullOrBlank()) {
            // Tested in the order voice_recognition, voice_communication, mic. A non-blank value
            // matching none still sets DEFAULT, while a blank value leaves the recorder's source
            // untouched.
            val audioSource = when {
                CommaSeparatorStringHelper.isStrContainsValue(audioSourceConfig,"voice_recognition") -> MediaRecorder.AudioSource.VOICE_RECOGNITION
                CommaSeparatorStringHelper.isStrContainsValue(audioSourceConfig,"voice_communication") -> MediaRecorder.AudioSource.VOICE_COMMUNICATION
                CommaSeparatorStringHelper.isStrContainsValue(audioSourceConfig,"mic") -> MediaRecorder.AudioSource.MIC
                else -> MediaRecorder.AudioSource.DEFAULT
            }
            recorder.setAudioSource(audioSource)
        }
        
        // 设置增益（仅在配置值大于 0 时）
        val gainDb = AppConfig.deviceRecordingGainDb
        // Zero or negative gain is skipped, so the recorder keeps its own starting gain.
        if (gainDb > 0.0f) {
            recorder.setRecordingGain(gainDb)
        }
        
        Logger.info("AudioRecorderManager created recorder: $recorderMode with source: $audioSourceConfig")
        return recorder
    }

    /**
     * Checks default, enhanced, dynamic in that order. Dynamic needs API 28 and falls back to
     * EnhancedAudioRecorder below it; a mode matching none gives DefaultAudioRecorder.
     */
    private fun createAudioRecorderByConfig(recorderType: String?): IQmAudioRecorder {
        return when {
            CommaSeparatorStringHelper.isStrContainsValue(recorderType,"default") -> {
                Logger.info("AudioRecorderManager using DefaultAudioRecorder")
                DefaultAudioRecorder()
            }
            CommaSeparatorStringHelper.isStrContainsValue(recorderType,"enhanced") -> {
                Logger.info("AudioRecorderManager using EnhancedAudioRecorder")
                EnhancedAudioRecorder()
            }
            CommaSeparatorStringHelper.isStrContainsValue(recorderType,"dynamic") -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Logger.info("AudioRecorderManager using DynamicAudioRecorder")
                    DynamicAudioRecorder()
                } else {
                    Logger.info("AudioRecorderManager: DynamicAudioRecorder requires API 28+, falling back to EnhancedAudioRecorder")
                    EnhancedAudioRecorder()
                }
            }
            else -> {
                Logger.info("AudioRecorderManager using DefaultAudioRecorder (auto-select)")
                DefaultAudioRecorder()
            }
        }
    }
}
