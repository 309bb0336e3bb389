/*
 * Reports which client end and OS platform the app runs as, by comparing AppInfoContext values, so
 * results depend on AppInfoContext.init having run. Before that, appEnd is
 * APP_PLATFORM_EMPTY_UNDEFINED and every end check returns false.
 */
package com.renbenix.obtenix.context

import com.renbenix.obtenix.context.infotype.AppEnd
import com.renbenix.obtenix.context.infotype.OsPlatform
import kotlin.jvm.JvmStatic

object AppInfoContextHelper {
    @JvmStatic
    fun isAppEndDeviceLike(): Boolean =
        AppInfoContext.appEnd == AppEnd.APP_PLATFORM_DEVICE

    @JvmStatic
    fun isAppEndPhone(): Boolean =
        AppInfoContext.appEnd == AppEnd.APP_PLATFORM_PHONE

    /**
     * Compares against the same value as isAppEndDeviceLike, so the two always agree.
     */
    @JvmStatic
    fun isAppEndQ3Device(): Boolean =
        AppInfoContext.appEnd == AppEnd.APP_PLATFORM_DEVICE

    @JvmStatic
    fun isAppEndDesktop(): Boolean =
        AppInfoContext.appEnd == AppEnd.APP_PLATFORM_DESKTOP

    @JvmStatic
    fun isAppEndFloatWindow(): Boolean =
        AppInfoContext.appEnd == AppEnd.APP_PLATFORM_FLOATWINDOW

    fun isOsPlatformAndroid(): Boolean {
        return AppInfoContext.osPlatform == OsPlatform.OS_PLATFORM_ANDROID
    }
}
