/*
 * Extends the audio manager with a call to refresh device state.
 */
package com.renbenix.obtenix.client.common.rtc.call

interface IRtcAudioManagerWithDeviceUpdate : IRtcAudioManager {
    fun updateAudioDeviceState()
}
