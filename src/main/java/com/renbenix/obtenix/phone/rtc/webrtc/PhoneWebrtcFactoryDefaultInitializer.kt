package com.renbenix.obtenix.phone.rtc.webrtc

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.renbenix.obtenix.qmsdk.webrtc.extend.AudioDeviceModuleModifierDefault
import com.renbenix.obtenix.qmsdk.webrtc.extend.PeerConnectionFactoryModifierDefault

/**
 * Puts the phone's default WebRTC factory extensions into [AppRTCContext]: the default
 * PeerConnectionFactory modifier and audio device module modifier. One that the application has
 * set already is kept.
 */
object PhoneWebrtcFactoryDefaultInitializer {
    fun apply() {
        if (AppRTCContext.peerConnectionFactoryModifier == null) {
            AppRTCContext.peerConnectionFactoryModifier = PeerConnectionFactoryModifierDefault()
        }
        if (AppRTCContext.audioDeviceModuleModifier == null) {
            AppRTCContext.audioDeviceModuleModifier = AudioDeviceModuleModifierDefault()
        }
        Logger.info(
            "phone webrtc factory defaults: peerConnectionFactoryModifier=" +
                AppRTCContext.peerConnectionFactoryModifier?.javaClass?.simpleName +
                ", audioDeviceModuleModifier=" +
                AppRTCContext.audioDeviceModuleModifier?.javaClass?.simpleName
        )
    }
}
