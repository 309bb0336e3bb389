/*
 * Reads an APK file on disk through PackageManager's archive parser and condenses the result into
 * ApkArchiveFacts: package name, version, a launcher slot, minSdk and one orientation class
 * derived from all declared activities. inspect is the entry point. The companion holds the
 * classification helpers, which work on plain values, so they can be called without a Context.
 * When the parser rejects the file, inspect returns null instead of facts.
 */
package com.renbenix.obtenix.os.pkg

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build

import java.io.File

/**
 * 用 `PackageManager.getPackageArchiveInfo` 解析 apk 文件。
 *
 * 输出只覆盖用于安装安全判定的字段——包名 / 版本 / 启动 Activity / minSdk / 方向提示，
 * 以结构化的 [ApkArchiveFacts] 返回；无法解析时返回 null。
 */
internal class RemoteApkArchiveInspector(
    private val context: Context,
) {

    fun inspect(apkFile: File): ApkArchiveFacts? {
        // GET_ACTIVITIES makes the parser fill info.activities; without it the array stays null
        // and the orientation would always come out UNKNOWN.
        val flags = PackageManager.GET_ACTIVITIES
        val info = context.packageManager.getPackageArchiveInfo(apkFile.absolutePath, flags)
            ?: return null
        // An APK that declares no activities gives an empty array, which is classified as UNKNOWN.
        val activities = info.activities ?: emptyArray()
        return ApkArchiveFacts(
            packageName = info.packageName,
            versionName = info.versionName,
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong(),
            launcherActivity = resolveArchiveLauncherActivity(
                activities.mapNotNull { it.name },
            ),
            minSdkVersion = info.applicationInfo?.minSdkVersion,
            orientation = resolveOrientation(activities),
        )
    }

    private fun resolveOrientation(activities: Array<ActivityInfo>): ApkOrientationFact =
        resolveOrientationValues(activities.map { it.screenOrientation })

    companion object {

        /**
         * Activity 方向 → 事实分类。
         *
         * 所有 Activity 都是竖屏钉死（portrait / reversePortrait / sensorPortrait / userPortrait）
         * 时视为 `PORTRAIT_ONLY`，安装策略决定拒绝；否则只要有一个横屏兼容值
         * （landscape / reverseLandscape / sensorLandscape / userLandscape / unspecified / sensor
         * / fullSensor / fullUser）就视为 `LANDSCAPE_COMPATIBLE`，其余情况为 `UNKNOWN`。
         */
        private val portraitOnlyOrientations = setOf(
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT,
        )

        private val landscapeCompatibleOrientations = setOf(
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR,
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER,
        )

        // The empty check must come first, because all() is true on an empty list and would
        // otherwise report PORTRAIT_ONLY. For example, [PORTRAIT, SENSOR_PORTRAIT] gives
        // PORTRAIT_ONLY, and [PORTRAIT, LANDSCAPE] gives LANDSCAPE_COMPATIBLE because one
        // landscape-capable activity is enough. [BEHIND] fits neither set and gives UNKNOWN.
        internal fun resolveOrientationValues(requested: List<Int>): ApkOrientationFact {
            if (requested.isEmpty()) return ApkOrientationFact.UNKNOWN
            if (requested.all { it in portraitOnlyOrientations }) {
                return ApkOrientationFact.PORTRAIT_ONLY
            }
            if (requested.any { it in landscapeCompatibleOrientations }) {
                return ApkOrientationFact.LANDSCAPE_COMPATIBLE
            }
            return ApkOrientationFact.UNKNOWN
        }

        /** 归档解析无法确定 launcher，始终返回 null。 */
        internal fun resolveArchiveLauncherActivity(activityNames: List<String>): String? {
            return null
        }
    }
}
