/*
 * Opens a custom SIM app chosen from a configured package list, and falls back to the system SIM
 * settings screen. The configured string is split into package names, which are tried in order.
 * Blank or uninstalled entries are skipped, and the first app that opens without throwing ends the
 * search. If nothing is configured, the split list is empty, or every candidate fails,
 * AndroidSystemHelper.openSettingSim is called instead.
 */
package com.renbenix.obtenix.os.mobile

import android.content.Context

import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.os.pkg.AppApkHelper

object SimSettingOpenHelper {

    fun openSimSettingWrapper(context: Context) {
        val pkgs = AppConfig.customSimPkgName
        if (pkgs.isNullOrBlank()) {
            Logger.info("没有配置自定义Sim包名，打开系统Sim设置")
            AndroidSystemHelper.openSettingSim(context)
            return
        }

        val pkgList = CommaSeparatorStringHelper.splitValues(pkgs)
        if (pkgList.isEmpty()) {
            Logger.info("解析自定义Sim包名列表为空，打开系统Sim设置")
            AndroidSystemHelper.openSettingSim(context)
            return
        }
        for (simPkg in pkgList) {
            if (simPkg.isBlank()) {
                Logger.error("sim pkgName empty")
                continue
            }
            if (!AppApkHelper.isApplicationInstalled(context, simPkg)) {
                Logger.info("自定义Sim应用未安装：$simPkg")
                continue
            }
            Logger.info("找到已安装的自定义Sim应用：$simPkg，尝试打开")
            try {
                AppApkHelper.openApp(context, simPkg)
                // Returning here stops later candidates and the system fallback from also opening.
                return
            } catch (e: Exception) {
                Logger.error("打开自定义Sim应用失败：$simPkg, ${e.stackTraceToString()}")
            }
        }
        Logger.info("自定义Sim应用未安装或无法打开，打开系统Sim设置")
        AndroidSystemHelper.openSettingSim(context)
    }
}
