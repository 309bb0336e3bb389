package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker

object DeviceBehaviorLedgerCompatibilityChecker {
    /**
     * Inclusive lower bound: a device reporting exactly this version is supported.
     */
    private const val MIN_SUPPORTED_DEVICE_SOFTWARE_VERSION = "4.0.0.0"

    private val versionChecker = UserDisplayConditionChecker()

    @JvmStatic
    fun isSupported(friendInfo: FriendInfo): Boolean {
        return versionChecker.isVersionGreaterEqualThan(
            friendInfo.appVersion,
            MIN_SUPPORTED_DEVICE_SOFTWARE_VERSION,
        )
    }
}
