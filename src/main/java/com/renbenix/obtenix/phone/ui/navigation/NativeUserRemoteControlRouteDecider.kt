/*
 * Chooses between native and H5 remote control for a friend. It picks native only when the switch
 * string allows it and the friend's app version is supported, and logs every decision with its
 * inputs.
 */
package com.renbenix.obtenix.phone.ui.navigation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.log.Logger

object NativeUserRemoteControlRouteDecider {

    private val versionChecker = UserDisplayConditionChecker()

    fun decide(
        friendInfo: FriendInfo,
        phoneNativeUserRemoteControlEnabled: String?,
    ): UserRemoteControlRoute {
        val isEntryEnabled = isNativeEntryEnabled(phoneNativeUserRemoteControlEnabled)
        val isDeviceSupported =
            versionChecker.isDeviceSupportNativeUserRemoteControl(friendInfo.appVersion)
        // Both checks must pass; e.g. switch "true" with an unsupported version still routes to
        // H5.
        val route = if (isEntryEnabled && isDeviceSupported) {
            UserRemoteControlRoute.NATIVE
        } else {
            UserRemoteControlRoute.H5
        }

        Logger.info(
            "native user remote control route:${route.name}," +
                "friendId:${friendInfo.friend_id}," +
                "appVersion:${friendInfo.appVersion}," +
                "switch:$phoneNativeUserRemoteControlEnabled," +
                "entryEnabled:$isEntryEnabled," +
                "deviceSupported:$isDeviceSupported"
        )
        return route
    }

    private fun isNativeEntryEnabled(phoneNativeUserRemoteControlEnabled: String?): Boolean {
        // A null or empty switch counts as enabled, so native is the default when no value is
        // given.
        if (phoneNativeUserRemoteControlEnabled.isNullOrEmpty()) {
            return true
        }
        // The comparison is exact and case-sensitive, so "TRUE" or " true" disables the native
        // entry.
        return phoneNativeUserRemoteControlEnabled == "true"
    }
}
