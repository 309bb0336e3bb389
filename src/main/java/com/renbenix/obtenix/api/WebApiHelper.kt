/*
 * Builds web API URLs for the app. A relative path gets a server origin put in front of it, and a
 * path already starting with "http:" or "https:" keeps its own host. The parameter builders first
 * append query parameters through UrlHelper.appendParamsToUrl and only then check for a host, so
 * parameters stay on the path side of the joined origin. The shared parameter set comes from
 * apiAppBasicInfoAsParamMap, which builds a fresh LinkedHashMap on every read from app, device,
 * user, locale, subscription and OEM state, then hands it to the current WebApiContext. Server
 * origins are looked up through ServerAddressStorage at each call.
 */
package com.renbenix.obtenix.api

import android.content.Context
import android.os.Build

import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.config.oemextra.OemDynamicExtraManager
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.deviceserial.DeviceSerialConverter
import com.renbenix.obtenix.i18n.LocaleHelper
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.http.util.UrlHelper
import com.renbenix.obtenix.os.rom.QRomInfoManager
import com.renbenix.obtenix.screenorientation.ScreenOrientationSetting
import com.renbenix.obtenix.vipinfo.subscribemode.SubscribeModeManager

object WebApiHelper {
    /**
     * Query parameter names; those used below are keys of apiAppBasicInfoAsParamMap, so changing a
     * value changes the name the server receives.
     */
    const val API_APP_BASIC_INFO_PARAM_KEY_CUSTOMER_BRAND = "customerBrand"
    const val API_APP_BASIC_INFO_PARAM_KEY_OS_PLATFORM = "osPlatform"
    const val API_APP_BASIC_INFO_PARAM_KEY_APP_END = "appEnd"
    const val API_APP_BASIC_INFO_PARAM_KEY_DEVICE_MODEL = "deviceModel"
    const val API_APP_BASIC_INFO_PARAM_KEY_ROM_VERSION = "romVersion"
    const val API_APP_BASIC_INFO_PARAM_KEY_BUILD_MANUFACTURER = "buildManufacturer"
    const val API_APP_BASIC_INFO_PARAM_KEY_BUILD_BRAND = "buildBrand"
    const val API_APP_BASIC_INFO_PARAM_KEY_PKG_NAME = "packageName"
    const val API_APP_BASIC_INFO_PARAM_KEY_VERSION = "version"
    const val API_APP_BASIC_INFO_PARAM_KEY_VERSION_CODE = "versionCode"
    const val API_APP_BASIC_INFO_PARAM_KEY_DEVICE_SN = "deviceSn" //设备序列号
    const val API_APP_BASIC_INFO_PARAM_KEY_DEVICE_NUMBER = "deviceNo" //设备序列号中的“编号”段
    const val API_APP_BASIC_INFO_PARAM_KEY_REQUEST_TIME = "requestTime"
    const val API_APP_BASIC_INFO_PARAM_KEY_HIDE_SIM = "hideSim"
    const val API_APP_BASIC_INFO_PARAM_KEY_USER_ID = "userId"
    const val API_APP_BASIC_INFO_PARAM_KEY_LANGUAGE = "lang"
    const val API_APP_BASIC_INFO_PARAM_KEY_SUBSCRIBE_MODE = "subscribe"
    const val API_APP_BASIC_INFO_PARAM_KEY_SERVICE_PROVIDER_FLAG = "spFlag"

    /**
     * Filled from AppInfoContext.deviceUA for every request that carries the basic parameters.
     */
    const val API_APP_BASIC_INFO_PARAM_KEY_DEVICE_UA = "deviceUA"

    const val API_APP_BASIC_INFO_PARAM_KEY_PUSH_MANUFACTURER = "pushManufacturer"
    const val API_APP_BASIC_INFO_PARAM_KEY_PUSH_TOKEN_TYPE = "pushTokenType"

    /**
     * 设备横竖屏设置
     */
    const val API_APP_BASIC_INFO_PARAM_KEY_ORIENTATION = "orientation"

    /**
     * 用户注册时间
     */
    const val API_APP_BASIC_INFO_PARAM_KEY_USER_REG_TIME = "userRegTime"

    /**
     * OEM附加数据
     */
    const val API_APP_BASIC_INFO_PARAM_KEY_OEM_EXTRA_DATA = "oemExtraData"

    /**
     * Sent only when the app end is not the phone; the value is the toString form of
     * OemDynamicExtraManager's in-memory cache.
     */
    const val API_APP_BASIC_INFO_PARAM_KEY_EXTRA_COMPILE_INFO = "extraCompileInfo"

    /**
     * 好友相关API参数
     */
    const val API_APP_BASIC_INFO_PARAM_KEY_FRIEND_DEVICE_COUNT = "friendCount"
    const val API_APP_BASIC_INFO_PARAM_KEY_FRIEND_DEVICE_UID_LIST = "friendIdList"
    const val API_APP_BASIC_INFO_PARAM_KEY_FRIEND_DEVICE_SN_LIST = "friendSnList"
    const val API_APP_BASIC_INFO_PARAM_KEY_FRIEND_DEVICE_VERSION_LIST = "friendVersionList"
    const val API_APP_BASIC_INFO_PARAM_KEY_FRIEND_DEVICE_MODEL_LIST = "friendModelList"

    /**
     * 构建合适的API地址: 如果已有主机地址, 则把它作为主机地址; 如果没有主机地址, 则自动拼接当前主机地址
     *
     * @param webApi webApi地址, 或者含有主机地址的完整网页地址
     */
    fun buildWebApiUrlWithHostUrl(webApi: String): String {
        // 之前已有主机地址, 则把它作为主机地址
        return if (isHttpHostExist(webApi)) {
            // Returned unchanged even if it points at another host. A relative path is joined to
            // the origin with no slash added or removed, so "/a" plus origin O gives exactly O
            // followed by "/a".
            webApi
        } else {
            // 没有主机地址, 则自动拼接
            val serverApi = getServerApiOriginWrapper()
            "$serverApi$webApi"
        }
    }

    /**
     * 用于显示在文字内容中（如短信正文）的网页地址: 主机地址加路径, 不带基本参数（其中含用户信息）
     */
    @JvmStatic
    fun buildWebApiUrlWithHostUrlForDisplayContent(webApi: String): String = buildWebApiUrlWithHostUrl(webApi)

    /**
     * 包装 AppInfoContext 中的标准参数
     *
     * 这是默认基本参数
     */
    @JvmStatic
    val apiAppBasicInfoAsParamMap: MutableMap<String, String>
        get() {
            // Each read builds a new map, so callers may mutate the result without affecting other
            // calls, and values reflect state at the moment of the read.
            val appInfoContext = AppInfoContext.getInstance()

            // LinkedHashMap keeps insertion order, so appended parameters follow the order of
            // these assignments. A key reassigned later keeps its first position.
            val appBaseParams = LinkedHashMap<String, String>()

            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_CUSTOMER_BRAND] = appInfoContext.customerBrand.value
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_OS_PLATFORM] = appInfoContext.osPlatform.value
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_APP_END] = appInfoContext.appEnd.value
            // Device model is read from AppInfoContext itself, not from the instance fetched
            // above.
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_DEVICE_MODEL] = AppInfoContext.deviceModel.value
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_ROM_VERSION] = QRomInfoManager.getInstance().romVersion
            // Manufacturer and brand come straight from the Android OS build constants.
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_BUILD_MANUFACTURER] = Build.MANUFACTURER
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_BUILD_BRAND] = Build.BRAND
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_PKG_NAME] = appInfoContext.appPackageName
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_VERSION] = appInfoContext.appVersionName
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_VERSION_CODE] = appInfoContext.appVersionCode
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_DEVICE_UA] = appInfoContext.deviceUA

            // With no logged-in user, userId, spFlag and userRegTime are left out entirely rather
            // than sent empty.
            val userMe: IUserInfoCompatible? = AppUserContext.getInstance().getUserMe()
            if (userMe != null) {
                appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_USER_ID] = userMe.id.toString()
                appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_SERVICE_PROVIDER_FLAG] = userMe.service_provider_flag.toString()

                // 注册时间
                val userRegTime = userMe.update_time?.trim()?.takeIf { !it.isBlank() }
                // The registration time value is taken from update_time after trimming; " abc " is
                // sent as "abc", while null or blank omits the key.
                if (userRegTime != null) {
                    appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_USER_REG_TIME] = userRegTime
                }
            }

            // Unlike the user fields, deviceSn is always present: with no user or no serial it is
            // sent as an empty string.
            val deviceSn = userMe?.device_serial_num ?: ""
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_DEVICE_SN] = deviceSn
            // deviceNo is derived from deviceSn by DeviceSerialConverter, so it receives the empty
            // string when there is no serial.
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_DEVICE_NUMBER] = DeviceSerialConverter().convertSnIdentityPartToSimpleSerial(deviceSn)

            // Orientation and language are always added, read from current settings at the time of
            // the call.
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_ORIENTATION] = ScreenOrientationSetting.getScreenOrientationSetting()
            appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_LANGUAGE] = LocaleHelper.getCurrentLocaleLanguage()
            // 传递会员类型
            SubscribeModeManager.getInstance().getSubscribeMode()?.let { subscribeMode ->
                appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_SUBSCRIBE_MODE] = subscribeMode
            }
            // OEM extra data is added only when non-null and non-blank, so a whitespace-only value
            // sends no key.
            val oemExtraData = AppConfig.getInstance().oemExtraData
            if (!oemExtraData.isNullOrBlank()) {
                appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_OEM_EXTRA_DATA] = oemExtraData
            }
            // The phone app end skips this key; every other app end sends it.
            if (!AppInfoContextHelper.isAppEndPhone()) {
                //手机版不需要提供此参数
                appBaseParams[API_APP_BASIC_INFO_PARAM_KEY_EXTRA_COMPILE_INFO] = OemDynamicExtraManager.oemExtraDynamicInfoCacheInMem.toString()
            }
            // The app-end context, when present, receives this same map instance, so whatever it
            // changes is what callers get. When absent, the map is returned as built and only a
            // debug line is logged.
            val webApiContext = WebApiContextFactory.webApiContext
            if (webApiContext != null) {
                webApiContext.extraUpdateByAppEnd(appBaseParams)
            } else {
                Logger.debug("webApiContext null")
            }

            // Returned as a MutableMap so builders can add keys such as the session id before the
            // URL is built.
            return appBaseParams
        }

    /**
     * 构建合适的API地址: 如果已有主机地址, 则把它作为主机地址; 如果没有主机地址, 则自动拼接当前主机地址
     *
     * @param webApi webApi地址, 或者含有主机地址的完整网页地址
     */
    @Deprecated("请优先使用无context版本")
    @JvmStatic
    fun buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(context: Context?, webApi: String): String {
        // The context argument is not used; the call resolves the app server origin and delegates
        // to the two-argument overload.
        val serverApi = getServerApiOriginWrapper()
        return buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(webApi, serverApi)
    }

    /**
     * 构建合适的API地址: 如果已有主机地址, 则把它作为主机地址; 如果没有主机地址, 则自动拼接当前主机地址
     *
     * @param webApi webApi地址, 或者含有主机地址的完整网页地址
     */
    @JvmStatic
    fun buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(webApi: String): String {
        // Same result as passing a null origin to the overload below, since both end up using the
        // app server origin.
        return buildWebApiUrlWithHostUrlAndParams(webApi, apiAppBasicInfoAsParamMap, getServerApiOriginWrapper())
    }

    /**
     * 构建合适的API地址: 如果已有主机地址, 则把它作为主机地址; 如果没有主机地址, 则自动拼接当前主机地址
     *
     * @param webApi webApi地址, 或者含有主机地址的完整网页地址
     * @param serverApiOriginIn 服务器地址
     */
    @JvmStatic
    fun buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(webApi: String, serverApiOriginIn: String?): String {
        // A null or blank serverApiOriginIn falls back to the app server origin inside the final
        // builder.
        return buildWebApiUrlWithHostUrlAndParams(webApi, apiAppBasicInfoAsParamMap, serverApiOriginIn)
    }

    /**
     * 构建合适的API地址: 如果已有主机地址, 则把它作为主机地址; 如果没有主机地址, 则自动拼接当前主机地址
     *
     * @param paramMap webApi地址后要追加的参数的键值对
     * @param webApi webApi地址, 或者含有主机地址的完整网页地址
     */
    @JvmStatic
    fun buildWebApiUrlWithHostUrlAndParams(webApi: String, paramMap: Map<String, String>): String {
        // Uses the caller's map only; basic app parameters are not merged in.
        return buildWebApiUrlWithHostUrlAndParams(webApi, paramMap, getServerApiOriginWrapper())
    }

    /**
     * 构建合适的API地址: 如果已有主机地址, 则把它作为主机地址; 如果没有主机地址, 则自动拼接当前主机地址
     *
     * @param paramMap webApi地址后要追加的参数的键值对
     * @param webApi webApi地址, 或者含有主机地址的完整网页地址
     * @param serverApiOriginIn 服务器地址
     */
    @JvmStatic
    fun buildWebApiUrlWithHostUrlAndParams(webApi: String, paramMap: Map<String, String>, serverApiOriginIn: String?): String {
        // Parameters are appended before the host check. If appendParamsToUrl returns null, the
        // whole result is an empty string with no origin.
        val originUrlWithParams = UrlHelper.appendParamsToUrl(webApi, paramMap) ?: return ""
        // The prefix test still works after appending, because parameters go after the path and
        // leave its start unchanged.
        val urlWithParams = if (isHttpHostExist(originUrlWithParams)) {
            originUrlWithParams
        } else {
            //服务器地址
            var serverApiOrigin = serverApiOriginIn

            // 未配置的进行基础预处理
            if (serverApiOrigin.isNullOrBlank()) {
                // Fallback is always the app server origin, even when the caller meant another
                // server. For example, a blank Qm2Https origin makes "/a" resolve against the app
                // server.
                serverApiOrigin = getServerApiOriginWrapper()
            }

            // The origin is prepended to exactly what appendParamsToUrl returned, with no
            // separator inserted.
            val newUrl = "$serverApiOrigin$originUrlWithParams"
            newUrl
        }
        return urlWithParams
    }

    /**
     * 判断特定地址中是否包含主机地址
     * @param urlWithParams 可能带有主机地址的地址
     */
    fun isHttpHostExist(urlWithParams: String): Boolean {
        val containHttpHost = if (urlWithParams.startsWith("http:")) {
            true
        } else {
            urlWithParams.startsWith("https:")
        }
        return containHttpHost
    }

    /**
     * 构建合适的API地址: 如果已有主机地址, 则把它作为主机地址; 如果没有主机地址, 则自动拼接当前主机地址 (Qm2Https专用)
     *
     * @param paramMap webApi地址后要追加的参数的键值对
     * @param webApi webApi地址, 或者含有主机地址的完整网页地址
     */
    fun buildWebApiUrlWithQm2HttpsHostAndParams(webApi: String, paramMap: Map<String, String>): String {
        // Only the caller's parameters are sent, without the basic app set.
        return buildWebApiUrlWithHostUrlAndParams(webApi, paramMap, getQm2HttpsServerOriginWrapper())
    }

    /**
     * 构建合适的API地址: 如果已有主机地址, 则把它作为主机地址; 如果没有主机地址, 则自动拼接当前主机地址 (Qm2Https专用)
     *
     * @param webApi webApi地址, 或者含有主机地址的完整网页地址
     */
    fun buildWebApiUrlWithQm2HttpsHostAndApiAppBasicInfoParams(webApi: String): String {
        // Same as the app-server variant except for the origin used when webApi is relative.
        return buildWebApiUrlWithHostUrlAndParams(webApi, apiAppBasicInfoAsParamMap, getQm2HttpsServerOriginWrapper())
    }

    /**
     * 构建合适的API地址: 如果已有主机地址, 则把它作为主机地址; 如果没有主机地址, 则自动拼接当前主机地址 (Qm2Https专用)
     *
     * @param webApi
     * @param targetUserId 目标家长UserId，默认为空字符串，表示目标家长就是本家长
     */
    fun buildWebApiUrlWithQm2HttpsHostAndApiAppBasicInfoParamsPlusAuthToken(webApi: String, targetUserId: String? = null): String {
        // The getter returns a new map, so the session and target keys added here stay in this
        // call only.
        val apiAppBasicInfoMutableMap = apiAppBasicInfoAsParamMap
        // Added after all basic parameters, so it appears near the end unless the app-end context
        // already put this key earlier in the map.
        apiAppBasicInfoMutableMap["JSESSIONID"] = QmSessionStorage.sessionId
        // The key is always sent; a null targetUserId becomes an empty string.
        apiAppBasicInfoMutableMap["targetUserId"] = targetUserId ?: ""
        return buildWebApiUrlWithHostUrlAndParams(webApi, apiAppBasicInfoMutableMap, getQm2HttpsServerOriginWrapper())
    }

    /**
     * Read from storage at each call, so a changed server address applies to the next URL built.
     */
    private fun getServerApiOriginWrapper() = ServerAddressStorage.getAppServerUrl()

    /**
     * Origin for the Qm2Https builders; if it is null or blank, those builders fall back to the
     * app server origin.
     */
    private fun getQm2HttpsServerOriginWrapper() = ServerAddressStorage.getQm2HttpsServerUrl()
}
