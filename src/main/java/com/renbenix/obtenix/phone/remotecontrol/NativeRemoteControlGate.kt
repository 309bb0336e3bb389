/*
 * Decides whether native remote control is offered for a friend and returns the flag together with
 * a reason string. The checks run in order: a valid friend, then the remote config switch with a
 * debug override when the switch is off, then app-version support. The first check that fails
 * names the reason, and an enabled result tells whether the override was needed.
 */
package com.renbenix.obtenix.phone.remotecontrol

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker

object NativeRemoteControlGate {
    const val DEBUG_OVERRIDE_PROPERTY = "debug.qm.phone_native_remote_control"

    /**
     * Replaceable from inside the module and consulted only when the switch is off; by default it
     * gives false.
     */
    internal var debugOverrideProvider: () -> Boolean = {
        false
    }

    data class Result(val enabled: Boolean, val reason: String)

    const val REASON_INVALID_FRIEND = "invalidFriend"
    const val REASON_SWITCH_OFF = "switchOff"
    const val REASON_VERSION_UNSUPPORTED = "versionUnsupported"
    const val REASON_ENABLED = "enabled"
    const val REASON_DEBUG_OVERRIDE = "debugOverride"

    fun evaluate(friendInfo: FriendInfo?): Result {
        if (friendInfo == null || friendInfo.friend_id <= 0) {
            return disabled(REASON_INVALID_FRIEND)
        }
        val switchValue = AppConfig.phoneNativeUserRemoteControlEnabled
        // A missing or empty value counts as on; any value other than exactly "true", such as
        // "TRUE", counts as off.
        val switchEnabled = switchValue.isNullOrEmpty() || switchValue == "true"
        // For example, switch "false" with the override true goes on to the version check and, if
        // that passes, ends as debugOverride.
        val debugOverrideEnabled = !switchEnabled && debugOverrideProvider()
        if (!switchEnabled && !debugOverrideEnabled) {
            return disabled(REASON_SWITCH_OFF)
        }
        val supported = UserDisplayConditionChecker().isDeviceSupportNativeUserRemoteControl(friendInfo.appVersion)
        if (!supported) {
            return disabled(REASON_VERSION_UNSUPPORTED)
        }
        return if (debugOverrideEnabled) {
            Result(true, REASON_DEBUG_OVERRIDE)
        } else {
            Result(true, REASON_ENABLED)
        }
    }

    private fun disabled(reason: String): Result = Result(false, reason)
}
