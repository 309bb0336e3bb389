/*
 * Restores a warm login session after startup by rebinding the restored session id and then
 * checking it with a test-connect request. Transient failures are retried, and hard rejections
 * fall back to auto-login. The entry point first waits a bounded startup delay, then loops up to
 * maxAttempts. Each attempt calls rebindProvider and, only when that is accepted,
 * testConnectProvider. The classify functions map both results to AuthWarmRecoveryResult outcomes
 * that decide between success, a delayed retry and rejection. The restored session id from
 * AuthSessionWarmStarter is read again before each attempt and after each wait, so a changed
 * session ends the run.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.AppEncryptedSessionWarmRebindResult
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.AutoLoginTriggerReason
import com.renbenix.obtenix.client.bothdeviceandphone.security.UrlLoginRetryManager
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.requestservice.auth.LoginSessionRequestService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

object AuthSessionWarmRebindCoordinator {

    private const val PATH = "warm_rebind"
    /**
     * Blocks concurrent runs: compareAndSet claims the flag on entry and the finally block clears
     * it, so a second caller returns false at once instead of waiting.
     */
    private val isRunning = AtomicBoolean(false)

    /**
     * Default rebind call, replaceable in tests. If it throws, the exception becomes a failed
     * result with reason exception_<SimpleName>, which classifyRebindResult treats as Retryable
     * because that reason is not in its reject list.
     */
    internal var rebindProvider: suspend (String) -> AppEncryptedSessionWarmRebindResult = { sessionId ->
        XjbAppEncryptSessionManager.warmRebindRestoredSessionSuspend(sessionId)
    }

    /**
     * A null response and a thrown exception both end up as null, which classifyTestConnectResult
     * turns into Retryable response_missing.
     */
    internal var testConnectProvider: suspend () -> WebResult<Any>? = {
        LoginSessionRequestService().requestWarmSessionTestConnectRawSuspend()
    }

    /**
     * Invoked only when rejectAndClear returns true; its Boolean result is not used.
     */
    internal var autoLoginProvider: suspend () -> Boolean = {
        UrlLoginRetryManager.autoLoginRetrySuspend(AutoLoginTriggerReason.WARM_REJECTED)
    }

    /**
     * Values below 1 are coerced to 1 wherever this is read, so zero or a negative value still
     * gives one attempt.
     */
    internal var maxAttempts: Int = 3

    /**
     * Receives the attempt number that just failed and the retry reason. The default ignores the
     * reason, so a retry after attempt 1 waits 500 ms and after attempt 2 or later waits 1500 ms.
     */
    internal var retryDelayMsProvider: (Int, String) -> Long = { attempt, _ ->
        if (attempt <= 1) {
            500L
        } else {
            1500L
        }
    }

    /**
     * Whatever this returns is clamped to 0..30000 ms in delayBeforeStartupRebind.
     */
    internal var startupRebindDelayMsProvider: () -> Long = {
        AuthSessionWarmStarter.computeStartupRebindJitterMs()
    }

    /**
     * Returns true only when rebind and test-connect are both accepted for the same restored
     * session. Every skip, abort, rejection or exhausted retry returns false.
     */
    suspend fun rebindAndTestConnectWarmSessionIfNeeded(): Boolean {
        if (!AuthWarmConfig.authWarmRecoveryV2Enabled) {
            Logger.info("auth_session_warm_rebind result=skip reason=recovery_disabled")
            return false
        }
        // The early returns above happen before the flag is taken. From here on, the finally block
        // releases it on every exit path.
        if (!isRunning.compareAndSet(false, true)) {
            Logger.info("auth_session_warm_rebind result=skip reason=already_running")
            return false
        }

        try {
            val sessionId = AuthSessionWarmStarter.restoredSessionIdForWarmRebind()
            if (sessionId.isNullOrBlank()) {
                Logger.info("auth_session_warm_rebind result=skip reason=no_restored_session")
                return false
            }
            // The startup delay can be up to 30 seconds, so the session is compared again after
            // it, and a mismatch aborts before any rebind is sent.
            if (!delayBeforeStartupRebind(sessionId)) {
                Logger.info(
                    "auth_session_warm_rebind result=abort reason=session_changed_after_startup_delay " +
                        "sessionHash=${AuthSessionSnapshotStore.shortHash(sessionId)}",
                )
                return false
            }

            val totalAttempts = maxAttempts.coerceAtLeast(1)
            var lastRetryReason = "unknown"
            // With maxAttempts 3, a Retryable on attempt 1 waits 500 ms and one on attempt 2 waits
            // 1500 ms. A Retryable on attempt 3 goes to handleRetryableExhausted without another
            // wait.
            for (attempt in 1..totalAttempts) {
                // Checked again at the top of each attempt, so no rebind is sent for a session
                // that is no longer the restored one.
                if (AuthSessionWarmStarter.restoredSessionIdForWarmRebind() != sessionId) {
                    Logger.info(
                        "auth_session_warm_recovery result=abort reason=session_changed " +
                            "attempt=$attempt sessionHash=${AuthSessionSnapshotStore.shortHash(sessionId)}",
                    )
                    return false
                }

                val rebindResult = runCatching {
                    rebindProvider(sessionId)
                }.getOrElse {
                    AppEncryptedSessionWarmRebindResult(
                        isSuccess = false,
                        reason = "exception_${it.javaClass.simpleName}",
                        expectedSessionHash = AuthSessionSnapshotStore.shortHash(sessionId),
                    )
                }

                // Only Accepted falls through to the test-connect step; every other branch either
                // returns or continues to the next attempt.
                val rebindResultDecision = classifyRebindResult(rebindResult)
                when (rebindResultDecision) {
                    is AuthWarmRecoveryResult.Accepted -> {
                        logRebindResult(attempt, rebindResult, rebindResultDecision)
                    }

                    is AuthWarmRecoveryResult.Rejected -> {
                        logRebindResult(attempt, rebindResult, rebindResultDecision)
                        rejectAndFallback("rebind_${rebindResultDecision.reason}", attempt)
                        return false
                    }

                    is AuthWarmRecoveryResult.Retryable -> {
                        logRebindResult(attempt, rebindResult, rebindResultDecision)
                        lastRetryReason = "rebind_${rebindResultDecision.reason}"
                        // On the last attempt the run stops here. Unlike rejectAndFallback, this
                        // path clears nothing and does not start auto-login.
                        if (attempt >= maxAttempts.coerceAtLeast(1)) {
                            handleRetryableExhausted(lastRetryReason, attempt)
                            return false
                        }
                        // delayBeforeRetry returns false if the session changed before or after
                        // the wait, which ends the run without another attempt.
                        if (!delayBeforeRetry(attempt, lastRetryReason, sessionId)) return false
                        continue
                    }

                    is AuthWarmRecoveryResult.FallbackScheduled -> {
                        logRebindResult(attempt, rebindResult, rebindResultDecision)
                        rejectAndFallback("rebind_${rebindResultDecision.reason}", attempt)
                        return false
                    }
                }

                // Carries the rebind's own reason into markAcceptedByRebindAndTestConnect, with
                // accepted as the default.
                val rebindReason = (rebindResultDecision as? AuthWarmRecoveryResult.Accepted)?.reason ?: "accepted"
                // A thrown exception becomes null here, which is classified as Retryable
                // response_missing.
                val testConnectResult = runCatching {
                    testConnectProvider()
                }.getOrNull()
                when (val testConnectDecision = classifyTestConnectResult(testConnectResult)) {
                    is AuthWarmRecoveryResult.Accepted -> {
                        logTestConnectResult(attempt, testConnectResult, testConnectDecision)
                        AuthSessionWarmStarter.markAcceptedByRebindAndTestConnect(
                            path = PATH,
                            rebindResult = rebindReason,
                            testConnectResult = testConnectDecision.reason,
                        )
                        Logger.info(
                            "auth_session_warm_recovery finalResult=accepted attempt=$attempt " +
                                "sessionHash=${AuthSessionSnapshotStore.shortHash(sessionId)}",
                        )
                        return true
                    }

                    is AuthWarmRecoveryResult.Rejected -> {
                        logTestConnectResult(attempt, testConnectResult, testConnectDecision)
                        rejectAndFallback("testconnect_${testConnectDecision.reason}", attempt)
                        return false
                    }

                    is AuthWarmRecoveryResult.Retryable -> {
                        // No continue is needed because this is the end of the loop body. The next
                        // attempt starts again from rebind, not from test-connect alone.
                        logTestConnectResult(attempt, testConnectResult, testConnectDecision)
                        lastRetryReason = "testconnect_${testConnectDecision.reason}"
                        if (attempt >= maxAttempts.coerceAtLeast(1)) {
                            handleRetryableExhausted(lastRetryReason, attempt)
                            return false
                        }
                        if (!delayBeforeRetry(attempt, lastRetryReason, sessionId)) return false
                    }

                    is AuthWarmRecoveryResult.FallbackScheduled -> {
                        logTestConnectResult(attempt, testConnectResult, testConnectDecision)
                        rejectAndFallback("testconnect_${testConnectDecision.reason}", attempt)
                        return false
                    }
                }
            }

            handleRetryableExhausted(lastRetryReason, maxAttempts)
            return false
        } finally {
            isRunning.set(false)
        }
    }

    /**
     * Clears the restored candidate through rejectAndClear. Only if that returns true does it log
     * the fallback and start auto-login; otherwise nothing else happens.
     */
    private suspend fun rejectAndFallback(reason: String, attempt: Int) {
        if (AuthSessionWarmStarter.rejectAndClear(reason, PATH)) {
            Logger.info(
                "auth_session_warm_recovery finalResult=fallback_scheduled " +
                    "attempt=$attempt reason=$reason",
            )
            autoLoginProvider()
        }
    }

    /**
     * Only logs. It neither clears the session nor triggers auto-login, which leaves the candidate
     * in place.
     */
    private suspend fun handleRetryableExhausted(reason: String, attempt: Int) {
        Logger.info(
            "auth_session_warm_recovery finalResult=pending_retry attempt=$attempt " +
                "reason=${reason}_retry_exhausted action=keep_candidate_for_network_or_startup_retry",
        )
    }

    /**
     * Checks the session before waiting, so no delay is spent on a stale session. It checks again
     * after the wait and returns true only if the same session is still restored.
     */
    private suspend fun delayBeforeRetry(
        attempt: Int,
        reason: String,
        expectedSessionId: String,
    ): Boolean {
        if (AuthSessionWarmStarter.restoredSessionIdForWarmRebind() != expectedSessionId) {
            Logger.info(
                "auth_session_warm_recovery result=retry_skip reason=session_changed " +
                    "attempt=$attempt retryReason=$reason",
            )
            return false
        }
        // Clamped at zero, so a negative provider value skips the wait, and the log shows the
        // clamped number.
        val delayMs = retryDelayMsProvider(attempt, reason).coerceAtLeast(0L)
        Logger.info(
            "auth_session_warm_recovery result=retry_scheduled attempt=$attempt " +
                "nextAttempt=${attempt + 1} reason=$reason delayMs=$delayMs",
        )
        if (delayMs > 0L) {
            delay(delayMs)
        }
        return AuthSessionWarmStarter.restoredSessionIdForWarmRebind() == expectedSessionId
    }

    /**
     * Records the chosen delay and the start with AuthSessionWarmStarter around the wait. Both
     * marks are written even when the delay is 0. It then reports whether the restored session is
     * unchanged.
     */
    private suspend fun delayBeforeStartupRebind(expectedSessionId: String): Boolean {
        val delayMs = startupRebindDelayMsProvider()
            .coerceIn(0L, 30_000L)
        AuthSessionWarmStarter.markStartupRebindDelayed(delayMs, PATH)
        if (delayMs > 0L) {
            delay(delayMs)
        }
        AuthSessionWarmStarter.markStartupRebindStarted(PATH)
        return AuthSessionWarmStarter.restoredSessionIdForWarmRebind() == expectedSessionId
    }

    /**
     * A success is accepted with its own reason. For ret_not_success the retCode decides the
     * outcome, the four listed reasons are Rejected, and any other reason, including exception_
     * ones, is Retryable.
     */
    private fun classifyRebindResult(
        result: AppEncryptedSessionWarmRebindResult,
    ): AuthWarmRecoveryResult {
        if (result.isSuccess) {
            return AuthWarmRecoveryResult.Accepted(result.reason)
        }
        return when (result.reason) {
            "ret_not_success" -> classifyRetCodeFailure(result.retCode, result.reason)
            "expected_session_missing",
            "returned_session_mismatch",
            "param_build_failed",
            "current_session_mismatch",
            -> AuthWarmRecoveryResult.Rejected(result.reason)
            else -> AuthWarmRecoveryResult.Retryable(result.reason)
        }
    }

    /**
     * retCode 1 is success and 0 is read as a missing code to retry. Anything else goes to
     * classifyRetCodeFailure with reason ret_not_success, so retCode 6 gives
     * Rejected(ret_not_success_6) and 500 gives Retryable(ret_not_success_500).
     */
    private fun classifyTestConnectResult(
        result: WebResult<Any>?,
    ): AuthWarmRecoveryResult {
        if (result == null) {
            return AuthWarmRecoveryResult.Retryable("response_missing")
        }
        val retCode = result.retCode
        return when (retCode) {
            0 -> AuthWarmRecoveryResult.Retryable("ret_code_missing")
            1 -> AuthWarmRecoveryResult.Accepted("app_testconnect_success")
            else -> classifyRetCodeFailure(retCode, "ret_not_success")
        }
    }

    /**
     * Codes 3, 6, 10 and 174 are Rejected with the code appended. Null or 0 are Retryable with
     * suffix _ret_missing, and any other code is Retryable with the code appended.
     */
    private fun classifyRetCodeFailure(
        retCode: Int?,
        reason: String,
    ): AuthWarmRecoveryResult {
        return when (retCode) {
            3, 6, 10, 174 -> AuthWarmRecoveryResult.Rejected(
                "${reason}_$retCode",
            )
            null, 0 -> AuthWarmRecoveryResult.Retryable("${reason}_ret_missing")
            else -> AuthWarmRecoveryResult.Retryable("${reason}_$retCode")
        }
    }

    private fun logRebindResult(
        attempt: Int,
        result: AppEncryptedSessionWarmRebindResult,
        decision: AuthWarmRecoveryResult,
    ) {
        // The retCode field is added only when present. finalResult logs the decision's class
        // simple name.
        val retCodePart = result.retCode?.let { " retCode=$it" }.orEmpty()
        Logger.info(
            "auth_session_warm_rebind result=${if (result.isSuccess) "success" else "fail"} " +
                "attempt=$attempt reason=${result.reason} finalResult=${decision.javaClass.simpleName}" +
                "$retCodePart sessionHash=${result.expectedSessionHash} " +
                "returnedHash=${result.returnedSessionHash ?: ""}",
        )
    }

    private fun logTestConnectResult(
        attempt: Int,
        result: WebResult<Any>?,
        decision: AuthWarmRecoveryResult,
    ) {
        // The result can be null here (response_missing), so retCode is read through safe calls.
        val retCodePart = result?.retCode?.let { " retCode=$it" }.orEmpty()
        val outcome = when (decision) {
            is AuthWarmRecoveryResult.Accepted -> "success"
            else -> "fail"
        }
        // The when is used as an expression without else, so it must cover every subtype of
        // AuthWarmRecoveryResult, each of which carries a reason.
        val reason = when (decision) {
            is AuthWarmRecoveryResult.Accepted -> decision.reason
            is AuthWarmRecoveryResult.Retryable -> decision.reason
            is AuthWarmRecoveryResult.Rejected -> decision.reason
            is AuthWarmRecoveryResult.FallbackScheduled -> decision.reason
        }
        Logger.info(
            "auth_session_warm_verify result=$outcome policy=rebind_and_app_testconnect attempt=$attempt " +
                "reason=$reason finalResult=${decision.javaClass.simpleName}$retCodePart path=$PATH",
        )
    }

    /**
     * Clears the run flag and restores every provider and maxAttempts to the same defaults as
     * their initializers. The defaults are written twice, so a change to one copy must be made in
     * the other.
     */
    internal fun resetForTest() {
        isRunning.set(false)
        rebindProvider = { sessionId ->
            XjbAppEncryptSessionManager.warmRebindRestoredSessionSuspend(sessionId)
        }
        testConnectProvider = {
            LoginSessionRequestService().requestWarmSessionTestConnectRawSuspend()
        }
        autoLoginProvider = {
            UrlLoginRetryManager.autoLoginRetrySuspend(AutoLoginTriggerReason.WARM_REJECTED)
        }
        maxAttempts = 3
        retryDelayMsProvider = { attempt, _ ->
            if (attempt <= 1) {
                500L
            } else {
                1500L
            }
        }
        startupRebindDelayMsProvider = {
            AuthSessionWarmStarter.computeStartupRebindJitterMs()
        }
    }
}
