/*
 * Turns the policy JSON into nullable fields, then converts them with toPolicy into a
 * VoiceControlCommercialPolicy that the provider uses for its checks.
 */
package com.renbenix.obtenix.voicecontrol.policy

/**
 * Every field starts as null, so a key missing from the JSON stays null and is not read as false
 * or zero.
 */
internal class VoiceControlCommercialPolicyConfigBean {

    var remoteEnabled: Boolean? = null

    var defaultUserEnabled: Boolean? = null

    var desktopCatHelpEntryEnabled: Boolean? = null

    var desktopCatHelpPromptEnabled: Boolean? = null

    var killSwitch: Boolean? = null

    var allowAll: Boolean? = null

    var allowedDeviceIds: List<String>? = null

    var allowedDeviceSns: List<String>? = null

    var minVersionCode: Long? = null

    var maxVersionCode: Long? = null

    var minVersionName: String? = null

    var maxVersionName: String? = null

    /**
     * A missing killSwitch or allowAll becomes false, while the other flags and version bounds
     * stay null. Device lists drop blank entries and duplicates, so null gives an empty set and
     * ["a", " ", "a"] gives {"a"}.
     */
    fun toPolicy(): VoiceControlCommercialPolicy {
        return VoiceControlCommercialPolicy(
            remoteEnabled = remoteEnabled,
            defaultUserEnabled = defaultUserEnabled,
            desktopCatHelpEntryEnabled = desktopCatHelpEntryEnabled,
            desktopCatHelpPromptEnabled = desktopCatHelpPromptEnabled,
            killSwitch = killSwitch == true,
            allowAll = allowAll == true,
            allowedDeviceIds = allowedDeviceIds.orEmpty().filter { it.isNotBlank() }.toSet(),
            allowedDeviceSns = allowedDeviceSns.orEmpty().filter { it.isNotBlank() }.toSet(),
            minVersionCode = minVersionCode,
            maxVersionCode = maxVersionCode,
            minVersionName = minVersionName,
            maxVersionName = maxVersionName
        )
    }
}
