/*
 * Opens a Wi-Fi screen for the user. It reads a comma-separated list of package names from
 * AppConfig on every call and launches the first entry that is reported installed and opens
 * without throwing. It falls back to the system Wi-Fi settings in three cases: the setting is null
 * or blank, the list parses to nothing, or no entry could be opened.
 */
package com.renbenix.obtenix.os.wifi

import android.content.Context
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.os.pkg.AppApkHelper

object WifiSettingOpenHelper {
    private const val TAG = "WifiSettingOpenHelper"

    fun openWifiSettingWrapper(context: Context) {
        val customWifiPkgName = AppConfig.customWifiPkgName
        if (!customWifiPkgName.isNullOrBlank()) {
            val pkgNameList = CommaSeparatorStringHelper.splitValues(customWifiPkgName)
            if (pkgNameList.isEmpty()) {
                Logger.info("解析自定义WiFi包名列表为空，打开系统WiFi设置")
                AndroidSystemHelper.openSettingWifi(context)
            } else {
                // 遍历所有包名，找到第一个已安装的应用并打开
                for (pkgName in pkgNameList) {
                    // Blank entries in a list such as "a, ,b" are logged and skipped rather than
                    // passed to the install check.
                    if (pkgName.isBlank()) {
                        Logger.error("wifi pkgName empty")
                        continue
                    }
                    // 检查应用是否已安装
                    val isInstalled = AppApkHelper.isApplicationInstalled(context, pkgName)
                    if (isInstalled) {
                        Logger.info("找到已安装的自定义WiFi应用：$pkgName，尝试打开")
                        try {
                            // The early return is reached only when openApp completes without
                            // throwing. An exception falls to the catch and the loop moves on, so
                            // one broken app does not block later candidates.
                            AppApkHelper.openApp(context, pkgName)
                            // 成功打开后直接返回
                            return
                        } catch (e: Exception) {
                            Logger.error("打开自定义WiFi应用失败：$pkgName, ${e.stackTraceToString()}")
                            // 继续尝试下一个包名
                            continue
                        }
                    } else {
                        Logger.info("自定义WiFi应用未安装：$pkgName")
                    }
                }
                // 所有包名都不可用，打开系统WiFi设置
                Logger.info("自定义WiFi应用未安装或无法打开，打开系统WiFi设置")
                // Reached when every entry was blank, not installed, or threw on open. For
                // example, with "a,b", where a is missing and b throws, the user still ends up in
                // the system settings.
                AndroidSystemHelper.openSettingWifi(context)
            }
        } else {
            Logger.info("没有配置自定义WiFi包名，打开系统WiFi设置")
            AndroidSystemHelper.openSettingWifi(context)
        }
    }
}
