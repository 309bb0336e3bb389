/*
 * Decides which server host and ports the app talks to, and builds the app, shop, image and report
 * URLs from them. init replaces the built-in defaults in three steps: first with a compile-time
 * host, then with any non-blank or positive values from the app config, and last, when the
 * persistence flag is on, with a manual host saved in preferences. Each app-server URL getter goes
 * through getServerHostName. That method picks a manual host first, then a selected
 * high-availability host, then an entry from the balance list. manualSetServerAddress changes the
 * manual host at runtime, saves it and notifies the registered callback.
 */
package com.renbenix.obtenix.config

import android.text.TextUtils
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean
import com.renbenix.obtenix.kmp.common.network.http.HttpUtil
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger

object ServerAddressStorage {
    /**
     * Pool that getServerHostName picks from at random when no manual or selected HA host is set.
     * init may replace it with a one-entry list.
     */
    private val BUILT_IN_SERVER_HOST_NAME_LIST_FOR_BALANCE = listOf("app3.mainhost.example")
    /**
     * Alternate hosts that are only handed out as a copy. The chosen one comes back in through
     * setSelectedHaServerHost.
     */
    private val BUILT_IN_SERVER_HOST_NAME_LIST_FOR_EXTRA_HA = listOf("app3.althost.example", "203.0.113.10")
    private val BUILT_IN_SERVER_HTTP_PORT = 28057
    private val BUILT_IN_SERVER_HTTPS_PORT = 28058
    private val BUILT_IN_SERVER_QM2HTTPS_PORT = 28059

    /**
     * Working ports start at the built-in values. assignRomServerAddressConfigToStorage replaces
     * them only with positive config values.
     */
    private var defaultServerHttpPort = BUILT_IN_SERVER_HTTP_PORT
    private var defaultServerHttpsPort = BUILT_IN_SERVER_HTTPS_PORT
    private var defaultServerQm2HttpsPort = BUILT_IN_SERVER_QM2HTTPS_PORT

    private var defaultBalanceServerList: List<String> = BUILT_IN_SERVER_HOST_NAME_LIST_FOR_BALANCE
    private var defaultExtraHaServerList: List<String> = BUILT_IN_SERVER_HOST_NAME_LIST_FOR_EXTRA_HA
    /**
     * Highest-priority host, set by manualSetServerAddress or restored from preferences in init.
     * getServerHostName ignores it when blank.
     */
    private var manualServerHostName: String? = null
    private var selectedHaServerHost: String? = null
    private var manualServerAddressChangedCallback: ((String)->Unit)? = null

    /**
     * Returns a new list, so callers cannot change the stored pool.
     */
    fun getBalanceServerHostListCopy() : List<String> = defaultBalanceServerList.toList()
    fun getExtraHaServerHostListCopy() : List<String> = defaultExtraHaServerList.toList()

    fun getSelectedHaServerHost() : String? = selectedHaServerHost
    /**
     * A null or blank value makes getServerHostName fall back to the balance list. A non-blank
     * manual host still outranks this one.
     */
    fun setSelectedHaServerHost(value : String?) {
        selectedHaServerHost = value
    }
    fun getManualServerAddressChangedCallback() : ((String)->Unit)? = manualServerAddressChangedCallback
    fun setManualServerAddressChangedCallback(value : ((String)->Unit)?) { manualServerAddressChangedCallback = value}

    /**
     * Log upload FTP settings. init overwrites each one that has a non-blank config value.
     */
    var logFtpHost = "log.ftp.mainhost.example"
    var logFtpPort = "21"
    var logFtpUser = "logupload"
    var logFtpPassword = "FTP_PASSWORD_PLACEHOLDER"

    private const val PREF_KEY_SERVER_HOST_NAME = "serverHostName"
    private const val PREF_KEY_IS_PERSISTENT_HOST_ADDRESS_PREFERRED = "isPersistentHostAddressPreferred"
    /**
     * Backed directly by preferences, so each read goes to storage, and it defaults to false. init
     * checks it to decide whether to restore the saved manual host.
     */
    var isPersistentHostAddressPreferred : Boolean
        get() = PreferenceUtil.getInstance().getBoolean(PREF_KEY_IS_PERSISTENT_HOST_ADDRESS_PREFERRED, false)
        set(value) {
            PreferenceUtil.getInstance().setBoolean(PREF_KEY_IS_PERSISTENT_HOST_ADDRESS_PREFERRED, value)
        }

    /**
     * Base for the shop login and image URLs when the entry and image URLs are empty.
     */
    private var shopServerUrl = "http://shop3.mainhost.example:28057"
    private var shopImgServerUrl: String? = null
    private var shopServerEntryUrl: String? = null
    /**
     * Only a config value applied during init can change it.
     */
    var reportDataServerUrl = "http://report.log.mainhost.example:28005"
        private set

    /**
     * Because the random pick runs on every call, two URLs built in a row can name different hosts
     * if the list has several entries. With a one-entry list the result is always that host.
     */
    fun getServerHostName(): String = if (manualServerHostName != null && !manualServerHostName!!.isBlank()) {
        manualServerHostName!!
    } else if (selectedHaServerHost != null && !selectedHaServerHost!!.isBlank()) {
        selectedHaServerHost!!
    } else defaultBalanceServerList.random()

    fun getServerHttpPort(): Int = defaultServerHttpPort

    fun getServerHttpsPort(): Int = defaultServerHttpsPort

    fun getServerQm2HttpsPort(): Int = defaultServerQm2HttpsPort

    /**
     * @return 形如 "http://主机名:端口"
     */
    fun getAppServerUrl(): String = if (CommaSeparatorStringHelper().isStrContainsValue(AppConfig.forceToUseHttps, "true")) {
        getHttpsServerUrl()
    } else getHttpServerUrl()

    /**
     * Ignores forceToUseHttps and always uses plain HTTP with the HTTP port.
     */
    fun getPublicExternalAccessServerUrl(): String = getHttpServerUrl()

    /**
     * @return 返回http协议的服务器地址
     */
    private fun getHttpServerUrl(): String = "http://${getServerHostName()}:$defaultServerHttpPort"

    /**
     * @return 返回https协议的服务器地址
     */
    private fun getHttpsServerUrl(): String = "https://${getServerHostName()}:$defaultServerHttpsPort"

    /**
     * @return 返回用于qm2连接的服务器地址
     */
    fun getQm2HttpsServerUrl(): String = "https://${getServerHostName()}:$defaultServerQm2HttpsPort"

    fun setShopServerUrl(shopServerUrl: String) {
        this.shopServerUrl = shopServerUrl
    }

    fun setShopServerEntryUrl(shopServerEntryUrl: String?) {
        this.shopServerEntryUrl = shopServerEntryUrl
    }

    fun setShopImgServerUrl(shopImgServerUrl: String?) {
        this.shopImgServerUrl = shopImgServerUrl
    }

    /**
     * When the entry URL is null or empty, the login URL is shopServerUrl followed by
     * "/shop/account!applogin.action".
     */
    fun getHttpShopServerLoginUrl(): String = if (TextUtils.isEmpty(shopServerEntryUrl)) shopServerUrl + "/shop/account!applogin.action" else shopServerEntryUrl!!

    fun getHttpShopImgServerUrl(): String = if (TextUtils.isEmpty(shopImgServerUrl)) shopServerUrl else shopImgServerUrl!!

    fun getImageServerUrl(): String {
        val userMe: IUserInfoCompatible? = AppUserContext.getUserMe()
        return if (userMe != null) {
            val imageServerIp = userMe.image_server_ip
            if (!imageServerIp.isNullOrBlank()) {
                if (!HttpUtil.isHttpProtocolPrefix(imageServerIp)) {
                    "http://$imageServerIp"
                } else imageServerIp
            } else getAppServerUrl()
        } else getAppServerUrl()
    }

    /**
     * The order matters. The compile-time host goes first so the config can still override it, and
     * the saved manual host is restored last so it outranks both. The log line may show a selected
     * HA host instead, because it goes through getServerHostName.
     */
    fun init(defaultServerHostNameInCompileItem: String?, appConfigBean: BaseAppConfigBean) {
        if (defaultServerHostNameInCompileItem != null && !defaultServerHostNameInCompileItem.isBlank()) {
            defaultBalanceServerList = listOf(defaultServerHostNameInCompileItem)
            Logger.info("initServerAddress:${getServerHostName()}")
        }

        //用应用配置中的服务器地址等参数覆盖默认值
        assignRomServerAddressConfigToStorage(appConfigBean)

        if (isPersistentHostAddressPreferred) {
            // If nothing was saved, the empty default is ignored by getServerHostName, which then
            // falls back.
            manualServerHostName = PreferenceUtil.getInstance().getString(PREF_KEY_SERVER_HOST_NAME, "")
        }
    }

    /**
     * A value replaces its default only when present: strings must be non-blank and ports must be
     * positive. A config port of 0 keeps the built-in port, while 8443 replaces it.
     */
    private fun assignRomServerAddressConfigToStorage(appConfig: BaseAppConfigBean) {
        if (!appConfig.serverHostName.isNullOrBlank()) {
            defaultBalanceServerList = listOf(appConfig.serverHostName!!)
        }
        if (appConfig.serverHttpPort > 0) {
            defaultServerHttpPort = appConfig.serverHttpPort
        }
        if (appConfig.serverHttpsPort > 0) {
            defaultServerHttpsPort = appConfig.serverHttpsPort
        }
        if (appConfig.serverQm2HttpsPort > 0) {
            defaultServerQm2HttpsPort = appConfig.serverQm2HttpsPort
        }
        if (!appConfig.logFtpHost.isNullOrBlank()) {
            logFtpHost = appConfig.logFtpHost!!
        }
        if (!appConfig.logFtpPort.isNullOrBlank()) {
            logFtpPort = appConfig.logFtpPort!!
        }
        if (!appConfig.logFtpUser.isNullOrBlank()) {
            logFtpUser = appConfig.logFtpUser!!
        }
        if (!appConfig.logFtpPassword.isNullOrBlank()) {
            logFtpPassword = appConfig.logFtpPassword!!
        }
        if (!appConfig.shopServerUrl.isNullOrBlank()) {
            shopServerUrl = appConfig.shopServerUrl!!
        }
        if (!appConfig.shopImgServerUrl.isNullOrBlank()) {
            shopImgServerUrl = appConfig.shopImgServerUrl
        }
        if (!appConfig.shopServerEntryUrl.isNullOrBlank()) {
            shopServerEntryUrl = appConfig.shopServerEntryUrl
        }
        if (!appConfig.reportDataServerUrl.isNullOrBlank()) {
            reportDataServerUrl = appConfig.reportDataServerUrl!!
        }
    }

    /**
     * The host is saved to preferences whether or not isPersistentHostAddressPreferred is set; the
     * flag only controls whether init reads it back. A blank host is still stored but skipped by
     * getServerHostName, so the other sources take over.
     */
    fun manualSetServerAddress(serverHostName: String) {
        Logger.info("set serverAddress:$serverHostName")

        manualServerHostName = serverHostName
        PreferenceUtil.getInstance().setString(PREF_KEY_SERVER_HOST_NAME, serverHostName)

        // The callback runs after the new host is in place, so it sees the updated result of
        // getServerHostName.
        if (manualServerAddressChangedCallback != null) manualServerAddressChangedCallback!!.invoke(serverHostName)
    }

    /**
     * Chooses scheme and port the same way as getAppServerUrl, but for the given host, and leaves
     * stored state unchanged.
     */
    fun buildAppServerUrl(serverHostName: String): String {
        return if (CommaSeparatorStringHelper().isStrContainsValue(AppConfig.forceToUseHttps, "true")) {
            "https://$serverHostName:$defaultServerHttpsPort"
        } else "http://$serverHostName:$defaultServerHttpPort"
    }

    /**
     * Returns the singleton itself, so Java callers can reach it through a static getInstance.
     */
    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): ServerAddressStorage = this
}
