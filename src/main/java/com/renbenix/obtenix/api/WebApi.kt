/*
 * Collects the server paths, without a host, that the app uses for web API calls, H5 pages and
 * image resources, built by string templates from shared base prefixes such as
 * /web/html/apph5/app, /web/app/anonymous, /web/resource/images/app and /web/frontH5. The const
 * entries are fixed at compile time and inlined at each use, while the var entries can be
 * reassigned at runtime, so a read sees the latest assignment. Entries marked @JvmField appear to
 * Java as plain static fields rather than getter and setter pairs.
 */
package com.renbenix.obtenix.api

object WebApi {
    private const val APP_WHITELIST_MODEL_NAME = "appwhitelist"
    /**
     * Model-name segment that APP_ANONYMOUS_CONFIG_GET expands to
     * /web/app/anonymous/appanonymousconfig/get.
     */
    const val APP_ANONYMOUS_CONFIG_MODEL_NAME = "appanonymousconfig"

    const val WEB_HTML_BASE = "/web/html"
    const val WEB_HTML_APPH5_BASE = "$WEB_HTML_BASE/apph5"
    /**
     * Expands to /web/html/apph5/app, the prefix shared by most page URLs below.
     */
    const val WEB_HTML_APPH5_APP_BASE = "$WEB_HTML_APPH5_BASE/app"

    const val WEB_APP_BASE = "/web/app"
    const val WEB_APP_ANONYMOUS_BASE = "$WEB_APP_BASE/anonymous"

    const val WEB_RESOURCE_APP_BASE = "/web/resource/app"
    const val WEB_RESOURCE_IMAGES_APP_BASE = "/web/resource/images/app"
    const val FRONT_H5_BASE = "/web/frontH5"

    const val APP_ANONYMOUS_CONFIG_GET = "$WEB_APP_ANONYMOUS_BASE/$APP_ANONYMOUS_CONFIG_MODEL_NAME/get"
    const val APP_LAUNCHER_LOGO_URL = "$FRONT_H5_BASE/launcher/logo"
    /**
     * Ends with a slash, unlike the other paths, so an appended segment follows without a
     * separator.
     */
    const val APP_LAUNCHER_LOGO_REDIRECT_URL = "$FRONT_H5_BASE/launcher/logoredirect/"

    const val APP_START_GUIDE_URL = "$WEB_HTML_APPH5_APP_BASE/startguide"

    const val BOXAPP_UPDATE_CONFIG_GET = "$WEB_APP_ANONYMOUS_BASE/boxapp/updateconfig/get"
    const val APP_CONTACT_PAGE_HELP_IMAGE_GET = "$WEB_RESOURCE_IMAGES_APP_BASE/contactpagehelpimage.png"
    const val BOXAPP_DISCLAIMER_IMAGE_GET = "$WEB_RESOURCE_IMAGES_APP_BASE/boxappdisclaimer.png"
    const val SUBSCRIBE_RENEWAL_HELP_IMAGE_GET = "$WEB_RESOURCE_IMAGES_APP_BASE/subscriberenewalhelp.png"
    const val WIFI_5G_TIP_IMAGE_GET = "$WEB_RESOURCE_IMAGES_APP_BASE/wifi5gtip.png"

    /**
     * From here on the entries are var, so code elsewhere can replace them, and no value read
     * earlier is updated when that happens.
     */
    var APP_FAQ_URL = "$WEB_HTML_APPH5_APP_BASE/faq"
    var APP_INTRODUCE_URL = "$WEB_HTML_APPH5_APP_BASE/introduce"
    var APP_BUY_URL = "$WEB_HTML_APPH5_APP_BASE/buy"
    var APP_VERSION_INTRODUCE = "$WEB_HTML_APPH5_APP_BASE/versionintroduce"
    var APP_FEEDBACK_URL = "$WEB_HTML_APPH5_APP_BASE/feedback"
    var APP_DEVICE_OFFLINE_HELP = "$WEB_HTML_APPH5_APP_BASE/deviceofflinehelpforphone"
    var APP_CANNOT_RECEIVE_DEVICE_CALL = "$WEB_HTML_APPH5_APP_BASE/cannotreceivedevicecall"
    /** The app's download help page, the link that Invite1Fragment shares. */
    @JvmField
    var APP_DOWNLOAD_HELP_PAGER = "$WEB_HTML_APPH5_APP_BASE/downloadhelp"
    /**
     * Deprecated with no replacement named; APP_DEVICE_INFO_FOR_FRIEND_QM2HTTPS_URL extends this
     * same path with /qm2https.
     */
    @Deprecated("")
    var APP_DEVICE_INFO_FOR_FRIEND_URL = "$WEB_HTML_APPH5_APP_BASE/deviceinfoforfriend"
    var APP_DEVICE_INFO_FOR_FRIEND_QM2HTTPS_URL = "$WEB_HTML_APPH5_APP_BASE/deviceinfoforfriend/qm2https"
    var APP_USER_REMOTE_CONTROL_URL = "$WEB_HTML_APPH5_APP_BASE/userremotecontrol"
    var APP_ACTIVITY_HISTORY_LIST_URL = "$WEB_HTML_APPH5_APP_BASE/activityhistorylist"
    @JvmField
    var APP_DEVICE_QRCODE_VIP_SUBSCRIPTION_URL = "$WEB_HTML_APPH5_APP_BASE/deviceqrcodevipsubscription"
    var APP_MORE_URL = "$WEB_HTML_APPH5_APP_BASE/more"
    var APP_MORE_QM2HTTPS_URL = "$WEB_HTML_APPH5_APP_BASE/more/qm2https"
    @JvmField
    var APP_REMOTE_CONTROL_WEB_URL = "$WEB_HTML_APPH5_APP_BASE/remotecontrolweb"

    @JvmField
    var APP_SERVICE_AGREEMENT_URL = "$WEB_HTML_APPH5_APP_BASE/serviceagreement"

    @JvmField
    var APP_PRIVACY_POLICY_URL = "$WEB_HTML_APPH5_APP_BASE/privacypolicy"
    /**
     * Built from WEB_HTML_BASE rather than the app prefix, giving
     * /web/html/apph5/help/deviceremotecontrol.
     */
    @JvmField
    var APP_HELP_DEVICE_REMOTE_CONTROL_URL = "$WEB_HTML_BASE/apph5/help/deviceremotecontrol"
    /**
     * Starts with /help rather than /web, like the other /help/h5pages and /help/images entries.
     */
    @JvmField
    var APP_BACKGROUND_SETTING_HELP_URL = "/help/h5pages/appbackgroundsettinghelp"

    var APP_HELP_NOTIFICATION_BANNER_URL =
        "$WEB_HTML_APPH5_APP_BASE/help/notificationbannerguide"
    var APP_HELP_NOTIFICATION_CALL_INVITE_URL =
        "$WEB_HTML_APPH5_APP_BASE/help/notificationcallinviteguide"
    var APP_HELP_NOTIFICATION_LIGHT_SCREEN_URL =
        "$WEB_HTML_APPH5_APP_BASE/help/notificationlightscreenguide"
    var APP_HELP_NOTIFICATION_BACKGROUND_LOCK_URL =
        "$WEB_HTML_APPH5_APP_BASE/help/notificationbackgroundlockguide"
    var APP_HELP_NOTIFICATION_AUTOSTART_BACKGROUNDPOP_URL =
        "$WEB_HTML_APPH5_APP_BASE/help/notificationautostartbackgroundpopupguide"
    var APP_HELP_TYPE_C_NOT_CONNECTED_GUIDE_URL =
        "$WEB_HTML_APPH5_APP_BASE/help/typecnotconnectedguide"
    @JvmField
    var APP_OTHER_PERMISSION_HELP_URL =
        "/help/h5pages/appotherpermissionhelp"
    /**
     * Sits under /web/frontH5 rather than the apph5 prefix, giving
     * /web/frontH5/app/softwarelicenseagreement.
     */
    var APP_SOFTWARE_LICENSE_AGREEMENT_URL =
        "$FRONT_H5_BASE/app/softwarelicenseagreement"

    @JvmField
    var SAFETY_ACTIVITY_HISTORY_URL =
        "$FRONT_H5_BASE/safety/activityhistory"
    @JvmField
    var SAFETY_ACTIVITY_HISTORY_HELP_URL =
        "/help/h5pages/safetyactivityhistorypagehelp"


    var IMAGE_CONTACT_PAGE_HELP_PATH = "/help/images/app/contactpagehelpimage"

    var APP_SIM_CARD_SIM_INFO_QUERY = "/web/app/simcard/siminfo/retrieve"

    var APP_FACTORY_AGING_TEST_VIDEO_URL = "/web/resource/app/factory/agingtestvideo"
}
