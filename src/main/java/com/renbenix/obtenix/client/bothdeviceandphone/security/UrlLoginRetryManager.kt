/*
 * Restores a lost login session in the background and replays the legacy encrypted requests that
 * failed while it was gone. Legacy callers hand in a failed request: it is either resent at once
 * or queued in loginRetryUrls while a login is submitted to the recovery coordinator. On success
 * the queue is resent; on failure each queued callback receives a failure. The coordinator runs
 * attempts through executeAutoLoginAttempt, which classifies the result of the session-init and
 * saved-account login procedure. A fixed-rate watchdog, started when the object is first used,
 * also submits a login when no user or session exists and a restart is allowed.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security

import android.os.SystemClock
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthSessionWarmStarter
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthWarmRecoveryGateResult
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.context.UnifiedLoginAccount
import com.renbenix.obtenix.context.UserPasswordLegacyAccount
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.connectivity.QmInternetConnectivityObserver
import com.renbenix.obtenix.network.qmrequest.SessionLoginLockSuspend
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmsdk.handler.IRetryReplayCallBack
import com.renbenix.obtenix.network.qmsdk.handler.LegacyUrlBean
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Url登录重试管理工具类
 */
object UrlLoginRetryManager {

    /**
     * Requests waiting for the login in progress. Every read and write holds this list's own
     * monitor, and the list is emptied after each success or failure pass.
     */
    private val loginRetryUrls: MutableList<LegacyUrlBean> = mutableListOf()

    /**
     * These provider hooks are read through lambdas on every use. Replacing one, as resetForTest
     * does, therefore changes the coordinator's behaviour without rebuilding it.
     */
    internal var autoLoginJitterMsProvider: (AutoLoginTriggerReason) -> Long =
        { defaultAutoLoginJitterMs(it) }
    internal var autoLoginRetryDelayMsProvider:
            (AutoLoginTriggerReason, Int) -> Long =
        { triggerReason, attempt -> defaultAutoLoginRetryDelayMs(triggerReason, attempt) }
    internal var autoLoginRecoveryAvailableProvider: () -> Boolean = { isAutoLoginReady() }
    internal var autoLoginNetworkAvailableProvider: () -> Boolean =
        { QmInternetConnectivityObserver.isPhysicalConnectivityOK() }
    internal var autoLoginProcedureProvider: suspend (AutoLoginTriggerReason) -> Boolean =
        { executeAutoLoginProcedure(it) }
    /**
     * Monotonic milliseconds used by the coordinator for its timing. It is unaffected by
     * wall-clock changes.
     */
    internal var autoLoginElapsedRealtimeMsProvider: () -> Long = { SystemClock.elapsedRealtime() }

    /**
     * Owns attempt scheduling, backoff and network-wait handling. A network-recovery delay reuses
     * the jitter rule for NOT_LOGGED_IN_OBSERVED.
     */
    private val recoveryCoordinator = AutoLoginRecoveryCoordinator(
        scope = ThreadPoolExecutorManager.getDefaultScope(),
        initialDelayMsProvider = { autoLoginJitterMsProvider(it) },
        retryDelayMsProvider = { reason, attempt ->
            autoLoginRetryDelayMsProvider(reason, attempt)
        },
        networkRecoveryDelayMsProvider = {
            autoLoginJitterMsProvider(AutoLoginTriggerReason.NOT_LOGGED_IN_OBSERVED)
        },
        recoveryAvailableProvider = { autoLoginRecoveryAvailableProvider() },
        networkAvailableProvider = { autoLoginNetworkAvailableProvider() },
        attemptProvider = { executeAutoLoginAttempt(it) },
        elapsedRealtimeMsProvider = { autoLoginElapsedRealtimeMsProvider() },
    )

    /** 重新登录的需求 */
    var isReLoginNeededByExternal = false
        private set
    /**
     * When this is null, isAutoLoginReady is false. The login procedure then returns false, and a
     * failed attempt is classed as permanent.
     */
    var autoLoginReadyChecker: IAutoLoginReady? = null
        set(value) {
            field = value
        }

    /**
     * Runs on first access to the object, so the periodic restart check starts as soon as any
     * member is touched.
     */
    init {
        initCheckAutoLoginRestartTask()
    }

    fun isAutoLoginReady(): Boolean {
        if (autoLoginReadyChecker != null) {
            return autoLoginReadyChecker!!.isAutoLoginReady()
        }
        return false
    }

    /** 外部需要触发重新登录时才要调用此方法 */
    fun reLoginNeededByExternal(isNeeded: Boolean) {
        Logger.info("reLoginNeededByExternal:$isNeeded")
        // The flag is set before the check, so the call with true below launches a login and
        // clears the flag again at once.
        isReLoginNeededByExternal = isNeeded
        doReLoginIfNeededByExternal()
    }

    fun clearReLoginNeededByExternal() {
        Logger.info("clearReLoginNeededByExternal")
        isReLoginNeededByExternal = false
    }

    /**
     * 外部需要触发重新登录时才要调用此方法
     * 此方法校验外部是否需要重新登录，需要则触发并清除标志，否则不做处理
     */
    @Synchronized
    fun doReLoginIfNeededByExternal() {
        // The method holds the object's monitor, and the flag is cleared before launching.
        // Concurrent callers therefore start at most one login per raised flag.
        if (isReLoginNeededByExternal) {
            clearReLoginNeededByExternal()
            ThreadPoolExecutorManager.getDefaultScope().launch {
                Logger.info("reLoginNeededByExternal")
                autoLoginRetrySuspend()
            }
        }
    }

    /**
     * Legacy entry point for a request that failed for want of login. A true return means the
     * request was resent or queued and this class will answer its callback. A false return (null,
     * meta URL, or retryType "disabled") leaves the failure to the caller.
     */
    @Deprecated("2023.12.5：后续suspend版本成熟后，逐步重构移除这种耦合的回调实现机制")
    fun autoLoginRetryLegacyCallbackWrapper(
        urlInfo: LegacyUrlBean?,
        triggerReason: AutoLoginTriggerReason = AutoLoginTriggerReason.DEFAULT,
    ): Boolean {
        if (urlInfo == null) {
            Logger.error("urlInfo null")
            return false
        }
        // Session meta requests are never queued or replayed here. Any failure of theirs goes back
        // to the caller.
        if (isReloginMetaUrl(urlInfo)) {
            return false
        }

        // 先判断是不是上次登陆后的上下文
        if (!XjbLoginManager.isUrlContextValidAfterLastLoginSuccess(urlInfo)) {
            Logger.info("already logined.")
            // 登录较新的Session，那么就不重新登录了，马上重放请求即可
            resendUrl(urlInfo)
            // A "disabled" request is neither replayed nor queued, so its caller handles the failure.
            return "disabled" != urlInfo.retryType
        }

        // 登录较旧时，先登录，再重放请求
        addRetryUrl(urlInfo)
        // The queue is shared, so one success or failure pass handles every request queued by any
        // caller, not only this one.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            if (autoLoginRetrySuspend(triggerReason)) {
                retryUrlsAfterLogin()
            } else {
                onLoginFailedFinishRetryUrls(null, null)
            }
        }
        return "disabled" != urlInfo.retryType
    }

    @Deprecated("2023.12.5：后续suspend版本成熟后，逐步重构移除这种耦合的回调实现机制")
    fun autoLoginRetryLegacyCallbackWrapper(bean: LegacyUrlBean?): Boolean {
        return autoLoginRetryLegacyCallbackWrapper(bean, AutoLoginTriggerReason.DEFAULT)
    }

    /**
     * Handles a special legacy return code while a warm session recovery may be pending. It
     * returns true only after launching a coroutine that owns the request's outcome. It returns
     * false for null, meta or "disabled" requests, and for codes that
     * shouldShouldDeferLegacyWarmSpecialRetCode rejects.
     */
    @Deprecated("2023.12.5：后续suspend版本成熟后，逐步重构移除这种耦合的回调实现机制")
    fun deferLegacyWarmRecoveryIfPending(
        urlInfo: LegacyUrlBean?,
        retCode: Int,
        path: String?,
    ): Boolean {
        val requestUrlBean = urlInfo
        if (requestUrlBean == null) {
            Logger.error("legacy warm gate urlInfo null")
            return false
        }
        if (isReloginMetaUrl(requestUrlBean)) {
            return false
        }
        if ("disabled" == requestUrlBean.retryType) {
            return false
        }
        // Only codes and paths that the warm starter chooses to defer go on to wait on the gate.
        if (!AuthSessionWarmStarter.shouldDeferLegacyWarmSpecialRetCode(retCode, path)) {
            return false
        }
        ThreadPoolExecutorManager.getDefaultScope().launch {
            val gateResult = AuthSessionWarmStarter.awaitWarmRecoveryGate(
                path = path,
                reason = "legacy_special_ret_code_$retCode"
            )
            Logger.info(
                "auth_session_warm_gate result=$gateResult " +
                    "reason=legacy_special_ret_code retCode=$retCode path=${path.orEmpty()}"
            )
            when (gateResult) {
                AuthWarmRecoveryGateResult.ACCEPTED ->
                    resendUrl(requestUrlBean)

                // A rejected warm session falls back to a full login tagged WARM_REJECTED. The
                // failure callback runs only if that wrapper declines the request.
                AuthWarmRecoveryGateResult.REJECTED ->
                    if (!autoLoginRetryLegacyCallbackWrapper(
                            requestUrlBean,
                            AutoLoginTriggerReason.WARM_REJECTED
                        )
                    ) {
                        finishLegacyWarmRecoveryFailure(requestUrlBean, gateResult)
                    }

                AuthWarmRecoveryGateResult.NOT_WARM,
                AuthWarmRecoveryGateResult.NO_LONGER_WARM ->
                    if (!autoLoginRetryLegacyCallbackWrapper(requestUrlBean)) {
                        finishLegacyWarmRecoveryFailure(requestUrlBean, gateResult)
                    }

                // On timeout, a recovery still pending fails the request directly rather than
                // queueing it behind a login. Otherwise it falls back to a normal login.
                AuthWarmRecoveryGateResult.TIMEOUT ->
                    if (AuthSessionWarmStarter.isWarmRecoveryPendingNow()) {
                        finishLegacyWarmRecoveryFailure(requestUrlBean, gateResult)
                    } else if (!autoLoginRetryLegacyCallbackWrapper(requestUrlBean)) {
                        finishLegacyWarmRecoveryFailure(requestUrlBean, gateResult)
                    }
            }
        }
        // Ownership has passed to the coroutine above, so the caller must not report failure
        // itself.
        return true
    }

    /**
     * True when auto login is not ready, or when the coordinator has no attempt running.
     */
    fun isRetryLoginNotInWork(): Boolean {
        return !isAutoLoginReady() || !isAutoLoginTaskRunning()
    }

    /**
     * 登录成功后重发等待中的请求
     */
    @Deprecated("2023.12.5：后续suspend版本成熟后，逐步重构移除这种耦合的回调实现机制")
    internal fun retryUrlsAfterLogin() {
        // The lock is held while every request is resent, so addRetryUrl blocks until the pass
        // ends. One request that throws is logged and does not stop the others.
        synchronized(loginRetryUrls) {
            for (urlContext in loginRetryUrls) {
                try {
                    resendUrl(urlContext)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    Logger.error("${exception.message}")
                }
            }
            // The list is cleared only after all resends, so each queued request is replayed once
            // per success.
            loginRetryUrls.clear()
        }
    }

    @Deprecated("2023.12.5：后续suspend版本成熟后，逐步重构移除这种耦合的回调实现机制")
    private fun addRetryUrl(urlBean: LegacyUrlBean?) {
        if (urlBean == null) {
            return
        }
        if (isReloginMetaUrl(urlBean)) {
            Logger.error("meta retry not add")
            return
        }
        if ("disabled" == urlBean.retryType) {
            return
        }
        // Duplicates are not filtered. The same bean queued twice is resent twice.
        synchronized(loginRetryUrls) {
            loginRetryUrls.add(urlBean)
        }
    }

    @Deprecated("2023.12.5：后续suspend版本成熟后，逐步重构移除这种耦合的回调实现机制")
    internal fun finishLegacyWarmRecoveryFailure(
        urlInfo: LegacyUrlBean,
        gateResult: AuthWarmRecoveryGateResult,
    ) {
        Logger.info(
            "auth_session_warm_gate result=legacy_finish_failure " +
                "gateResult=$gateResult path=${UrlBean.getContextIdStr(urlInfo)}"
        )
        // The callback must be null or an IRetryReplayCallBack, because an unsafe cast of any
        // other type throws. A null callback makes this a logging-only step.
        val replayCallBack = urlInfo.callback as IRetryReplayCallBack<*>?
        replayCallBack?.onWebResultFailure(null, null)
    }

    /**
     * True only for a non-null bean whose URL the session manager reports as a session meta URL.
     */
    fun isReloginMetaUrl(urlBean: UrlBean?): Boolean {
        return urlBean != null && XjbAppEncryptSessionManager.isSessionMetaUrl(urlBean.url)
    }

    /**
     * Suspends until the coordinator's deferred result for this submission completes. The result
     * is true only when the login succeeded.
     */
    suspend fun autoLoginRetrySuspend(
        triggerReason: AutoLoginTriggerReason = AutoLoginTriggerReason.DEFAULT,
    ): Boolean {
        return doAutoLoginRetryDeferred(triggerReason).await()
    }

    fun scheduleAutoLogin(triggerReason: AutoLoginTriggerReason) {
        ThreadPoolExecutorManager.getDefaultScope().launch {
            autoLoginRetrySuspend(triggerReason)
        }
    }

    suspend fun doAutoLoginRetryDeferred(
        triggerReason: AutoLoginTriggerReason = AutoLoginTriggerReason.DEFAULT,
    ): Deferred<Boolean> {
        // Every login trigger, whether external, legacy, scheduled or watchdog, funnels through
        // this coordinator call.
        return recoveryCoordinator.submit(triggerReason)
    }

    /**
     * Lets the coordinator resume an attempt that stopped on NETWORK_UNAVAILABLE.
     */
    fun onNetworkAvailable() {
        recoveryCoordinator.onNetworkAvailable()
    }

    private fun isAutoLoginTaskRunning(): Boolean {
        return recoveryCoordinator.isRunning
    }

    /**
     * Result classification handed to the coordinator. Network is checked before and after the
     * procedure, so a connection lost mid-login counts as NETWORK_UNAVAILABLE, not a login
     * failure. Any throwable from the procedure is logged and treated as a failed login.
     */
    private suspend fun executeAutoLoginAttempt(
        triggerReason: AutoLoginTriggerReason,
    ): AutoLoginAttemptResult {
        if (!autoLoginNetworkAvailableProvider()) {
            return AutoLoginAttemptResult.NETWORK_UNAVAILABLE
        }

        val success = try {
            autoLoginProcedureProvider(triggerReason)
        } catch (e: Throwable) {
            Logger.error("auto_login_recovery result=procedure_exception ex:${e.message}")
            false
        }

        // Order matters. Success wins first. Without network the failure is a network one. Without
        // recovery readiness it is permanent. Otherwise it is transient and eligible for a backoff
        // retry.
        return when {
            success -> AutoLoginAttemptResult.SUCCESS
            !autoLoginNetworkAvailableProvider() -> AutoLoginAttemptResult.NETWORK_UNAVAILABLE
            !autoLoginRecoveryAvailableProvider() -> AutoLoginAttemptResult.PERMANENT_FAILURE
            else -> AutoLoginAttemptResult.TRANSIENT_FAILURE
        }
    }

    /**
     * Runs inside the session login lock, so it never overlaps another locked login. A null result
     * from lockWrapper is turned into false.
     */
    private suspend fun executeAutoLoginProcedure(triggerReason: AutoLoginTriggerReason): Boolean {
        return SessionLoginLockSuspend.lockWrapper {
            if (!isAutoLoginReady()) {
                Logger.error("auto login not ready")
                false
            } else {
                Logger.info("delay 1s to doInitSessionAndLogin")
                // The session is cleared only after this one-second pause, and only inside the
                // lock. Every login path below therefore starts from a fresh session init.
                delay(1000)

                // 清理旧的会话
                XjbLoginManager.clearLoginSession()
                val loginAccount = AppUserContext.getSavedUserPasswordLegacyAccount()

                // 老的登录模式： --------------------------------------------------------
                val isAppEndPhone = AppInfoContextHelper.isAppEndPhone()
                // On phone builds the legacy login runs only with a valid saved legacy account;
                // otherwise the result is null and counts as a failure. Other builds use the saved
                // legacy account without that check.
                var loginResult: WebResult<*>? = if (isAppEndPhone) {
                    // 如果此时没有登录账号信息，那么静默自动登录也就没有效果了
                    if (!AppUserContext.isUserPasswordLegacyAccountValid(loginAccount)) {
                        Logger.info("no legacy account saved")
                        null
                    } else {
                        doInitSessionAndAutoLoginProcedureSuspendByLegacySavedAccount(loginAccount)
                    }
                } else {
                    doInitSessionAndAutoLoginProcedureSuspendByLegacySavedAccount(loginAccount)
                }
                // 老的登录模式： --------------------------------------------------------

                if (isAppEndPhone && !XjbWebResultSuspendUtil.isResponseRetOK(loginResult)) {
                    // 新的统一登录模式：----------------------------------------------------
                    // 手机端老的失败则采用新登录模式
                    val unifiedLoginAccount = AppUserContext.getSavedUnifiedLoginAccount()
                    if (!AppUserContext.isUnifiedAccountValid(unifiedLoginAccount)) {
                        Logger.info("no unified account saved")
                    } else {
                        loginResult = doInitSessionAndAutoLoginProcedureSuspendBySavedUnifiedLoginAccount(
                            unifiedLoginAccount
                        )
                    }
                    // 新的登录模式：----------------------------------------------------
                }

                val loginSuc = XjbWebResultSuspendUtil.isResponseRetOK(loginResult)
                if (!loginSuc) {
                    // A null result maps to -1 and clears nothing. Code 4 clears the whole saved
                    // account, while code 12 clears only the saved legacy password, so the next
                    // attempt cannot reuse them.
                    when (loginResult?.retCode ?: -1) {
                        4 -> {
                            Logger.error("auto login but user not exist, clear saved login info")
                            AppUserContext.clearSavedUserAccount()
                        }

                        12 -> {
                            Logger.error("auto login but user password error, clear saved login pwd")
                            AppUserContext.clearSavedUserLegacyAccountPassword()
                        }
                    }
                }
                Logger.info("executeAutoLoginTask done, result::$loginSuc")
                loginSuc
            }
        } ?: false
    }

    /** 老的登录流程 */
    internal suspend fun doInitSessionAndAutoLoginProcedureSuspendByLegacySavedAccount(
        userPasswordLegacyAccount: UserPasswordLegacyAccount,
    ): WebResult<*>? {
        // A failed session init returns null without trying the login. The caller sees that as a
        // failure with code -1.
        val initSessionResult: WebResult<*>? =
            XjbAppEncryptSessionManager.initSessionSuspend()
        val initSessionResultOk: Boolean =
            XjbWebResultSuspendUtil.isResponseRetOK(initSessionResult)
        Logger.info("initSessionResult:$initSessionResultOk")
        if (!initSessionResultOk) {
            return null
        }
        // The sn is derived from the same saved account whose identity and password are sent
        // below.
        val sn = AppUserContext.buildFullRawSnFromSavedLegacyAccount(userPasswordLegacyAccount)
        val autoLoginResult: WebResult<*>? =
            XjbLoginManager.doLegacyLoginAppEncryptedAfterInitSessionSuspend(
                2,
                userPasswordLegacyAccount.userIdentity,
                userPasswordLegacyAccount.userPwd,
                sn
            )
        Logger.info("legacy autoLoginResult:" + XjbWebResultSuspendUtil.isResponseRetOK(autoLoginResult))
        return autoLoginResult
    }

    /** 新的登录登录流程 */
    internal suspend fun doInitSessionAndAutoLoginProcedureSuspendBySavedUnifiedLoginAccount(
        unifiedLoginAccount: UnifiedLoginAccount,
    ): WebResult<*>? {
        // Same order as the legacy path: a failed session init yields null, and only a good one
        // allows the unified token login.
        val initSessionResult: WebResult<*>? =
            XjbAppEncryptSessionManager.initSessionSuspend()
        val initSessionResultOk: Boolean =
            XjbWebResultSuspendUtil.isResponseRetOK(initSessionResult)
        Logger.info("initSessionResult:$initSessionResultOk")
        if (!initSessionResultOk) {
            return null
        }
        val autoLoginResult: WebResult<*>? = XjbLoginManager.doUnifiedLoginAfterInitSessionSuspend(
            2,
            unifiedLoginAccount.tokenType,
            null,
            unifiedLoginAccount.secret
        )
        Logger.info("unified autoLoginResult:" + XjbWebResultSuspendUtil.isResponseRetOK(autoLoginResult))
        return autoLoginResult
    }

    /**
     * Replays a legacy request with its original URL, parameters and callback. The url must be
     * non-null. The callback must be null or an XjbAppEncryptedResultDataCallbackImpl, since any
     * other type makes the cast throw.
     */
    @Deprecated("2023.12.5：后续suspend版本成熟后，逐步重构移除这种耦合的回调实现机制")
    internal fun resendUrl(urlContext: LegacyUrlBean?) {
        if (urlContext == null) {
            return
        }
        Logger.info("resend:" + urlContext.url)
        if ("disabled" == urlContext.retryType) {
            Logger.debug("RETRY_TYPE_DISABLED, skip retry")
            return
        }
        XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy(
            urlContext.url!!,
            urlContext.paramKey,
            urlContext.paramValue,
            urlContext.callback as XjbAppEncryptedResultDataCallbackImpl<*>?
        )
    }

    /**
     * 每次重试登录失败都要告知webUrl
     */
    @Deprecated("2023.12.5：后续suspend版本成熟后，逐步重构移除这种耦合的回调实现机制")
    internal fun onLoginFailedFinishRetryUrls(result: WebResult<String>?, t: Throwable?) {
        // Runs after a failed login and reports failure to every queued request's callback with
        // the given throwable. The result argument is not passed on, since callbacks receive null.
        // The queue is cleared afterwards, so later successes do not replay these requests.
        Logger.error("onLoginFailedFinishRetryUrls")
        synchronized(loginRetryUrls) {
            for (urlContext in loginRetryUrls) {
                try {
                    val urlBean: LegacyUrlBean? = urlContext
                    if (urlBean == null) {
                        Logger.error("urlBean null")
                        continue
                    }
                    val replayCallBack = urlBean.callback as IRetryReplayCallBack<*>?
                    replayCallBack?.onWebResultFailure(null, t)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            loginRetryUrls.clear()
        }
    }

    /** 初始化自动登录状态检测任务 */
    private fun initCheckAutoLoginRestartTask() {
        // 每段时间去检查是否需要自动登录重启
        val schedule = { ->
            try {
                Logger.debug("CheckAutoLoginRestartTask")
                // All four conditions in isAutoLoginRestartNeeded must hold. A thrown exception is
                // logged so the periodic task keeps running, because an escaped exception would
                // cancel later runs of a fixed-rate schedule.
                val autoLoginRestartNeeded = isAutoLoginRestartNeeded()
                if (autoLoginRestartNeeded) {
                    Logger.info("autoLoginRestartNeeded:$autoLoginRestartNeeded")
                    ThreadPoolExecutorManager.getDefaultScope().launch {
                        autoLoginRetrySuspend(AutoLoginTriggerReason.STARTUP_BACKGROUND)
                    }
                }
            } catch (e: Exception) {
                Logger.error("CheckAutoLoginRestartTask ex:${e.message}")
            }
        }

        // The first check runs 15000 ms after first access, then every 15000 ms.
        ScheduleExecutorManager.getInstance().defaultExecutorService.scheduleAtFixedRate(
            { schedule() },
            CHECK_AUTO_LOGIN_RESTART_INTERVAL.toLong(),
            CHECK_AUTO_LOGIN_RESTART_INTERVAL.toLong(),
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Requires readiness, the coordinator's 180000 ms restart allowance, and no locked login
     * running. It also needs either no current user or no login session.
     */
    private fun isAutoLoginRestartNeeded(): Boolean {
        return (isAutoLoginReady()
                && recoveryCoordinator.isWatchdogRestartAllowed(AUTO_LOGIN_RESTART_TIME_THRESH.toLong())
                && !SessionLoginLockSuspend.isTaskRunning()
                && (AppUserContext.getUserMe() == null || !XjbLoginManager.isLoginSessionExist()))
    }

    /** 每次检测的时间间隔 */
    const val CHECK_AUTO_LOGIN_RESTART_INTERVAL = 15 * 1000
    /** 自动登录重启的时间阈值 */
    const val AUTO_LOGIN_RESTART_TIME_THRESH = 180 * 1000

    /**
     * Initial delay before the first attempt, chosen by the trigger's policy: NONE gives 0 ms, and
     * the other two policies take their jitter from the warm starter.
     */
    private fun defaultAutoLoginJitterMs(triggerReason: AutoLoginTriggerReason): Long {
        return when (autoLoginTriggerPolicy(triggerReason).initialDelayPolicy) {
            AutoLoginInitialDelayPolicy.NONE -> 0L
            AutoLoginInitialDelayPolicy.FAST_JITTER ->
                AuthSessionWarmStarter.computeFastFallbackJitterMs()

            AutoLoginInitialDelayPolicy.STORM_SHED ->
                AuthSessionWarmStarter.computeStormShedFallbackJitterMs()
        }
    }

    /**
     * 按下一次尝试的序号返回退避时长：第 2 次前等 10~30s；第 3 次前等 60~65s；其余为 0。
     */
    private fun defaultAutoLoginRetryDelayMs(
        triggerReason: AutoLoginTriggerReason,
        nextAttempt: Int,
    ): Long {
        // nextLong excludes its upper bound, so 30001 and 5001 make 30000 and 65000 reachable. For
        // example, attempt 3 yields 60000 plus a value from 0 to 5000. Any attempt other than 2 or
        // 3 gets no delay.
        return when (nextAttempt) {
            2 -> Random.nextLong(10_000L, 30_001L) // 10000–30000（含上界）
            3 -> 60_000L + Random.nextLong(0L, 5_001L) // 60000–65000（含上界）
            else -> 0L
        }
    }

    /**
     * Resets the coordinator before swapping the hooks. The defaults here differ from the
     * production ones: network is always available, and the clock comes from System.nanoTime.
     */
    internal suspend fun resetForTest(
        jitterMsProvider: (AutoLoginTriggerReason) -> Long = { defaultAutoLoginJitterMs(it) },
        retryDelayMsProvider: (AutoLoginTriggerReason, Int) -> Long = { reason, attempt ->
            defaultAutoLoginRetryDelayMs(reason, attempt)
        },
        recoveryAvailableProvider: () -> Boolean = { isAutoLoginReady() },
        networkAvailableProvider: () -> Boolean = { true },
        loginProcedureProvider: suspend (AutoLoginTriggerReason) -> Boolean = { executeAutoLoginProcedure(it) },
        elapsedRealtimeMsProvider: () -> Long = {
            System.nanoTime() / 1_000_000L
        },
    ) {
        recoveryCoordinator.resetForTest()
        this.autoLoginJitterMsProvider = jitterMsProvider
        this.autoLoginRetryDelayMsProvider = retryDelayMsProvider
        this.autoLoginRecoveryAvailableProvider = recoveryAvailableProvider
        this.autoLoginNetworkAvailableProvider = networkAvailableProvider
        this.autoLoginProcedureProvider = loginProcedureProvider
        this.autoLoginElapsedRealtimeMsProvider = elapsedRealtimeMsProvider
    }

    internal fun isRecoveryRestartCooldownElapsedForTest(): Boolean {
        return recoveryCoordinator.isWatchdogRestartAllowed(AUTO_LOGIN_RESTART_TIME_THRESH.toLong())
    }

    /**
     * Returns the object itself, so Java callers and Kotlin callers share the same queue and
     * coordinator.
     */
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): UrlLoginRetryManager {
        return this
    }
}
