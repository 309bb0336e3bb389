/*
 * Decides whether a two-party phone-to-device video call may use the relay upload bitrate cap, and
 * always gives the reason for the outcome. resolveConfig turns a raw text setting into a
 * ConfigResult. evaluate takes that result inside an Input together with the call state and the
 * selected route snapshot. It checks eligibility in a fixed order, then requires a relay route,
 * then asks VideoCallUploadProfilePolicy for a profile matching the cap. Every Result, rejected or
 * not, carries the config, the resolved route info and the snapshot.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.CallMonitorRouteSnapshot
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.CallMonitorStatsRules

object PhoneToDeviceRelayUploadPolicy {
    /**
     * Applied when the raw setting is null or blank; REASON_CONFIG_DEFAULT names this same value.
     */
    const val DEFAULT_MAX_KBPS = 1_500

    const val REASON_CONFIGURED = "configured"
    const val REASON_ENABLED = "enabled"
    const val REASON_CONFIG_DEFAULT = "config_default_1500"
    const val REASON_CONFIG_DISABLED = "config_disabled"
    const val REASON_INVALID_CAP = "invalid_cap"
    const val REASON_CALL_NOT_ACTIVE = "call_not_active"
    const val REASON_NOT_VIDEO = "not_video"
    const val REASON_MONITOR_CALL = "monitor_call"
    const val REASON_REMOTE_CONTROL_CALL = "remote_control_call"
    const val REASON_MULTIPARTY_CALL = "multiparty_call"
    const val REASON_MULTIPARTY_LOW_LOAD = "multiparty_low_load"
    const val REASON_UNSUPPORTED_COUNT = "unsupported_count"
    const val REASON_REMOTE_NOT_DEVICE = "remote_not_device"
    const val REASON_ROUTE_NOT_RELAY = "route_not_relay"
    const val REASON_ROUTE_UNKNOWN = "route_unknown"

    /**
     * Both raw strings are kept unchanged next to the parsed outcome. maxKbps is null when the
     * setting disables the cap, and holds the parsed number, possibly null, when reason is
     * REASON_INVALID_CAP.
     */
    data class ConfigResult(
        val enabled: Boolean,
        val reason: String,
        val maxKbps: Int?,
        val rawConfig: String?,
        val legacyRawConfig: String?,
    )

    /**
     * currentWidth and currentHeight default to 0 and are handed unchanged to the profile lookup.
     */
    data class Input(
        val isCallActive: Boolean,
        val isVideoCall: Boolean,
        val isMonitorCall: Boolean,
        val isRemoteControlCall: Boolean,
        val isMultipartyCall: Boolean,
        val isMultipartyLowLoadApplied: Boolean,
        val participantCount: Int,
        val remoteDevicePeerId: Long,
        val uploadConfig: ConfigResult,
        val selectedRouteSnapshot: CallMonitorRouteSnapshot?,
        val currentWidth: Int = 0,
        val currentHeight: Int = 0,
    )

    /**
     * profile is set only on the enabled path; every rejection leaves it null.
     */
    data class Result(
        val enabled: Boolean,
        val reason: String,
        val config: ConfigResult,
        val configuredMaxKbps: Int?,
        val routeInfo: CallMonitorStatsRules.DirectionalRouteInfo,
        val selectedRouteSnapshot: CallMonitorRouteSnapshot?,
        val profile: VideoCallUploadProfile? = null,
    )

    fun resolveConfig(rawConfig: String?, legacyRawConfig: String? = null): ConfigResult {
        /**
         * Trimming first means " 800 " is treated as 800, and a whitespace-only value counts as
         * blank.
         */
        val trimmed = rawConfig?.trim()
        /**
         * A missing setting turns the cap on at the default rather than off.
         */
        if (trimmed.isNullOrBlank()) {
            return ConfigResult(
                enabled = true,
                reason = REASON_CONFIG_DEFAULT,
                maxKbps = DEFAULT_MAX_KBPS,
                rawConfig = rawConfig,
                legacyRawConfig = legacyRawConfig,
            )
        }
        /**
         * Checked before number parsing, so "0" disables the cap instead of being reported as an
         * invalid cap.
         */
        if (isDisabledValue(trimmed)) {
            return ConfigResult(
                enabled = false,
                reason = REASON_CONFIG_DISABLED,
                maxKbps = null,
                rawConfig = rawConfig,
                legacyRawConfig = legacyRawConfig,
            )
        }
        /**
         * A non-numeric value such as "abc" gives null here.
         */
        val maxKbps = trimmed.toIntOrNull()
        if (maxKbps !in VideoCallUploadProfilePolicy.PHONE_TO_DEVICE_RELAY_MAX_KBPS) {
            return ConfigResult(
                enabled = false,
                reason = REASON_INVALID_CAP,
                maxKbps = maxKbps,
                rawConfig = rawConfig,
                legacyRawConfig = legacyRawConfig,
            )
        }
        return ConfigResult(
            enabled = true,
            reason = REASON_CONFIGURED,
            maxKbps = maxKbps,
            rawConfig = rawConfig,
            legacyRawConfig = legacyRawConfig,
        )
    }

    fun evaluate(input: Input): Result {
        val routeInfo = CallMonitorStatsRules.resolveDirectionalRoute(input.selectedRouteSnapshot, "unknown")
        // The first failing condition wins. For example, an inactive multiparty call reports
        // call_not_active. The config's own reason comes last, so a disabled or invalid config is
        // reported only when the call otherwise qualifies.
        val eligibilityReason = when {
            !input.isCallActive -> REASON_CALL_NOT_ACTIVE
            !input.isVideoCall -> REASON_NOT_VIDEO
            input.isMonitorCall -> REASON_MONITOR_CALL
            input.isRemoteControlCall -> REASON_REMOTE_CONTROL_CALL
            input.isMultipartyCall -> REASON_MULTIPARTY_CALL
            input.isMultipartyLowLoadApplied -> REASON_MULTIPARTY_LOW_LOAD
            // Exactly two participants are required; 3 or 1 gives unsupported_count.
            input.participantCount != 2 -> REASON_UNSUPPORTED_COUNT
            // A peer id of 0 or below is treated as no remote device.
            input.remoteDevicePeerId <= 0L -> REASON_REMOTE_NOT_DEVICE
            !input.uploadConfig.enabled -> input.uploadConfig.reason
            else -> null
        }
        if (eligibilityReason != null) {
            return Result(
                enabled = false,
                reason = eligibilityReason,
                config = input.uploadConfig,
                configuredMaxKbps = input.uploadConfig.maxKbps,
                routeInfo = routeInfo,
                selectedRouteSnapshot = input.selectedRouteSnapshot,
            )
        }
        // Only RELAY falls through to the cap lookup; P2P and UNKNOWN each return a disabled
        // Result with their own reason.
        routeInfo.type.let { routeType ->
            when (routeType) {
                CallMonitorStatsRules.RouteType.RELAY -> Unit
                CallMonitorStatsRules.RouteType.P2P -> {
                    return Result(
                        enabled = false,
                        reason = REASON_ROUTE_NOT_RELAY,
                        config = input.uploadConfig,
                        configuredMaxKbps = input.uploadConfig.maxKbps,
                        routeInfo = routeInfo,
                        selectedRouteSnapshot = input.selectedRouteSnapshot,
                    )
                }
                CallMonitorStatsRules.RouteType.UNKNOWN -> {
                    return Result(
                        enabled = false,
                        reason = REASON_ROUTE_UNKNOWN,
                        config = input.uploadConfig,
                        configuredMaxKbps = input.uploadConfig.maxKbps,
                        routeInfo = routeInfo,
                        selectedRouteSnapshot = input.selectedRouteSnapshot,
                    )
                }
            }
        }
        // Reached only with an enabled config. A ConfigResult built with enabled true but no cap
        // still ends as invalid_cap here.
        val maxKbps = input.uploadConfig.maxKbps
            ?: return Result(
                enabled = false,
                reason = REASON_INVALID_CAP,
                config = input.uploadConfig,
                configuredMaxKbps = null,
                routeInfo = routeInfo,
                selectedRouteSnapshot = input.selectedRouteSnapshot,
            )
        // A null profile means no profile fits this cap at the current size. It is reported as
        // invalid_cap, with the cap kept in configuredMaxKbps.
        val profile = VideoCallUploadProfilePolicy.phoneToDeviceRelayProfileForMaxKbps(
            maxKbps,
            input.currentWidth,
            input.currentHeight,
        ) ?: return Result(
            enabled = false,
            reason = REASON_INVALID_CAP,
            config = input.uploadConfig,
            configuredMaxKbps = maxKbps,
            routeInfo = routeInfo,
            selectedRouteSnapshot = input.selectedRouteSnapshot,
        )
        // This is the only branch that returns enabled true and a non-null profile.
        return Result(
            enabled = true,
            reason = REASON_ENABLED,
            config = input.uploadConfig,
            configuredMaxKbps = maxKbps,
            routeInfo = routeInfo,
            selectedRouteSnapshot = input.selectedRouteSnapshot,
            profile = profile,
        )
    }

    /**
     * The value must match exactly after the caller's trim, ignoring letter case. Words such as
     * "no" or "disabled" are not disable values and go on to number parsing.
     */
    private fun isDisabledValue(value: String): Boolean {
        return value.equals("0", ignoreCase = true) ||
            value.equals("false", ignoreCase = true) ||
            value.equals("off", ignoreCase = true)
    }
}
