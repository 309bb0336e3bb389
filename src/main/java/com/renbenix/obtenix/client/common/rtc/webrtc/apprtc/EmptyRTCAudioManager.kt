/*
 * Implements IRtcAudioManager without any audio device routing. It reports no devices and no
 * selected device, and it ignores both device selection and stop. On start it only switches the
 * system AudioManager into communication mode and unmutes the microphone.
 */
package com.renbenix.obtenix.client.common.rtc.webrtc.apprtc

import android.content.Context
import android.media.AudioManager

import com.renbenix.obtenix.client.common.rtc.call.AudioDevice
import com.renbenix.obtenix.client.common.rtc.call.AudioManagerEvents
import com.renbenix.obtenix.client.common.rtc.call.IRtcAudioManager
import com.renbenix.obtenix.client.common.rtc.call.IRtcAudioOptions

@Deprecated("2024.9.25: 测试不行！发现部分蓝牙手机上，连接蓝牙耳机后，通话音量仍从扬声器的免提通话播放，而蓝牙图标仅显示在媒体音量上，可能是因为部分Android系统默认将通话音频路由到扬声器而非蓝牙耳机。要解决这个问题，还是要额外通过监听判断状态，然后 AudioManager 管理切换输出设备。")
class EmptyRTCAudioManager(context: Context) : IRtcAudioManager {
    private var audioManager: AudioManager? = null

    override var rtcAudioOptions: IRtcAudioOptions? = null

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    override fun getAudioDevices(): Set<AudioDevice> {
        return emptySet()
    }
    override fun getSelectedAudioDevice(): AudioDevice? {
        return null
    }

    override fun selectAudioDevice(device: AudioDevice) {
    }


    override fun start(audioManagerEvents: AudioManagerEvents) {
        audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
        setMicrophoneMute(false)
    }

    /**
     * Reads the current mute state and writes only when it differs. For example, calling it with
     * false while the microphone is already unmuted leaves the system setting untouched.
     */
    private fun setMicrophoneMute(on: Boolean) {
        val wasMuted = audioManager!!.isMicrophoneMute
        if (wasMuted == on) {
            return
        }
        audioManager!!.isMicrophoneMute = on
    }

    override fun stop() {
    }
}
