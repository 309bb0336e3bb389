/*
 * Cycles the call's audio output to the next device in a list captured on first use, selects it on
 * the given manager and returns it. Once a non-null list is stored it is never refreshed, so
 * devices that appear later are not offered; a null manager leaves it null and returns null.
 */
package com.renbenix.obtenix.client.common.rtc.call.audio

import com.renbenix.obtenix.client.common.rtc.call.AudioDevice
import com.renbenix.obtenix.client.common.rtc.call.IRtcAudioManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.toast.ToastManager

class CallAudioToggler {
    private var audioDevices: List<AudioDevice>? = null
    fun toggleAudioOutputDevice(rtcAudioManager: IRtcAudioManager?): AudioDevice? {
        if (audioDevices == null) {
            audioDevices = rtcAudioManager?.getAudioDevices()?.toList()
            ToastManager.showUiToastOverride("设备数：${audioDevices?.size}, $audioDevices")
        }
        return audioDevices?.takeIf {
            it.isNotEmpty()
        }?.let { devices ->
            (rtcAudioManager?.getSelectedAudioDevice()?.let { device ->
                val indexOf = devices.indexOf(device)
                // A selected device missing from the list gives indexOf -1, so (-1 + 1) % n picks
                // the first; with three devices, index 1 moves to 2 and index 2 wraps to 0.
                devices[(indexOf + 1) % devices.size]
            } ?: devices.firstOrNull())?.also {
                Logger.info("toggleAudioOutputDevice: $it, from: ${devices.size}")
                rtcAudioManager?.selectAudioDevice(it)
            }
        }
    }
}
