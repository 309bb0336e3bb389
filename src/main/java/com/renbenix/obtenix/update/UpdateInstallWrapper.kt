/*
 * Installs an APK by delegating to ApkNormalInstaller's unknown-source-tip install and returning
 * its result.
 */
package com.renbenix.obtenix.update

import android.content.Context

import com.renbenix.obtenix.os.pkg.ApkNormalInstaller

import java.io.File

object UpdateInstallWrapper {
    fun updateInstall(context: Context, apkFile: File?): Boolean {
        return ApkNormalInstaller().installApkWithUnknownSourceTip(context, apkFile)
    }
}
