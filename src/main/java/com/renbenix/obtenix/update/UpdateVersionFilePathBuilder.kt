/*
 * Builds the version-file URLs for each app end. A relative path is made from the app-end value
 * and the current customer brand, and WebApiHelper then turns it into a full URL with the app's
 * basic info parameters. Each URL property is a custom getter with no cache, so every read
 * rebuilds the path and reads the brand again.
 */
package com.renbenix.obtenix.update

import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.infotype.AppEnd
import com.renbenix.obtenix.log.Logger

object UpdateVersionFilePathBuilder {
    @JvmStatic
    val phoneAppVersionUpdateFullUrl: String
        get() = getFullUpdateUrlProcedure(buildPhoneVersionFilePath())

    /**
     * 获取设备版本升级地址
     *
     * @return
     */
    @JvmStatic
    val deviceAppVersionUpdateFullUrl: String
        get() = getFullUpdateUrlProcedure(buildDeviceVersionFilePath())

    /**
     * 获取Desktop版本升级地址
     *
     * @return
     */
    @JvmStatic
    val desktopAppVersionUpdateFullUrl: String
        get() = getFullUpdateUrlProcedure(buildDesktopVersionFilePath())

    /**
     * 获取RemoteControl版本升级地址
     *
     * @return
     */
    @JvmStatic
    val remoteControlAppVersionUpdateFullUrl: String
        get() = getFullUpdateUrlProcedure(buildRemoteControlVersionFilePath())

    /**
     * 获取Boxapp版本升级地址
     *
     * @return
     */
    val boxAppVersionUpdateFullUrl: String
        get() = getFullUpdateUrlProcedure(buildBoxappVersionFilePath())

    /**
     * Logs each built URL, so every property read leaves one log line.
     */
    private fun getFullUpdateUrlProcedure(versionFilePath: String): String {
        val fullUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(versionFilePath)
        Logger.info("get:$fullUrl")
        return fullUrl
    }

    /**
     * clientend:phone
     *
     * @return
     */
    fun buildPhoneVersionFilePath(): String {
        // An empty extra part gives a file name of just ver_m2_ followed by the brand value.
        return buildBrandVersionApiPathProcedure(AppEnd.APP_PLATFORM_PHONE.value, "")
    }

    /**
     * clientend:Device
     *
     * @return
     */
    fun buildDeviceVersionFilePath(): String {
        // Device and desktop files add the "_sign_hlqm" suffix, while phone, remote control and
        // box app add nothing.
        return buildBrandVersionApiPathProcedure(AppEnd.APP_PLATFORM_DEVICE.value, "_sign_hlqm")
    }

    /**
     * clientend:DTX
     *
     * @return
     */
    fun buildDesktopVersionFilePath(): String {
        return buildBrandVersionApiPathProcedure(AppEnd.APP_PLATFORM_DESKTOP.value, "_sign_hlqm")
    }

    fun buildRemoteControlVersionFilePath(): String {
        return buildBrandVersionApiPathProcedure(AppEnd.APP_PLATFORM_REMOTECONTROL.value, "")
    }

    fun buildBoxappVersionFilePath(): String {
        return buildBrandVersionApiPathProcedure(AppEnd.APP_PLATFORM_BOXAPP.value, "")
    }

    // /version/<appEnd>/ver_m2_<brand><extraInfo>.xml
    private fun buildBrandVersionApiPathProcedure(appEndStr: String, extraInfo: String): String {
        // Example: app-end value E, brand value B and the device suffix give
        // /version/E/ver_m2_B_sign_hlqm.xml.
        val versionDir = "/version/$appEndStr"
        val fileName = "ver_m2_" + AppInfoContext.customerBrand.value + extraInfo
        return "$versionDir/$fileName.xml"
    }
}
