/*
 * Manages the app-encrypted HTTP session that other requests depend on: it checks whether a
 * session id and cookie (or an accepted warm session) exist, runs a request directly when they do,
 * and otherwise waits on the warm-recovery gate and falls back to an init-session call. Init and
 * warm rebind both take the shared initSessionTaskLock, so a caller that finds it busy gets null
 * or init_session_busy rather than a second request. Successful init or rebind writes
 * QmSessionStorage.sessionId and stamps lastSessionSuccessTime, which
 * isUrlContextValidAfterLastSessionSuccess compares against request timestamps. Failed init and
 * rebind responses trigger an HA check.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest

import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthSessionSnapshotStore
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthSessionWarmStarter
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthWarmRecoveryGateResult
import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.c2s.InitSession
import com.renbenix.obtenix.kmp.common.api.c2s.InitSessionResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.balanceha.HaCheckManager
import com.renbenix.obtenix.network.qmrequest.SessionRequestTask
import com.renbenix.obtenix.network.qmrequest.XjbRequestCookie
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.auth.CustomAppEncryptedSessionRequestService
import com.renbenix.obtenix.platform.crypto.appcustomencrypt.AppCustomEncryptManager
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.common.util.App
import com.renbenix.obtenix.ui.toast.ToastManager

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.launch

/**
 * Singleton holding all session state in object fields, so every caller in the process shares one
 * lock and one success timestamp.
 */
object XjbAppEncryptSessionManager {

    /**
     * 1为rsaaes加解密
     */
    private const val ENCRYPT_TYPE_RSA_AES = 1

    /**
     * 最后一次session成功的时间
     */
    private var lastSessionSuccessTime: Long = 0

    /**
     * 10s
     */
    private const val sessionSuccessWaitTimeThresh = 10000L

    /**
     * init session任务锁，30s超时
     */
    private val initSessionTaskLock = TaskTimeLock(30000)
    fun isSessionMetaUrl(url: String?): Boolean {
        if (url?.contains("/app/login") == true || url?.contains("/app/init") == true) {
            return true
        }

        return false
    }

    /**
     * 初始化session成功统一处理函数
     */
    private fun commonInitSessionSuccessProcedure(data: InitSessionResult?): Boolean {
        // A missing or blank id leaves lastSessionSuccessTime unchanged and reports failure to the
        // caller.
        if (null == data || data.SessionId.isNullOrBlank()) {
            Logger.error("session id null")
            return false
        }
        try {
            QmSessionStorage.sessionId = data.SessionId ?: ""
            Logger.info("set init session hash:${AuthSessionSnapshotStore.shortHash(data.SessionId)}")
        } catch (e: Exception) {
            Logger.error("ex:${e.message}")
            e.printStackTrace()
        }
        // Reached even if storing the id threw, because that exception is caught and only logged;
        // this is the point after which new request contexts count as valid.
        lastSessionSuccessTime = System.currentTimeMillis()
        return true
    }

    /**
     * 请求上下文是否在最后一次session成功之后创建
     */
    fun isUrlContextValidAfterLastSessionSuccess(requestContext: UrlBean?): Boolean {
        // The comparison is strict, so a context stamped in the same millisecond as the last
        // success (timeStamp 1000, last 1000) is not valid; a null context is never valid.
        if (requestContext != null && requestContext.timeStamp > lastSessionSuccessTime) {
            Logger.info("valid after last session:${requestContext.timeStamp},${lastSessionSuccessTime}")
            return true
        }
        return false
    }

    /**
     * 应用加密http session是否存在
     */
    fun isAppEncryptedSessionExist(): Boolean {
        // A session id alone is not enough; it also needs a cookie or a warm-restored session that
        // matches the current id.
        val result = QmSessionStorage.isSessionIdExist() && (XjbRequestCookie.isCookieExist() || AuthSessionWarmStarter.isAcceptedWarmSessionMatchingCurrent())
        Logger.debug("session exist:${result}")
        return result
    }

    /**
     * 清理应用加密http
     */
    fun clearAppEncryptedSession() {
        // After this, isAppEncryptedSessionExist returns false because the session id check fails.
        Logger.info("clear session")
        QmSessionStorage.clearSessionId()
        XjbRequestCookie.clearCookie()
    }

    /**
     * session存在且不强制init时直接执行请求，
     * 否则先等待warm恢复结果，必要时init session，成功后执行请求，失败回调onInitSessionFail
     */
    @JvmOverloads
    fun doRequestAndInitSessionIfNeededWrapper(requestTask: SessionRequestTask, isForceInitSession: Boolean = false) {
        Logger.info("forceInitSession:${isForceInitSession}")
        // The fast path runs the task synchronously on the caller's thread; the slow path below
        // returns to the caller at once and finishes on the default coroutine scope.
        if (!isForceInitSession && isAppEncryptedSessionExist()) {
            requestTask.run()
            return
        }

        Logger.warn("session not exist")
        ThreadPoolExecutorManager.getDefaultScope().launch {
            if (!isForceInitSession) {
                // Forced init skips the gate entirely; ACCEPTED runs the task with no init, and
                // every other result except a still-pending TIMEOUT falls through to
                // initSessionSuspend.
                when (AuthSessionWarmStarter.awaitWarmRecoveryGate(
                    "request_init_session",
                    "before_init_session",
                )) {
                    AuthWarmRecoveryGateResult.ACCEPTED -> {
                        requestTask.run()
                        return@launch
                    }

                    AuthWarmRecoveryGateResult.TIMEOUT -> {
                        // On timeout the task fails with null arguments only while recovery is
                        // still pending; otherwise init proceeds as for the other outcomes.
                        if (AuthSessionWarmStarter.isWarmRecoveryPendingNow()) {
                            Logger.info("auth_session_warm_gate result=timeout_pending action=fail_without_init_session")
                            requestTask.onInitSessionFail(null, null)
                            return@launch
                        }
                        Logger.info("auth_session_warm_gate result=continue_init_session")
                    }

                    AuthWarmRecoveryGateResult.NOT_WARM -> {
                        Logger.info("auth_session_warm_gate result=continue_init_session")
                    }

                    AuthWarmRecoveryGateResult.REJECTED -> {
                        Logger.info("auth_session_warm_gate result=continue_init_session")
                    }

                    AuthWarmRecoveryGateResult.NO_LONGER_WARM -> {
                        Logger.info("auth_session_warm_gate result=continue_init_session")
                    }
                }
            }
            // initSessionSuspend returns null when the lock is busy, and that null goes through
            // isResponseRetOK like any other result.
            val resultData = initSessionSuspend()
            if (XjbWebResultSuspendUtil.isResponseRetOK(resultData)) {
                requestTask.run()
            } else {
                requestTask.onInitSessionFail(null, null)
            }
        }
    }

    /**
     * 请求init session，已有init进行中时返回null，失败时触发HA检查
     */
    suspend fun initSessionSuspend(): WebResult<InitSessionResult>? {
        // Shared with warmRebindRestoredSessionSuspend, so a running rebind also makes this return
        // null without sending a request.
        if (!initSessionTaskLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.info("already init session ing")
            return null
        }
        Logger.info("initSession new")
        val requestParam = buildInitSessionParamObject()
        // The lock must be released on this early exit; otherwise it would stay held after no
        // request was made.
        if (requestParam == null) {
            initSessionTaskLock.setTaskEnd()
            return null
        }
        //设置前清理掉这个值
        XjbRequestCookie.clearCookie()
        val service = CustomAppEncryptedSessionRequestService()
        val result =
            service.requestInitCustomEncryptedSession(
                JsonUtils.objectToJson(
                    requestParam
                )
            )

        // The id is stored whenever the response carries a non-blank one; the ret code is checked
        // separately afterwards only to decide on the HA check.
        commonInitSessionSuccessProcedure(result?.data)
        // Released before the HA check, so a new init can start while HA runs.
        initSessionTaskLock.setTaskEnd()
        if (!XjbWebResultSuspendUtil.isResponseRetOK(result)) {
            Logger.info("init session failed, to trigger HA")
            HaCheckManager.triggerHaCheck()
        }
        return result
    }

    /**
     * Rebinds a restored session id with the server and accepts only a response that returns the
     * same id; every outcome is reported as a reason string with short hashes, not raw ids.
     */
    suspend fun warmRebindRestoredSessionSuspend(expectedSessionId: String): AppEncryptedSessionWarmRebindResult {
        val expected = expectedSessionId.trim()
        val expectedHash = AuthSessionSnapshotStore.shortHash(expected)
        // The hash is computed before this check, so even the blank case returns an
        // expectedSessionHash.
        if (expected.isBlank()) {
            return AppEncryptedSessionWarmRebindResult(false, "expected_session_missing", expectedSessionHash = expectedHash)
        }
        val current = QmSessionStorage.sessionId
        // An empty store is seeded with the expected id; a different non-blank id is refused
        // without touching storage or the lock.
        if (current.isBlank()) {
            QmSessionStorage.sessionId = expected
        } else if (current != expected) {
            return AppEncryptedSessionWarmRebindResult(
                isSuccess = false,
                reason = "current_session_mismatch",
                expectedSessionHash = expectedHash,
                returnedSessionHash = AuthSessionSnapshotStore.shortHash(current),
            )
        }

        if (!initSessionTaskLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.info("already init session ing")
            return AppEncryptedSessionWarmRebindResult(false, "init_session_busy", expectedSessionHash = expectedHash)
        }
        // The finally releases the lock on every exit after acquisition, including the
        // param_build_failed return.
        try {
            Logger.info("warm rebind initSession")
            val requestParam = buildInitSessionParamObject()
                ?: return AppEncryptedSessionWarmRebindResult(false, "param_build_failed", expectedSessionHash = expectedHash)
            val service = CustomAppEncryptedSessionRequestService()
            val response = service.requestWarmRebindCustomEncryptedSession(JsonUtils.objectToJson(requestParam))
            val returnedSessionId = response?.data?.SessionId?.trim().orEmpty()
            val returnedHash = AuthSessionSnapshotStore.shortHash(returnedSessionId)
            val responseRet = response?.retCode
            // Success needs retCode exactly 1; HA is triggered only when isResponseRetOK also
            // rejects the response, so a code accepted there but not equal to 1 fails without HA.
            if (response?.retCode != 1) {
                if (!XjbWebResultSuspendUtil.isResponseRetOK(response)) {
                    Logger.info("warm rebind init session failed, to trigger HA")
                    HaCheckManager.triggerHaCheck()
                }
                return AppEncryptedSessionWarmRebindResult(
                    isSuccess = false,
                    reason = "ret_not_success",
                    retCode = responseRet,
                    expectedSessionHash = expectedHash,
                    returnedSessionHash = returnedHash,
                )
            }
            // A success code with no session id is still a failure, reported with the returned
            // hash of an empty string.
            if (returnedSessionId.isBlank()) {
                return AppEncryptedSessionWarmRebindResult(
                    isSuccess = false,
                    reason = "returned_session_missing",
                    retCode = responseRet,
                    expectedSessionHash = expectedHash,
                    returnedSessionHash = returnedHash,
                )
            }
            // The server issued a different session, so the restored one is not adopted and
            // storage keeps its current value.
            if (returnedSessionId != expected) {
                return AppEncryptedSessionWarmRebindResult(
                    isSuccess = false,
                    reason = "returned_session_mismatch",
                    retCode = responseRet,
                    expectedSessionHash = expectedHash,
                    returnedSessionHash = returnedHash,
                )
            }
            // Mirrors commonInitSessionSuccessProcedure: stores the id and stamps the time, but
            // unlike initSessionSuspend it never clears the cookie.
            QmSessionStorage.sessionId = expected
            lastSessionSuccessTime = System.currentTimeMillis()
            return AppEncryptedSessionWarmRebindResult(
                isSuccess = true,
                reason = "same_session_rebound",
                retCode = responseRet,
                expectedSessionHash = expectedHash,
                returnedSessionHash = returnedHash,
            )
        } finally {
            initSessionTaskLock.setTaskEnd()
        }
    }

    /**
     * Both the IV and key from App are RSA-encrypted; if either returns null the user sees a toast
     * and callers get null, which they turn into a released lock or param_build_failed.
     */
    private fun buildInitSessionParamObject(): InitSession? {
        val requestParam = InitSession()
        requestParam.encrypt_type = ENCRYPT_TYPE_RSA_AES
        val encryptedIv: String? =
            AppCustomEncryptManager.aceRsaEncrypt(App.getInst().getIv())
        val encryptedKey: String? =
            AppCustomEncryptManager.aceRsaEncrypt(App.getInst().getKey())
        if (null == encryptedIv || null == encryptedKey) {
            Logger.error("key, iv加密出错")
            ToastManager.showUiToastOverride("加解密出现错误，请重新打开APP再试")
            return null
        }
        requestParam.iv = encryptedIv
        requestParam.key = encryptedKey
        return requestParam
    }

    /**
     * Returns the object itself so Java callers written against an instance accessor keep working.
     */
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): XjbAppEncryptSessionManager {
        return XjbAppEncryptSessionManager
    }
}
