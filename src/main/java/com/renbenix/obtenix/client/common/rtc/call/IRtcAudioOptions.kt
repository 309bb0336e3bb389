/*
 * Two yes/no switches that an audio manager reads through rtcAudioOptions.
 */
package com.renbenix.obtenix.client.common.rtc.call

interface IRtcAudioOptions {
    fun isNoAudioOutput(): Boolean
    fun isBluetoothAudioNotForceSco(): Boolean
}
