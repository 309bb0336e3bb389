/*
 * Decides whether a friend can receive offline push: true if either the iOS test or the Android
 * flag passes, and false for a null friend. The iOS test accepts an iOS platform value outright.
 * Otherwise it parses the client version and requires first number 2 and a date number of at least
 * 70512.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.helper

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.context.infotype.OsPlatform
import com.renbenix.obtenix.kmp.client.common.userinfo.ClientVersionParser
import com.renbenix.obtenix.log.Logger

object PushHelper {

    @JvmStatic
    fun isOfflinePushSupported(friendInfo: FriendInfo?): Boolean {
        return PushHelper.isFriendSupportIosPush(friendInfo) || PushHelper.isFriendSupportAndroidPush(friendInfo)
    }

    fun isFriendSupportIosPush(friendInfo: FriendInfo?): Boolean {
        if (friendInfo == null) {
            return false
        }
        val os = friendInfo.osPlatform
        if (OsPlatform.OS_PLATFORM_IOS.value == os) {
            return true
        }

        // Reached only for non-iOS platforms, so support here comes from the reported client
        // version alone.
        val clientVersionInfo = ClientVersionParser().parse(friendInfo.client_version)
        val dateNum = clientVersionInfo.dateNum
        val isIosPushSupported = (clientVersionInfo.firstNum == 2 && dateNum >= 70512)
        Logger.debug("isFriendSupportIosPush:$isIosPushSupported")
        return isIosPushSupported
    }

    fun isFriendSupportAndroidPush(friendInfo: FriendInfo?): Boolean {
        if (friendInfo == null) {
            return false
        }
        return friendInfo.isSupportAndroidPush
    }
}
