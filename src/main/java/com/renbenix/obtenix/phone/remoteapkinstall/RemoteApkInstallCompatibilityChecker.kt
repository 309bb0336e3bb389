/*
 * Decides from a friend's app and desktop version strings whether remote APK install is supported,
 * comparing each against one shared minimum.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker

/**
 * 远程安装 APK 要求应用版本与桌面版本都达到最低版本号。
 */
object RemoteApkInstallCompatibilityChecker {
    private val versionChecker = UserDisplayConditionChecker()

    /**
     * Both versions are checked before the results are combined, so the checker runs twice even
     * when the app version already fails; either failure gives false.
     */
    fun isSupported(friendInfo: FriendInfo): Boolean {
        val appSupported = isSupportedVersion(friendInfo.appVersion)
        val desktopSupported = isSupportedVersion(friendInfo.desktopVersion)
        return appSupported && desktopSupported
    }

    private fun isSupportedVersion(version: String?): Boolean {
        return versionChecker.isVersionGreaterEqualThan(
            versionStr1 = version,
            versionStr2 = MIN_SUPPORTED_DEVICE_SOFTWARE_VERSION,
        )
    }

    private const val MIN_SUPPORTED_DEVICE_SOFTWARE_VERSION = "4.0.2.0"
}
