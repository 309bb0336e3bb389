/*
 * Performs phone logins. The legacy tel/password login and the unified token login each set up an
 * encrypted session and then log in inside SessionLoginLockSuspend.lockWrapper, saving the account
 * only on success. The qmkey variants check QmKeyAuthManager first and return null when it
 * refuses. A successful unified login also caches its result, which
 * isLatestUnifiedLoginNewRegister reads to detect a new registration. A Java entry point runs the
 * qmkey legacy login in a coroutine and reports the outcome through a Handler callback.
 */
package com.renbenix.obtenix.phone.security

import android.text.TextUtils
import com.renbenix.common.c2s.LoginResult
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.common.api.c2s.ExtraForUnifiedLogin
import com.renbenix.obtenix.kmp.common.api.c2s.UnifiedLoginResult
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.util.JsonUtils
import kotlinx.coroutines.launch
import com.renbenix.obtenix.network.qmrequest.SessionLoginLockSuspend
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.platform.security.QmKeyAuthManager

object XjbPhoneLoginManager {

    @Volatile
    internal var latestUnifiedLoginResult : UnifiedLoginResult? = null

    /**
     * True when CommaSeparatorStringHelper finds newregister in the cached result's ftFlag or,
     * failing that, in extra's ftFlag; either match is enough.
     */
    fun isLatestUnifiedLoginNewRegister():Boolean {
        if (CommaSeparatorStringHelper.isStrContainsValue(latestUnifiedLoginResult?.ftFlag, "newregister")) {
            return true
        }
        if (CommaSeparatorStringHelper.isStrContainsValue(latestUnifiedLoginResult?.extra?.ftFlag, "newregister")) {
            return true
        }
        return false
    }

    suspend fun doPhoneLegacyLogin(userTel: String?, password: String?): WebResult<LoginResult>? {
        Logger.info("login")
        // Null here means nothing was sent: an empty tel or password returns before any session is
        // created.
        if ((TextUtils.isEmpty(userTel)) || (TextUtils.isEmpty(password))) {
            Logger.error("empty account")
            return null
        }
        // The lockWrapper block's value becomes the result: null when session init fails,
        // otherwise the login WebResult, failed or not, so callers can read its retCode.
        return SessionLoginLockSuspend.lockWrapper {
            Logger.info("doPhoneLogin new")
            val initSessionResult = XjbAppEncryptSessionManager.initSessionSuspend()
            val initSessionResultResultOK = XjbWebResultSuspendUtil.isResponseRetOK(initSessionResult)
            Logger.info("initSessionResult:$initSessionResultResultOK")
            if (!initSessionResultResultOK) {
                Logger.info("doPhoneLogin:session error")
                return@lockWrapper null
            }
            Logger.info("doPhoneLogin:afterInitSession")
            val doLoginResult = XjbLoginManager.doLegacyLoginAppEncryptedAfterInitSessionSuspend(1, userTel, password, null)
            val doLoginResultResultOK = XjbWebResultSuspendUtil.isResponseRetOK(doLoginResult)
            Logger.info("doLoginResult:$doLoginResultResultOK")
            if (!doLoginResultResultOK) {
                Logger.error("doPhonelogin failed")
                return@lockWrapper doLoginResult
            }

            // Credentials are stored only after a successful login; a failed attempt saves nothing
            // here.
            AppUserContext.getInstance().saveUserPasswordLegacyAccount(userTel, password)
            return@lockWrapper doLoginResult
        }
    }

    suspend fun doPhoneLegacyLoginWithQmkeyAuth(userTel : String?, password : String?): WebResult<LoginResult>? {
        Logger.info("doPhoneLoginWithQmkeyAuth")
        val qmkeyJudgeResult = QmKeyAuthManager.getInstance().judgeQmKey(ApplicationContext.getApplication())
        if (!qmkeyJudgeResult) {
            Logger.error("qmkey auth failed")
            return null
        }
        return doPhoneLegacyLogin(userTel, password)
    }

    /**
     * doPhoneLegacyLoginWithQmkeyAuth for the Java screens: the login's data (JSON) goes to
     * callback.processMessage, a refusal to onError with its retCode (-1 when no answer came).
     */
    @JvmStatic
    fun phoneLoginUserWithQmkeyAuth(userTel: String?, password: String?, callback: ResultCallback) {
        // Launched on the default scope so the Java caller returns at once; every outcome arrives
        // only as a Handler message on callback.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            val result = doPhoneLegacyLoginWithQmkeyAuth(userTel, password)
            if (XjbWebResultSuspendUtil.isResponseRetOK(result)) {
                callback.obtainMessage(1, JsonUtils.objectToJson(result?.data)).sendToTarget()
            } else {
                callback.sendEmptyMessage(result?.retCode ?: -1)
            }
        }
    }

    suspend fun doPhoneUnifiedLoginWithQmkeyAuth(tokenType: String?,
                                                 identityExtra: ExtraForUnifiedLogin?,
                                                 secret : String?): WebResult<UnifiedLoginResult>? {
        Logger.info("doPhoneUnifiedLoginWithQmkeyAuth")
        // The qmkey check runs before the lock, so a refusal returns null without creating a
        // session.
        val qmkeyJudgeResult = QmKeyAuthManager.getInstance().judgeQmKey(ApplicationContext.getApplication())
        if (!qmkeyJudgeResult) {
            Logger.error("qmkey auth failed")
            return null
        }
        return SessionLoginLockSuspend.lockWrapper {
            Logger.info("doPhoneLogin new")
            val initSessionResult = XjbAppEncryptSessionManager.initSessionSuspend()
            val initSessionResultResultOK = XjbWebResultSuspendUtil.isResponseRetOK(initSessionResult)
            Logger.info("initSessionResult:$initSessionResultResultOK")
            if (!initSessionResultResultOK) {
                Logger.info("doPhoneLogin:session error")
                return@lockWrapper null
            }
            Logger.info("doPhoneLogin:afterInitSession")
            val doLoginResult = XjbLoginManager.doUnifiedLoginAfterInitSessionSuspend(1, tokenType, identityExtra, secret)
            val doLoginResultResultOK = XjbWebResultSuspendUtil.isResponseRetOK(doLoginResult)
            Logger.info("doLoginResult:$doLoginResultResultOK")
            if (!doLoginResultResultOK) {
                Logger.error("doPhonelogin failed")
                return@lockWrapper doLoginResult
            }
            // Cached for isLatestUnifiedLoginNewRegister before the account is saved.
            latestUnifiedLoginResult = doLoginResult?.data
            val me = latestUnifiedLoginResult?.user

            // These locals shadow the parameters, so the saved token type and secret come from the
            // server's result. A missing tokenType becomes authtoken, and a missing secret becomes
            // an empty string after an error log.
            val tokenType = latestUnifiedLoginResult?.tokenType?:"authtoken"
            val secret = latestUnifiedLoginResult?.secret ?: run {
                Logger.error("secret SHOULD not empty: tokenType=$tokenType")
                ""
            }

            // Only the user id is saved as JSON: a user with id 42 gives {"id": 42}, and a missing
            // user gives {"id": 0}.
            val meStr = """{"id": ${me?.id?:0}}"""
            AppUserContext.saveUnifiedLoginAccount(tokenType,meStr, secret)

            return@lockWrapper doLoginResult
        }
    }
}
