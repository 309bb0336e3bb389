package com.renbenix.obtenix.context

import com.renbenix.obtenix.context.infotype.AppEnd
import com.renbenix.obtenix.context.infotype.OsPlatform
import kotlin.jvm.JvmStatic

object AppInfoContextHelper {
    /**
     * Each getter reads appEnd on every call. Before AppInfoContext.init, appEnd is
     * APP_PLATFORM_EMPTY_UNDEFINED and all of these return false.
     */
    @JvmStatic
    val isAppEndDeviceLike: Boolean
        get() = AppInfoContext.appEnd == AppEnd.APP_PLATFORM_DEVICE

    @JvmStatic
    val isAppEndPhone: Boolean
        get() = AppInfoContext.appEnd == AppEnd.APP_PLATFORM_PHONE

    @JvmStatic
    val isAppEndQ3Device: Boolean
        get() = AppInfoContext.appEnd == AppEnd.APP_PLATFORM_DEVICE

    @JvmStatic
    val isAppEndDesktop: Boolean
        get() = AppInfoContext.appEnd == AppEnd.APP_PLATFORM_DESKTOP

    @JvmStatic
    val isAppEndFloatWindow: Boolean
        get() = AppInfoContext.appEnd == AppEnd.APP_PLATFORM_FLOATWINDOW

    fun isOsPlatformAndroid(): Boolean {
        return AppInfoContext.osPlatform == OsPlatform.OS_PLATFORM_ANDROID
    }
}
