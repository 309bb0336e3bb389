/*
 * Picks a context and drives one version check through a CommonUpdateManager that each subclass
 * creates. getUpdateContext resolves the context first. callUpdateManagerProcedure then builds the
 * manager, sets the dialog title and the optional callback, reads the installed version code of
 * pkgName and hands everything to checkUpdate. The eight-argument overload cannot be overridden;
 * it forwards into the open nine-argument one with the recovery flag off.
 */
package com.renbenix.obtenix.update

import android.app.Activity
import android.content.Context

import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.pkg.PkgVersionHelper

abstract class BaseUpdateVersionManager {

    /**
     * Prefers the passed activity, then the tracked activity context, and falls back to the
     * application context only when isNeedSilentInstall is true. Otherwise the result can be null,
     * and callers must handle that.
     */
    protected open fun getUpdateContext(activityIn: Activity?, isNeedSilentInstall: Boolean): Context? {
        if (activityIn != null) {
            return activityIn
        }
        val activityContext = ActivityContextManager.getActivityContext()
        if (activityContext == null) {
            if (isNeedSilentInstall) {
                Logger.info("silentInstall, activity null, but continue with application context")
                return ApplicationContext.getContext()
            }

            Logger.error("activity context null")
        }
        return activityContext
    }

    protected open fun callUpdateManagerProcedure(
        context: Context, versionFileUrl: String, extraApiParam: Map<String, String>?,
        pkgName: String, updateCallback: ICommonUpdateCallback?,
        isNeedSilentInstall: Boolean, isNeedAutoPopUp: Boolean, mTipDialogTitle: String,
        forceSilentInstallWhenServerDisabledForRecovery: Boolean = false
    ) {
        val commonUpdateManager = createUpdateManager(context)
        commonUpdateManager.setTipDialogTitle(mTipDialogTitle)
        val pkgVersionCode = PkgVersionHelper().getPkgVersionCode(context, pkgName)
        // A code of zero or below is only logged, and checkUpdate still receives that value.
        if (pkgVersionCode <= 0) {
            Logger.warn("pkg version code is 0, may not install")
        }
        if (updateCallback != null) {
            commonUpdateManager.setCallback(updateCallback)
        }
        // Extra parameters are merged into the URL only when the map is non-null. A null map sends
        // versionFileUrl unchanged.
        commonUpdateManager.checkUpdate(
            checkUpdateUrl = if (extraApiParam != null) WebApiHelper.buildWebApiUrlWithHostUrlAndParams(
                versionFileUrl,
                extraApiParam
            ) else versionFileUrl,
            pkgName = pkgName,
            versionCode = pkgVersionCode,
            needPopUp = isNeedAutoPopUp,
            needSilentInstall = isNeedSilentInstall,
            forceSilentInstallWhenServerDisabledForRecovery = forceSilentInstallWhenServerDisabledForRecovery
        )
    }

    /**
     * A call with exactly these eight arguments resolves here rather than to the open overload,
     * because Kotlin prefers the candidate that needs no default value. Forwarding keeps any
     * subclass override in the path.
     */
    protected fun callUpdateManagerProcedure(
        context: Context, versionFileUrl: String, extraApiParam: Map<String, String>?,
        pkgName: String, updateCallback: ICommonUpdateCallback?,
        isNeedSilentInstall: Boolean, isNeedAutoPopUp: Boolean, mTipDialogTitle: String
    ) {
        callUpdateManagerProcedure(
            context = context,
            versionFileUrl = versionFileUrl,
            extraApiParam = extraApiParam,
            pkgName = pkgName,
            updateCallback = updateCallback,
            isNeedSilentInstall = isNeedSilentInstall,
            isNeedAutoPopUp = isNeedAutoPopUp,
            mTipDialogTitle = mTipDialogTitle,
            forceSilentInstallWhenServerDisabledForRecovery = false
        )
    }

    abstract fun createUpdateManager(context: Context): CommonUpdateManager
}
