/*
 * Reads installed-package metadata through PackageManager.getPackageInfo with no flags, turning a
 * blank name or an absent package into a fallback value instead of an exception: null for the
 * PackageInfo, 0 for the version code and an empty string for the version name.
 */
package com.renbenix.obtenix.os.pkg

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import com.renbenix.obtenix.log.Logger

class PkgVersionHelper {
    fun getPkgInfo(
        context: Context,
        pkgName: String?,
    ): PackageInfo? {
        // Null, empty and whitespace-only names all return null without querying PackageManager.
        if (pkgName.isNullOrBlank()) {
            return null
        }
        // Any exception, not only a missing package, is printed and becomes null.
        try {
            return context.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取 软件包版本号
     */
    fun getPkgVersionCode(
        context: Context,
        pkgName: String?,
    ): Int {
        if (pkgName.isNullOrBlank()) {
            return 0
        }
        return try {
            val packageInfo = context.packageManager.getPackageInfo(pkgName, 0)
            // Reads the deprecated int field, which holds only the low 32 bits of the long version
            // code.
            packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            //this package not installed
            Logger.debug("getPkgVersionCode not found:$pkgName")
            // Only NameNotFoundException is mapped to 0; any other exception propagates to the
            // caller.
            0
        }
    }

    /**
     * Looks up the calling app's own version name.
     */
    fun getPkgVersionName(context: Context): String = getPkgVersionName(context, context.packageName)

    /**
     * 获取 软件包版本名
     */
    fun getPkgVersionName(
        context: Context,
        pkgName: String?,
    ): String {
        if (pkgName.isNullOrBlank()) {
            return ""
        }
        return try {
            val packageInfo = context.packageManager.getPackageInfo(pkgName, 0)
            // A package without a versionName yields the same empty string as a missing package.
            packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            //this package not installed
            Logger.debug("getPkgVersionName not found:$pkgName")
            ""
        }
    }
}
