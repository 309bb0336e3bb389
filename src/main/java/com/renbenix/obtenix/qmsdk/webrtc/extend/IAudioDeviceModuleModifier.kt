/*
 * Adjusts the audio device module twice: on its builder before build, then on the built module.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend

import org.webrtc.audio.JavaAudioDeviceModule

/**
 * AudioDeviceModule 相关调整，主要是 qmExtraValue setter方法
 */
interface IAudioDeviceModuleModifier {

    fun updateAdmBuilder(builder: JavaAudioDeviceModule.Builder);

    fun updateAdm(adm: JavaAudioDeviceModule)

}
