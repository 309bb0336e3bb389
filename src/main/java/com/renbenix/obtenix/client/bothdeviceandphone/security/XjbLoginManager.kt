/*
 * Runs app login and logout and keeps the login session state that other request code checks. The
 * two suspend login paths share one time lock with logout, build a LoginInfo request, and send
 * each result either to commonLoginSuccessProcedure or to commonLoginFailProcedure. The success
 * path stores the session id, merges the user into AppUserContext, sets up MQTT and fires
 * LOGIN_SUCCESS. lastLoginSuccessTime is stamped on success and reset to 0 by clearLoginSession,
 * and both isUrlContextValidAfterLastLoginSuccess and isLoginSessionExist read it. Observers get
 * XjbLoginEventType events through trigger.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security

import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.common.bean.UserInfo
import com.renbenix.common.c2s.LoginResult
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.application.GlobalMessageManager
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.R
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.MqttServerRetriever
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthSessionSnapshotStore
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthSessionWarmStarter
import com.renbenix.obtenix.client.common.rtc.callping.CallTurnProbeConfig
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.c2s.ExtraForUnifiedLogin
import com.renbenix.obtenix.kmp.common.api.c2s.LoginInfo
import com.renbenix.obtenix.kmp.common.api.c2s.UnifiedLoginResult
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.XjbRequestCookie
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.auth.LoginSessionRequestService
import com.renbenix.obtenix.network.qmrequest.requestservice.auth.UnifiedAuthRequestService
import com.renbenix.obtenix.os.rom.QRomInfoManager
import com.renbenix.obtenix.platform.crypto.appcustomencrypt.AceEncryptHelper
import com.renbenix.obtenix.platform.crypto.appcustomencrypt.AppCustomEncryptManager
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger
import com.renbenix.obtenix.platform.security.QmKeyAuthManager
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import com.renbenix.obtenix.ui.toast.ToastManager

import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

import org.apache.commons.lang3.StringUtils

object XjbLoginManager : BaseEventObserverWithTrigger<XjbLoginEventType>() {
    /**
     * Shared by both login methods and by doLogoutSuspend, so a login and a logout cannot run at
     * the same time; it is built with 60_000.
     */
    private val loginTaskLock: TaskTimeLock = TaskTimeLock(60_000)
    /**
     * A value of 0 means no current login: isLoginSessionExist then fails its session-id branch,
     * and any UrlBean with a positive timeStamp counts as valid.
     */
    private var lastLoginSuccessTime =
            0L//以此时间之前产生的cookie和sessionId都是废弃的，只有这个时间之后产生的cookie和sessionId才能使用
    /**
     * Called last in buildLoginRequestParamObject, so it can overwrite any field set before it.
     */
    var appEndExtraLoginInfo: IAppEndExtraLoginInfo? = null
    /**
     * Set to true only after a fully successful commonLoginSuccessProcedure; nothing here sets it
     * back to false.
     */
    var isFirstLoginSuccess = false
        private set

    /**
     * Returns true only if every step finishes. Any exception, including the two thrown here for a
     * blank session id or a null user, clears the login session and returns false. Callers save
     * the warm snapshot only on true.
     */
    fun commonLoginSuccessProcedure(sessionid: String?, userInfo: IUserInfoCompatible?): Boolean {
        try {
            if (sessionid == null || sessionid.isBlank()) {
                Logger.error("session id null")
                throw RuntimeException("session id null")
            }
            // Failure to store the session id is only logged, so login still goes on; a null user
            // is checked after this and does abort.
            try {
                QmSessionStorage.sessionId = sessionid
                Logger.info("set login session hash:" + AuthSessionSnapshotStore.shortHash(sessionid))
            } catch (e: Exception) {
                Logger.error("ex:" + e.message)
                e.printStackTrace()
            }
            if (userInfo == null) {
                Logger.error("login user info should exist")
                throw RuntimeException("login user info should exist")
            }
            // userInfo1 is the object that gets stored. When a user is already cached, that cached
            // instance is kept and updated, so existing references to it stay current.
            var userInfo1: IUserInfoCompatible = userInfo
            val userMe: IUserInfoCompatible? = AppUserContext.getUserMe()
            if (userMe != null) {
                userInfo.updateToIUserInfoLegacyForLogin(userMe)
                // ICE servers are copied only when the new list is non-empty, so an empty response
                // keeps the servers already cached.
                if (!userInfo.iceServers.isNullOrEmpty()) {
                    userMe.iceServers = userInfo.iceServers
                }
                userInfo1 = userMe
            }


            // Stamped before the rest of the setup, so UrlBean contexts created from here on are
            // treated as valid.
            lastLoginSuccessTime = System.currentTimeMillis()
            val imageServerIp = userInfo1.image_server_ip
            if (imageServerIp.isNullOrBlank() || imageServerIp
                            .startsWith(":")
            ) {
                // 图片服务器IP缺失时，默认使用应用服务器的同源地址
                userInfo1.image_server_ip = ServerAddressStorage.getAppServerUrl()
                        .replace("http://", "")
                userInfo1.image_server_ip = userInfo1.image_server_ip
                        ?.replace("https://", "")
            }
            Logger.info("image_server_ip：" + userInfo1.image_server_ip)
            // Stored MQTT data is updated only when the host is non-blank and the port is
            // positive; otherwise the existing storage is kept.
            if (StringUtils.isNotBlank(userInfo1.mqtt_rsa_server_ip) && userInfo1.mqtt_rsa_port > 0) {
                MqttServerRetriever.updateMqttServerStorageByLegacyData(
                        userInfo1.mqtt_rsa_server_ip,
                        userInfo1.mqtt_rsa_port,
                        userInfo1.mqttUser,
                        userInfo1.mqttPassword
                )
            }
            AppUserContext.setUserMe(userInfo1)
            if (userInfo1.topic_tome.isNullOrBlank()) {
                Logger.error("userMe topic empty")
            }
            // Subscribes with an empty topic when topic_tome is null; the blank case is only
            // logged above.
            MqttUtil.subscribe(userInfo1.topic_tome ?: "")
            if (!MqttUtil.isConnected()) {
                userInfo1.user_online = 1
            }
            // Runs after setUserMe and subscribe, so the online check sees the new user and topic.
            MqttRobustOnlineManager.confirmMqttReallyOnlineOrReconnect()

            isFirstLoginSuccess = true
            trigger(XjbLoginEventType.LOGIN_SUCCESS)
        } catch (e: Exception) {
            Logger.error("login ex:" + e.message)
            clearLoginSession()
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * A null result maps to -1, which hits the empty else branch, so nothing is cleared or fired.
     * Codes that are not listed are also ignored.
     */
    fun commonLoginFailProcedure(webResult: WebResult<*>?) {
        val retCode = if (webResult != null) webResult.retCode else -1
        Logger.error("commonLoginFailProcedure:$retCode")
        when (retCode) {
            9 -> {
                trigger(XjbLoginEventType.LOG_KICKED_OUT)
            }

            // Phone app ends stop MQTT and report being kicked out. Other app ends only show a
            // toast, and their user status is still cleared.
            174 -> {
                Logger.info("auth failed")
                clearUserLoginStatus()
                if (AppInfoContextHelper.isAppEndPhone()) {
                    MqttUtil.stopMqtt()
                    trigger(XjbLoginEventType.LOG_KICKED_OUT)
                } else {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.check_machine_true))
                }
            }

            // Clears the user and sends global message 3 with no payload.
            12 -> {
                clearUserLoginStatus()
                GlobalMessageManager.sendMsg(
                        3,
                        null
                )
            }

            else -> {}
        }
    }

    /**
     * 判断urlContext是否属于最新一次登录成功之后产生的
     *
     * @return url信息是否产生于上一次登录成功之后
     */
    fun isUrlContextValidAfterLastLoginSuccess(requestContext: UrlBean?): Boolean {
        // The comparison is strict. Example: with lastLoginSuccessTime 1000, a context stamped
        // 1000 is invalid and one stamped 1001 is valid. A null context is always invalid.
        val res = requestContext != null && requestContext.timeStamp > lastLoginSuccessTime
        if (res) {
            Logger.info(
                    "valid after last login:"
                            + (if (requestContext != null) requestContext.timeStamp else null)
                            + ',' + lastLoginSuccessTime
            )
        } else {
            Logger.info(
                    "invalid before last login:"
                            + (if (requestContext != null) requestContext.timeStamp else null)
                            + ',' + lastLoginSuccessTime
            )
        }
        return res
    }

    fun isLoginSessionExist(): Boolean {
        // && binds tighter than ||. The session counts as present either when the session id, a
        // non-zero success time and the cookie all exist, or when an accepted warm session matches
        // the current one.
        return QmSessionStorage.isSessionIdExist()
                && lastLoginSuccessTime > 0 && XjbRequestCookie.isCookieExist()
                || AuthSessionWarmStarter.isAcceptedWarmSessionMatchingCurrent()
    }

    /**
     * Unlike clearUserLoginStatus, this also drops the cookie and resets the success time, but it
     * keeps the cached user.
     */
    fun clearLoginSession() {
        Logger.info("clearLoginSession")
        AuthSessionWarmStarter.clear("clear_login_session")
        QmSessionStorage.clearSessionId()
        lastLoginSuccessTime = 0
        XjbRequestCookie.clearCookie()
    }

    /**
     * 旧版登录（协程版本）
     *
     * @return 登录结果，校验失败或已在登录中时返回null
     */
    suspend fun doLegacyLoginAppEncryptedAfterInitSessionSuspend(loginType: Int, userTel: String?, password: String?, rawSn: String?): WebResult<LoginResult>? {
        // The key check runs before the lock, so a failed check never takes the lock.
        if (!QmKeyAuthManager.getInstance().judgeQmKey(ApplicationContext.getContext())) {
            Logger.error("qmkey auth failed")
            return null
        }
        // Returns null when another login or logout holds the lock. The finally below runs only
        // after the lock was taken here.
        if (!loginTaskLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.warn("already in login")
            return null
        }
        // The lock is released on every exit path, including a thrown request error or a return of
        // result.
        try {
        Logger.info("doLoginAfterInitSession new")
        val appInfo = buildLoginRequestParamObject(loginType, rawSn, password, userTel)
        val requestManager = LoginSessionRequestService()
        val result: WebResult<LoginResult>? = requestManager.requestAppLoginSuspend(appInfo)
        if (XjbWebResultSuspendUtil.isResponseRetOK(result)) {
            val loginData = if (result != null) result.data else null
            val sessionId = loginData?.sessionid
            // Only the first user in the response list is used.
            val userInfo = loginData?.user?.get(0)
            // The snapshot is saved only when local setup succeeded; the last argument is false on
            // this legacy path and true on the unified path.
            if (commonLoginSuccessProcedure(sessionId, userInfo)) {
                AuthSessionWarmStarter.onLoginSuccessSaveSnapshotIfTarget(
                        sessionId,
                        AppUserContext.getUserMe(),
                        AppInfoContextHelper.isAppEndDeviceLike(),
                        false
                )
            }
        } else {
            commonLoginFailProcedure(result)
        }
        // The raw result is returned on both success and failure, so callers can read retCode
        // after the side effects have been applied.
        return result
        } finally {
            loginTaskLock.setTaskEnd()
        }
    }

    /**
     * 统一认证登录（协程构建）
     */
    suspend fun doUnifiedLoginAfterInitSessionSuspend(loginType: Int, tokenType: String?, identityExtra: ExtraForUnifiedLogin?, secret: String?): WebResult<UnifiedLoginResult>? {
        if (!QmKeyAuthManager.getInstance().judgeQmKey(ApplicationContext.getContext())) {
            Logger.error("qmkey auth failed")
            return null
        }
        if (!loginTaskLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.warn("already in login")
            return null
        }
        try {
        Logger.info("doLoginAfterInitSession new, $loginType")
        // Phone, serial and password are passed as null here, and the identity travels in extra
        // with an ACE RSA signature.
        val appInfo = buildLoginRequestParamObject(loginType, null, null, null)
        appInfo.aceRsaSign = AceEncryptHelper.buildSignOfAceRsaRenbenixDefault()
        appInfo.extra = identityExtra
        val requestMapJson = JsonUtils.objectToJson(appInfo)
        val requestManager = UnifiedAuthRequestService()
        val result: WebResult<UnifiedLoginResult>? =
                requestManager.requestUnifiedLoginSuspend(tokenType!!, requestMapJson!!, secret!!)
        if (XjbWebResultSuspendUtil.isResponseRetOK(result)) {
            val loginData: UnifiedLoginResult? = if (result != null) result.data else null
            var sessionId: String? = loginData?.sessionid
            // Falls back to decrypting aceRsaSessionId. If that gives a blank id, a toast is
            // shown, and commonLoginSuccessProcedure then rejects the id and clears the session.
            if (sessionId.isNullOrBlank()) {
                Logger.info("decode encrypt session id:" + loginData?.aceRsaSessionId)
                sessionId = loginData?.aceRsaSessionId?.let {
                    AppCustomEncryptManager.aceRsaDecrypt(it).apply {
                        if (isNullOrBlank()) {
                            ToastManager.showUiToastOverride("会话认证校验不通过，请尝试更新APP版本后再试")
                        }
                    }
                }
            }
            // Builds a fresh UserInfo from the response. commonLoginSuccessProcedure merges it
            // into any cached user.
            val userInfo: UserInfo = UserInfo().apply {
                loginData?.user?.updateToIUserInfo(this)
                image_server_ip = loginData?.image_server_ip
                iceServers = loginData?.iceServers
            }
            if (commonLoginSuccessProcedure(sessionId, userInfo)) {
                AuthSessionWarmStarter.onLoginSuccessSaveSnapshotIfTarget(
                        sessionId,
                        AppUserContext.getUserMe(),
                        AppInfoContextHelper.isAppEndDeviceLike(),
                        true
                )
            }
        } else {
            commonLoginFailProcedure(result)
        }
        return result
        } finally {
            loginTaskLock.setTaskEnd()
        }
    }

    /**
     * The order matters. Base credentials are set first so the fast-user check can compare
     * user_tel and device_serial_num, and the app-end hook runs last.
     */
    private fun buildLoginRequestParamObject(loginType: Int, rawSn: String?, password: String?, userTel: String?): LoginInfo {
        val appInfo = LoginInfo("1.2.2401083", "1.2.2401083").apply {
            dev_id = SdkPreferenceUtil.getInstance().devID
            login_type = loginType
            device_serial_num = rawSn
            user_pwd = password
            user_tel = userTel
        }
        fastOptionalLoginUserQueryProcedure(appInfo)
        val preService =
                SdkPreferenceUtil.getInstance().getString("IsService", "0")

        // 登录来源：设备端为2，其余为7
        if (preService != null && preService == "1") {
            appInfo.login_from = "7"
        } else if (AppInfoContextHelper.isAppEndDeviceLike()) {
            SdkPreferenceUtil.getInstance().type = 2
            appInfo.login_from = "2"
        } else {
            SdkPreferenceUtil.getInstance().type = 7
            appInfo.login_from = "7"
        }
        // Fills in the app and environment details from the current context and ROM info.
        appInfo.appPkgName = ApplicationContext.getContext().packageName
        val appInfoContext = AppInfoContext.getInstance()
        appInfo.customerBrand = appInfoContext.customerBrand.value
        appInfo.osPlatform = appInfoContext.osPlatform.value
        appInfo.appEnd = appInfoContext.appEnd.value
        appInfo.deviceModel = appInfoContext.deviceModel.value
        appInfo.client_version = "1.2.2401083"
        appInfo.romVersion = QRomInfoManager.getInstance().romVersion
        appInfo.appVersion = appInfoContext.appVersionName
        appInfo.appVersionCode = appInfoContext.appVersionCode
        // Adds the capability flag only when strict selection is enabled; otherwise supportStr
        // keeps its default.
        if (CallTurnProbeConfig.isStrictSelectionEnabled()) {
            appInfo.supportStr = "callerTurnProbeSelect"
        }
        appEndExtraLoginInfo?.extraUpdateLoginInfo(appInfo)
        return appInfo
    }

    /**
     * Attaches the cached user id to the request only when it matches the login credentials.
     * Phones compare user_tel for equality, and other app ends check the serial prefix: stored
     * AB12 matches a login serial AB12-X. A null stored serial becomes "", which matches any
     * non-null serial.
     */
    private fun fastOptionalLoginUserQueryProcedure(loginInfo: LoginInfo) {
        try {
            val userMe: IUserInfoCompatible? = AppUserContext.getUserMe()
            if (userMe != null && userMe.id > 0) {
                if (AppInfoContextHelper.isAppEndPhone()) {
                    if (userMe.user_tel != loginInfo.user_tel) {
                        Logger.error("fast login user tel not match, skip")
                        return
                    }
                } else {
                    val deviceSn = loginInfo.device_serial_num ?: run {
                        Logger.error("fast login user deviceSn not match, skip")
                        return
                    }
                    if (!deviceSn.startsWith(userMe.device_serial_num ?: "")) {
                        Logger.error("fast login user deviceSn not match, skip")
                        return
                    }
                }
                Logger.info("set fast login user id:" + userMe.id)
                loginInfo.userId = userMe.id
            } else {
                Logger.info("userId not exist, skip fast login user")
            }
        } catch (e: Exception) {
            Logger.error("fast user login ex:" + e.message)
            e.printStackTrace()
        }
    }

    fun doLogout() {
        // Fire-and-forget on the default scope, so the caller cannot see the result or wait for
        // it.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            doLogoutSuspend()
        }
    }

    suspend fun doLogoutSuspend(): WebResult<Any>? {
        // Returns null without clearing anything when a login or logout holds the lock.
        if (!loginTaskLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.warn("already in login/logout session")
            return null
        }
        Logger.info("doLogoutSuspend new")
        val requestManager = LoginSessionRequestService()
        var result: WebResult<Any>? = null
        try {
            result = requestManager.requestAppLogoutSuspend()
        } finally {
            Logger.info("logout result: " + XjbWebResultSuspendUtil.isResponseRetOK(result))
            Logger.info("logout always")
            clearUserLoginStatus()
            clearLoginSession()
            MqttUtil.stopMqtt()
            trigger(XjbLoginEventType.LOGOUT_SUCCESS)
            loginTaskLock.setTaskEnd()
        }
        return result
    }

    /**
     * Clears the session id, the warm session and the cached user, but leaves the cookie and
     * lastLoginSuccessTime as they are.
     */
    fun clearUserLoginStatus() {
        Logger.info("clearUserLoginStatus" + CalledByLogMsgHelper().upperLevelCalledByLog)
        AuthSessionWarmStarter.clear("clear_user_login_status")
        QmSessionStorage.clearSessionId()
        AppUserContext.getInstance().clearUserMe()
    }

    /**
     * Gives Java callers a static getter that returns the singleton.
     */
    @get:Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    val instance
        get() = XjbLoginManager
}
