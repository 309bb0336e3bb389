/*
 * Answers whether voice control may auto-start and whether the desktop cat help entry and prompt
 * may show. It does this by parsing the policy JSON from AppConfig and, for auto-start, checking
 * it against the device serial and app version. The JSON is parsed again on each call and nothing
 * is cached. A missing, blank or unparsable JSON falls back to a default-constructed policy.
 */
package com.renbenix.obtenix.voicecontrol.policy

import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.deviceserial.DeviceSerialConverter
import com.renbenix.obtenix.io.JsonFileHelper
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.log.Logger

object VoiceControlCommercialPolicyProvider {

    fun currentPolicy(): VoiceControlCommercialPolicy {
        return parsePolicy(AppConfig.voiceControlCommercialPolicyJsonStr)
            ?: VoiceControlCommercialPolicy()
    }

    fun buildRuntimeContext(): VoiceControlPolicyContext {
        // A null user or any failure while reading it gives an empty serial, so a context is still
        // built.
        val rawDeviceSn = runCatching { AppUserContext.getUserMe()?.device_serial_num ?: "" }.getOrDefault("")
        // deviceId gets the simplified serial, and a failed or null conversion leaves it empty.
        val simpleDeviceSn = runCatching {
            DeviceSerialConverter().convertSnIdentityPartToSimpleSerial(rawDeviceSn)
        }.getOrNull().orEmpty()
        // The version code is read as a string, so a non-numeric value gives null instead of
        // throwing.
        return VoiceControlPolicyContext(
            deviceId = simpleDeviceSn,
            deviceSn = rawDeviceSn,
            versionName = runCatching { AppInfoContext.appVersionName }.getOrDefault(""),
            versionCode = runCatching { AppInfoContext.appVersionCode.toLongOrNull() }.getOrNull()
        )
    }

    fun canAutoStartVoiceControl(): VoiceControlPolicyDecision {
        return currentPolicy().decide(buildRuntimeContext())
    }

    fun canShowDesktopCatHelpEntry(): Boolean {
        return currentPolicy().desktopCatHelpEntryEnabled()
    }

    fun canShowDesktopCatHelpPrompt(): Boolean {
        return currentPolicy().desktopCatHelpPromptEnabled()
    }

    fun parsePolicy(rawJson: String?): VoiceControlCommercialPolicy? {
        if (rawJson.isNullOrBlank()) {
            return null
        }
        return try {
            JsonFileHelper().jsonToObject(
                VoiceControlCommercialPolicyConfigBean::class.java,
                rawJson
            )?.toPolicy()
        } catch (ex: Exception) {
            // The error is logged and null is returned, so currentPolicy uses the default policy.
            Logger.error("voice control commercial policy parse failed:${ex.message}")
            null
        }
    }
}
