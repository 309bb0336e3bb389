/*
 * Collects the endpoint paths of the legacy two-way HTTPS web app as compile-time string
 * constants. Apart from WEB_APP_BASE itself, each path starts from WEB_APP_BASE plus the
 * legacyplustwowayhttps segment and then continues with /app. Two private prefixes stack on that
 * base for user and anonymous-user paths.
 */
package com.renbenix.obtenix.kmp.server.webapp

object WebAppLegacyPlusTwoWayHttpsApi {
    const val WEB_APP_BASE = "/web/app"
    const val WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE = "${WEB_APP_BASE}/legacyplustwowayhttps"


    /**
     * This uses WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE, which is declared above it: a const val
     * must be declared before the const vals that read it.
     */
    private const val APP_URL_BASE_PREFIX_STRING = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/user"
    /**
     * Anonymous paths nest inside the user prefix, giving
     * /web/app/legacyplustwowayhttps/app/user/anonymous.
     */
    private const val APP_ANONYMOUS_URL_BASE_PREFIX_STRING = "${APP_URL_BASE_PREFIX_STRING}/anonymous"
    /**
     * The preparation and verify endpoints sit directly under /app, outside the user prefix.
     */
    const val AUTH_PREPARATION_URL = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/authpreparation"
    const val AUTH_VERIFY_URL = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/authverify"



    const val BOX_APP_MARKET_CONFIG_GET = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/boxapp/marketconfigget"
    const val CAMERA_SENSOR_VIDEO_RECORD_ADD_URL = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/camerasensor/videorecord/add"
    /**
     * Unlike its neighbours, this path ends in a file name, routing.yaml.
     */
    const val PHONE_PERMISSION_GUIDE_ROUTING_GET = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/permissionguide/routing.yaml"
    /**
     * Built on the private user prefix. RESET_PASSWORD_SUBMIT_URL reaches the same /app/user
     * segment by spelling it out, so a change to the prefix does not move that URL.
     */
    const val RETRIEVE_MQTT_SERVER_URL = "${APP_URL_BASE_PREFIX_STRING}/retrievemqttserver"

    /**
     * 查询应用市场菜单
     */
    const val BOTTOM_MENU_APP_MENUS_GET =
        "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/bottommenu/getappbottommenus"
    const val USER_DEVICE_CHANGE_ADMIN_URL =
        "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/userdevice/changeadmin"
    const val GET_FRIEND_URL = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/relation/getfriend"
    const val GET_ACTIVITY_HISTORY_LATEST_URL = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/activityhistory/getlatest"
    const val GET_FRIEND_ACTIVITY_HISTORY_LIST_URL = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/activityhistory/getfriendactivitylist"

    /**
     * Resolves to /web/app/legacyplustwowayhttps/app/msgcenter/rtcpushmsg/mqttpush.
     */
    const val USER_RTC_PUSH_MSG_MQTT_PUSH_URL = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/msgcenter/rtcpushmsg/mqttpush"
    const val RESET_PASSWORD_SUBMIT_URL = "${WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE}/app/user/resetpwdsubmit"

    /**
     * 分享设备给好友的二维码短码映射信息的生成与保存
     */
    const val QRCODE_CONTENT_GENERATE_URL = "$WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE/app/qrcode/contentgenerate"

    /**
     * QRCODE_CONTENT_GENERATE_URL 接口的type参数的可取值，用此值
     */
    const val QRCODE_CONTENT_TYPE_SHARE_DEVICE_ADMIN = "sharedevice.admin"

    /**
     * 用于资源的cdn预取
     */
    const val FILE_DOWNLOAD_PREFETCH_URL = "$WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE/app/filedownload/prefetch"

    /**
     * 应用升级文件信息预取
     */
    const val APP_UPLOAD_INFO_PREFETCH_URL = "$WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE/app/uploadinfo/prefetch"

    /**
     * 查询服务不可用的信息
     */
    const val SERVICE_UNAVAILABLE_DETAIL_GET = "$WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE/app/serviceunavailable/detailget"
}
