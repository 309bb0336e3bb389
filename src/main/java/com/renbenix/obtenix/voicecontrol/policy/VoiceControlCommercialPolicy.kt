/*
 * Decides whether voice control is allowed for a device, and reports why as a reason string. The
 * data class holds remote policy values, some of them nullable so that an unset value falls back
 * to a default. decide applies the kill switch and the remote flag first, then a device whitelist,
 * then version bounds taken from the VoiceControlPolicyContext. Each step returns a
 * VoiceControlPolicyDecision and the first denial ends the check.
 */
package com.renbenix.obtenix.voicecontrol.policy

import java.util.Locale

data class VoiceControlCommercialPolicy(
    val remoteEnabled: Boolean? = null,
    val defaultUserEnabled: Boolean? = null,
    val desktopCatHelpEntryEnabled: Boolean? = null,
    val desktopCatHelpPromptEnabled: Boolean? = null,
    val killSwitch: Boolean = false,
    val allowAll: Boolean = false,
    val allowedDeviceIds: Set<String> = emptySet(),
    val allowedDeviceSns: Set<String> = emptySet(),
    val minVersionCode: Long? = null,
    val maxVersionCode: Long? = null,
    val minVersionName: String? = null,
    val maxVersionName: String? = null
) {
    /**
     * An unset value counts as enabled.
     */
    fun desktopCatHelpEntryEnabled(): Boolean = desktopCatHelpEntryEnabled ?: true

    /**
     * An unset value counts as disabled.
     */
    fun defaultUserEnabled(): Boolean = defaultUserEnabled ?: false

    // The prompt is only shown when the entry itself is enabled.
    fun desktopCatHelpPromptEnabled(): Boolean =
        desktopCatHelpEntryEnabled() && (desktopCatHelpPromptEnabled ?: true)

    /**
     * A null remoteEnabled places no restriction; only an explicit false denies. When every step
     * passes, the result carries the whitelist's reason, so the version reason only surfaces on a
     * denial.
     */
    fun decide(context: VoiceControlPolicyContext): VoiceControlPolicyDecision {
        if (killSwitch) return VoiceControlPolicyDecision.deny(REASON_KILL_SWITCH)
        remoteEnabled?.let {
            if (!it) return VoiceControlPolicyDecision.deny(REASON_REMOTE_DISABLED)
        }

        val whitelist = decideWhitelist(context)
        if (!whitelist.allowed) return whitelist

        val version = decideVersion(context)
        if (!version.allowed) return version

        return VoiceControlPolicyDecision.allow(whitelist.reason)
    }

    /**
     * If both lists are empty after normalization, every device passes. For example, an allowed ID
     * of " AbC " matches a context deviceId of "abc". The ID is tried before the serial number.
     */
    private fun decideWhitelist(context: VoiceControlPolicyContext): VoiceControlPolicyDecision {
        if (allowAll) return VoiceControlPolicyDecision.allow(REASON_ALLOW_ALL)

        val ids = allowedDeviceIds.normalizeSet()
        val sns = allowedDeviceSns.normalizeSet()
        if (ids.isEmpty() && sns.isEmpty()) {
            return VoiceControlPolicyDecision.allow(REASON_NO_WHITELIST_CONFIG)
        }

        val deviceId = context.deviceId.normalize()
        // A blank device ID is never treated as a match, even though the normalized sets hold no
        // blank entries.
        if (deviceId.isNotBlank() && deviceId in ids) {
            return VoiceControlPolicyDecision.allow(REASON_DEVICE_ID_ALLOWED)
        }

        val deviceSn = context.deviceSn.normalize()
        if (deviceSn.isNotBlank() && deviceSn in sns) {
            return VoiceControlPolicyDecision.allow(REASON_DEVICE_SN_ALLOWED)
        }

        return VoiceControlPolicyDecision.deny(REASON_NOT_IN_WHITELIST)
    }

    /**
     * Checks run in this order: minimum code, maximum code, minimum name, maximum name. A missing
     * context value only denies when a bound that needs it is set. For example, with
     * minVersionCode 120 and a versionCode of 118, the result is version_code_below_min.
     */
    private fun decideVersion(context: VoiceControlPolicyContext): VoiceControlPolicyDecision {
        minVersionCode?.let { min ->
            val current = context.versionCode ?: return VoiceControlPolicyDecision.deny(REASON_VERSION_CODE_UNKNOWN)
            if (current < min) return VoiceControlPolicyDecision.deny(REASON_VERSION_CODE_BELOW_MIN)
        }
        maxVersionCode?.let { max ->
            val current = context.versionCode ?: return VoiceControlPolicyDecision.deny(REASON_VERSION_CODE_UNKNOWN)
            if (current > max) return VoiceControlPolicyDecision.deny(REASON_VERSION_CODE_ABOVE_MAX)
        }
        // The bound is trimmed, and a blank bound counts as unset. The current name is only tested
        // for blankness and is not trimmed.
        minVersionName?.trim()?.ifBlank { null }?.let { min ->
            val current = context.versionName?.ifBlank { null } ?: return VoiceControlPolicyDecision.deny(REASON_VERSION_NAME_UNKNOWN)
            // The ordering comes from VersionNameComparator; a negative result means the current
            // name sorts before the minimum.
            if (VersionNameComparator.compare(current, min) < 0) {
                return VoiceControlPolicyDecision.deny(REASON_VERSION_NAME_BELOW_MIN)
            }
        }
        maxVersionName?.trim()?.ifBlank { null }?.let { max ->
            val current = context.versionName?.ifBlank { null } ?: return VoiceControlPolicyDecision.deny(REASON_VERSION_NAME_UNKNOWN)
            if (VersionNameComparator.compare(current, max) > 0) {
                return VoiceControlPolicyDecision.deny(REASON_VERSION_NAME_ABOVE_MAX)
            }
        }
        return VoiceControlPolicyDecision.allow(REASON_VERSION_ALLOWED)
    }

    /**
     * Whitespace-only entries are dropped, so a set like {" "} normalizes to empty and counts as
     * no whitelist configured.
     */
    private fun Set<String>.normalizeSet(): Set<String> {
        return map { it.normalize() }.filter { it.isNotBlank() }.toSet()
    }

    /**
     * A null value becomes an empty string. Lowercasing uses Locale.ROOT so that matching does not
     * depend on the device locale.
     */
    private fun String?.normalize(): String = this?.trim()?.lowercase(Locale.ROOT).orEmpty()

    companion object {
        const val REASON_ALLOW_ALL = "allow_all"
        const val REASON_DEVICE_ID_ALLOWED = "device_id_allowed"
        const val REASON_DEVICE_SN_ALLOWED = "device_sn_allowed"
        const val REASON_KILL_SWITCH = "kill_switch"
        const val REASON_NO_WHITELIST_CONFIG = "no_whitelist_config"
        const val REASON_NOT_IN_WHITELIST = "not_in_whitelist"
        const val REASON_REMOTE_DISABLED = "remote_disabled"
        const val REASON_VERSION_ALLOWED = "version_allowed"
        const val REASON_VERSION_CODE_ABOVE_MAX = "version_code_above_max"
        const val REASON_VERSION_CODE_BELOW_MIN = "version_code_below_min"
        const val REASON_VERSION_CODE_UNKNOWN = "version_code_unknown"
        const val REASON_VERSION_NAME_ABOVE_MAX = "version_name_above_max"
        const val REASON_VERSION_NAME_BELOW_MIN = "version_name_below_min"
        const val REASON_VERSION_NAME_UNKNOWN = "version_name_unknown"
        const val REASON_WHITELIST_EMPTY = "whitelist_empty"
    }
}
