/*
 * Opens native remote control for a friend through PhoneUserRemoteControlOpenHelper, tagging the
 * entry as "phone_navigation", and reports success as a Boolean.
 */
package com.renbenix.obtenix.phone.ui.navigation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.remotecontrol.PhoneUserRemoteControlOpenHelper

object NativeUserRemoteControlRouteOpener {

    fun open(friendInfo: FriendInfo): Boolean {
        return try {
            Logger.info(
                "open native user remote control, friendId:${friendInfo.friend_id}," +
                    "appVersion:${friendInfo.appVersion}"
            )
            PhoneUserRemoteControlOpenHelper.open(
                friendInfo,
                "phone_navigation",
            )
            true
        } catch (e: Exception) {
            Logger.error("open native user remote control failed:${e.stackTraceToString()}")
            false
        }
    }
}
