/*
 * Contract to start audio handling with an event callback, list and pick audio devices, and stop
 * it.
 */
package com.renbenix.obtenix.client.common.rtc.call

interface IRtcAudioManager {
    fun start(audioManagerEvents: AudioManagerEvents)
    fun stop()
    fun selectAudioDevice(device: AudioDevice)
    fun getAudioDevices(): Set<AudioDevice>
    fun getSelectedAudioDevice(): AudioDevice?
    fun printAudioManagerStates() {
        println("printAudioManagerStates not implement")
    }
    var rtcAudioOptions: IRtcAudioOptions?
}
