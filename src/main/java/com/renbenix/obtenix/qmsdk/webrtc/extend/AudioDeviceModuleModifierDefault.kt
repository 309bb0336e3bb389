/*
 * Applies an audio profile, read from the config storage, to the Java audio device module in two
 * phases. updateAdmBuilder runs on the builder before the module exists, and updateAdm runs on the
 * built module. Each phase reads the profile again and returns without changes when the profile is
 * raw with no qm. The builder phase sets only the fields the profile gives as non-null. The
 * post-build phase passes a positive extra value to a setter found by reflection, and only when
 * QmExtraValueUtil reports support.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.renbenix.obtenix.qmsdk.webrtc.audio.M144AudioProfile
import com.renbenix.obtenix.qmsdk.webrtc.extend.util.QmExtraValueUtil
import com.obtenix.qmsdk.SdkContext
import org.webrtc.audio.JavaAudioDeviceModule

/**
 * AudioDeviceModule 相关调整，主要是 qmExtraValue setter方法
 */
class AudioDeviceModuleModifierDefault : IAudioDeviceModuleModifier {

    override fun updateAdmBuilder(builder: JavaAudioDeviceModule.Builder) {
        val profile = M144AudioProfile.fromStorage(AppRTCContext.webrtcConfigXjbStorage)
        if (profile.isRawNoQm) {
            logger.info("M144 audio profile=${profile.label}, keep raw ADM defaults")
            return
        }

        profile.audioSource?.let { audioSource ->
            builder.setAudioSource(audioSource)
            logger.info("M144 audio profile=${profile.label}, audioSource=$audioSource")
        }
        // One rate is used for both input and output. A profile with no rate keeps the builder's
        // own rates.
        profile.sampleRateHz?.let { sampleRate ->
            builder.setInputSampleRate(sampleRate)
            builder.setOutputSampleRate(sampleRate)
            logger.info("M144 audio profile=${profile.label}, sampleRateHz=$sampleRate")
        }
        profile.lowLatency?.let { lowLatency ->
            builder.setUseLowLatency(lowLatency)
            logger.info("M144 audio profile=${profile.label}, useLowLatency=$lowLatency")
        }
    }

    override fun updateAdm(adm: JavaAudioDeviceModule) {
        val rtcConfigStorage = AppRTCContext.webrtcConfigXjbStorage
        val profile = M144AudioProfile.fromStorage(rtcConfigStorage)
        if (profile.isRawNoQm) {
            logger.info("M144 audio profile=${profile.label}, skip legacy qmExtraValue")
            return
        }

        // A null, zero or negative value does nothing, so only values above 0 reach the support
        // check.
        val qmExtraValue = rtcConfigStorage?.getStringParameterAsInteger("com.renbenix.webrtc.RTC_ADM_EXTRA_VALUE")
        if (null != qmExtraValue && qmExtraValue > 0) {
            if (QmExtraValueUtil.isQmExtraValueSupported()) {
                invokeSetQmExtraValue(adm, qmExtraValue)
            } else {
                logger.info("public webrtc ignores legacy qmExtraValue:$qmExtraValue")
            }
        }
    }

    private fun invokeSetQmExtraValue(adm: JavaAudioDeviceModule, qmExtraValue: Int) {
        try {
            // getDeclaredMethod looks only at the runtime class itself, not its superclasses, and
            // requires an exact int parameter.
            val setQmExtraValueMethod = adm.javaClass.getDeclaredMethod(
                "setQmExtraValue",
                Int::class.javaPrimitiveType
            )
            // reflection, webrtc可能不提供该方法
            setQmExtraValueMethod.invoke(adm, qmExtraValue)
            logger.info("setQmExtraValue:$qmExtraValue")
        } catch (ex: Exception) {
            // Any exception from the lookup or the call is logged and swallowed, so the caller
            // goes on with the ADM unchanged.
            logger.info("webrtc may not support setQmExtraValue, ex:${ex.message}")
            ex.printStackTrace()
        }
    }

    /**
     * Fetched from SdkContext on each access rather than cached.
     */
    private val logger: ILogger
        get() = SdkContext.getLogger()
}
