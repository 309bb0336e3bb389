package com.renbenix.obtenix.client.common.rtc.call

/**
 * Receives the selected device together with the full set of available devices.
 */
fun interface AudioManagerEvents {
    // Callback fired once audio device is changed or list of available audio devices changed.
    fun onAudioDeviceChanged(selectedAudioDevice: AudioDevice, availableAudioDevices: Set<AudioDevice>)
}
