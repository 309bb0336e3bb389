/*
 * Checks by reflection whether the linked WebRTC JavaAudioDeviceModule declares setQmExtraValue,
 * taking either an int or a long parameter.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend.util

import com.obtenix.qmsdk.SdkContext

import org.webrtc.audio.JavaAudioDeviceModule

object QmExtraValueUtil {

    /**
     * 判断webrtc的JavaAudioDeviceModule是否提供setQmExtraValue(int或long)方法
     * @return 支持返回true
     */
    fun isQmExtraValueSupported(): Boolean {
        return try {
            try {
                // getDeclaredMethod sees only methods declared on that class itself, not inherited
                // ones. The int form is tried first and the long form only if that lookup fails.
                JavaAudioDeviceModule::class.java.getDeclaredMethod("setQmExtraValue", Integer.TYPE)
                true
            } catch (e: NoSuchMethodException) {
                try {
                    JavaAudioDeviceModule::class.java.getDeclaredMethod("setQmExtraValue", java.lang.Long.TYPE)
                    true
                } catch (e: NoSuchMethodException) {
                    false
                }
            }
        } catch (e: Exception) {
            // Any other Exception from the lookup is logged and treated as unsupported rather than
            // thrown.
            SdkContext.getLogger().info("webrtc may not support setQmExtraValue, ex:" + e.message)
            e.printStackTrace()
            false
        }

    }
}
