/*
 * Looks at the return code of a finished request and either hands the result back unchanged or
 * acts on it: it may re-login, reset the encrypted session, show a toast or run the request once
 * more. The intercept method switches on the code. The session-related branches first wait on
 * AuthSessionWarmStarter's recovery gate through awaitWarmGateForSpecialRetCode. If the gate is
 * accepted they retry at once, and if it timed out while recovery is still pending they pass the
 * result through. Otherwise they reject and clear the warm state, which may start auto-login
 * through UrlLoginRetryManager.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.callback.impl

import com.renbenix.obtenix.application.GlobalMessageManager
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.AutoLoginTriggerReason
import com.renbenix.obtenix.client.bothdeviceandphone.security.UrlLoginRetryManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.notLoggedInTriggerReason
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthSessionWarmStarter
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthWarmRecoveryGateResult
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.ISpecialRetCodeInterceptor
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.InterceptResult
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.ServiceUnavailableRetCodeObserver
import com.renbenix.obtenix.ui.toast.ToastManager

class QmRequestSpecialRetCodeInterceptor : ISpecialRetCodeInterceptor {
    /**
     * Each call runs requestMethod at most once, and its possibly null result replaces resultIn in
     * the returned InterceptResult.
     */
    override suspend fun <T> intercept(
        resultIn: WebResult<T>,
        requestContext: UrlBean?,
        requestMethod: suspend () -> WebResult<T>?
    ): InterceptResult<T> {
        val retCode = resultIn.retCode

        // The same id serves as the gate path and as the log tag in every branch below.
        val contextIdStr = UrlBean.getContextIdStr(requestContext)
        when (retCode) {
            1 -> { //登录态 OK
                return InterceptResult(false, resultIn)
            }

            201 -> {
                // The result is never replaced here; only the flag depends on whether an observer
                // is registered for 201.
                val hasHandler = ServiceUnavailableRetCodeObserver.hasHandlerFor(retCode)
                return InterceptResult(hasHandler, resultIn)
            }

            //"未登录"：需要拦截，重新登录后重试请求
            3 -> {
                val urlBean = requestContext
                // A request that is itself the re-login URL returns flagged, with no login or
                // retry, so this branch never starts another re-login from it.
                if (UrlLoginRetryManager.isReloginMetaUrl(urlBean)) {
                    return InterceptResult(true, resultIn)
                }

                val gateResult = awaitWarmGateForSpecialRetCode(retCode, contextIdStr)
                // An accepted gate skips login entirely and goes straight to the retry decision at
                // the end of this branch.
                if (gateResult != AuthWarmRecoveryGateResult.ACCEPTED) {
                    if (shouldPassThroughWarmPendingTimeout(gateResult)) {
                        return InterceptResult(false, resultIn)
                    }
                    val triggeredByWarmReject = AuthSessionWarmStarter.rejectAndClear(retCode, contextIdStr)
                    // Login runs when the warm reject fired, or when the request was made after
                    // the last successful login. A request from before a login that already
                    // succeeded skips login and is only retried.
                    if (triggeredByWarmReject || XjbLoginManager
                            .isUrlContextValidAfterLastLoginSuccess(urlBean)
                    ) {
                        val triggerReason = notLoggedInTriggerReason(triggeredByWarmReject)
                        // The login outcome is only logged; the retry decision below runs whatever
                        // it is.
                        val loginResult = UrlLoginRetryManager.autoLoginRetrySuspend(triggerReason)
                        com.renbenix.obtenix.log.Logger.info("relogin result:$loginResult")

                    } else {
                        com.renbenix.obtenix.log.Logger.info("request timestamp not after login timestamp, skip relogin, retry directly")
                    }
                }
                // Only retryType "disabled" keeps the original result. Any other value, including
                // a null urlBean, runs the request again.
                return if ("disabled" == urlBean?.retryType) {
                    Logger.debug("RETRY_TYPE_DISABLED, skip retry")
                    InterceptResult(true, resultIn)

                } else {
                    InterceptResult(true, requestMethod())
                }
            }

            174 -> {
                val gateResult = awaitWarmGateForSpecialRetCode(retCode, contextIdStr)
                // Only an accepted gate retries here. A warm reject starts auto-login but returns
                // the original result, and any other case passes through unflagged.
                if (gateResult == AuthWarmRecoveryGateResult.ACCEPTED) {
                    return InterceptResult(true, requestMethod())
                }
                if (shouldPassThroughWarmPendingTimeout(gateResult)) {
                    return InterceptResult(false, resultIn)
                }
                if (AuthSessionWarmStarter.rejectAndClear(retCode, contextIdStr)) {
                    UrlLoginRetryManager.autoLoginRetrySuspend(
                        AutoLoginTriggerReason.WARM_REJECTED
                    )
                    Logger.info("retCode:" + retCode + "," + contextIdStr)
                    return InterceptResult(true, resultIn)
                }
                return InterceptResult(false, resultIn)
            }

            6, 10 -> {
                Logger.error("session data error:$retCode")
                val gateResult = awaitWarmGateForSpecialRetCode(retCode, contextIdStr)
                if (gateResult == AuthWarmRecoveryGateResult.ACCEPTED) {
                    return InterceptResult(true, requestMethod())
                }
                if (shouldPassThroughWarmPendingTimeout(gateResult)) {
                    return InterceptResult(false, resultIn)
                }
                // The encrypted session is cleared only when the request came after the last
                // session success, so an older request does not wipe a newer session.
                if (XjbAppEncryptSessionManager.getInstance()
                        .isUrlContextValidAfterLastSessionSuccess(requestContext)
                ) {
                    XjbAppEncryptSessionManager.getInstance().clearAppEncryptedSession()

                } else {
                    Logger.info("request timestamp not after session timestamp, skip reinit")
                }
                val triggeredByWarmReject = AuthSessionWarmStarter.rejectAndClear(retCode, contextIdStr)
                if (triggeredByWarmReject) {
                    UrlLoginRetryManager.autoLoginRetrySuspend(AutoLoginTriggerReason.WARM_REJECTED)
                }

                Logger.info("retCode:" + retCode + "," + contextIdStr)
                // Once the gate is not accepted, this branch never retries, even after auto-login.
                return InterceptResult(true, resultIn)
            }

            12 -> {

                // Warm state and login status are dropped before the broadcast, and the request is
                // not retried.
                AuthSessionWarmStarter.clear(reason = "password_invalid")
                XjbLoginManager.clearUserLoginStatus()
                GlobalMessageManager.sendMsg(3, null)

                Logger.info("retCode:" + retCode + "," + contextIdStr)
                return InterceptResult(true, resultIn)
            }

            170, 171 -> {
                // The request is not retried after the toast; the original result is returned
                // flagged.
                ToastManager.showUiToast("您的版本过低，请升级之后再试")

                Logger.info("retCode:" + retCode + "," + contextIdStr)
                return InterceptResult(true, resultIn)
            }

            else -> return InterceptResult(false, resultIn)
        }
    }

    private suspend fun awaitWarmGateForSpecialRetCode(
        retCode: Int,
        path: String,
    ): AuthWarmRecoveryGateResult {
        // The reason carries the code, so for retCode 3 the gate receives "special_ret_code_3".
        val result = AuthSessionWarmStarter.awaitWarmRecoveryGate(
            path = path,
            reason = "special_ret_code_$retCode"
        )
        Logger.info("auth_session_warm_gate result=$result reason=special_ret_code retCode=$retCode path=$path")
        return result
    }

    private fun shouldPassThroughWarmPendingTimeout(gateResult: AuthWarmRecoveryGateResult): Boolean {
        // Both conditions must hold. A TIMEOUT with no recovery pending falls through to
        // rejectAndClear in the callers.
        return gateResult == AuthWarmRecoveryGateResult.TIMEOUT &&
            AuthSessionWarmStarter.isWarmRecoveryPendingNow()
    }
}

fun isWarmAcceptedResponseCandidate(requestContext: UrlBean?): Boolean {
    return false
}
