/*
 * Decides whether a friend's device can show box app usage history. It compares both the app and
 * desktop version strings against one fixed minimum through UserDisplayConditionChecker.
 */
package com.renbenix.obtenix.phone.boxappusage

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker

/** 盒子好友应用使用记录仅在应用版本与桌面版本都不低于最低版本时支持。 */
internal object BoxAppUsageHistoryCompatibilityChecker {
  private const val MIN_SUPPORTED_DEVICE_SOFTWARE_VERSION = "3.9.1"

  private val versionChecker = UserDisplayConditionChecker()

  @JvmStatic
  fun isSupported(friendInfo: FriendInfo): Boolean {
    // Both checks must pass; a failing app version skips the desktop check.
    return isSupportedVersion(friendInfo.appVersion) &&
      isSupportedVersion(friendInfo.desktopVersion)
  }

  private fun isSupportedVersion(version: String?): Boolean {
    return versionChecker.isVersionGreaterEqualThan(
      versionStr1 = version,
      versionStr2 = MIN_SUPPORTED_DEVICE_SOFTWARE_VERSION,
    )
  }
}
