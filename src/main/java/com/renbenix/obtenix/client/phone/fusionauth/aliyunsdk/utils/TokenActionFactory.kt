/*
 * Runs token fetch and verify through a pluggable actionRequest, which must be assigned first. At
 * most one call of each kind runs at a time, and an overlapping call is turned away instead of
 * waiting. fetchToken wraps the raw reply in a FusionAuthTokenFetchResult, can store a successful
 * token in GlobalInfoManager, and logs each outcome. verifyToken returns the raw reply.
 */
package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils

import android.content.Context
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.GlobalInfoManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net.VerifyTokenResult
import com.renbenix.obtenix.log.Logger
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.ranges.coerceAtLeast

/**
 * 向服务器请求token和服务器验证token的Factory
 */
object TokenActionFactory {

    lateinit var actionRequest: ITokenActionRequest
    private val isGetToken = AtomicBoolean(false)
    private val isVerifyToken = AtomicBoolean(false)

    @JvmStatic
    suspend fun getToken(mContext: Context) {
        fetchToken(mContext)
    }

    @JvmStatic
    suspend fun fetchToken(
        mContext: Context,
        requestId: String = UUID.randomUUID().toString(),
        writeGlobalOnSuccess: Boolean = true,
    ): FusionAuthTokenFetchResult {
        val startTime = System.currentTimeMillis()
        // Only the caller that flips the flag from false to true goes on; a losing caller returns
        // before the try, so it never clears the flag held by the running call.
        if (!isGetToken.compareAndSet(false, true)) {
            return FusionAuthTokenFetchResult.failure(
                reason = FusionAuthTokenFetchResult.REASON_ALREADY_IN_GET_TOKEN,
                elapsedMs = elapsedSince(startTime),
                requestId = requestId,
            ).also(::logFetchResult)
        }
        val result = try {
            val authTokenResult = actionRequest.getAuthToken(mContext)
            FusionAuthTokenFetchResult.fromAuthTokenResult(
                authTokenResult = authTokenResult,
                elapsedMs = elapsedSince(startTime),
                requestId = requestId,
            ).also {
                // With writeGlobalOnSuccess false the caller still gets the token, but the global
                // is left unchanged.
                if (writeGlobalOnSuccess && it.success && !it.token.isNullOrBlank()) {
                    GlobalInfoManager.token = it.token
                }
                logFetchResult(it)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FusionAuthTokenFetchResult.failure(
                reason = FusionAuthTokenFetchResult.REASON_EXCEPTION,
                elapsedMs = elapsedSince(startTime),
                requestId = requestId,
            ).also(::logFetchResult)
        } finally {
            // Clearing the flag in finally keeps one failed or cancelled fetch from blocking every
            // later fetch.
            isGetToken.set(false)
        }
        return result
    }

    @JvmStatic
    suspend fun verifyToken(mContext: Context, token: String): VerifyTokenResult? {
        // An overlapping verify is logged and gets null without reaching actionRequest.
        if (!isVerifyToken.compareAndSet(false, true)) {
            Logger.error("already in verifyToken")
            return null
        }
        try {
            val request = actionRequest
            return request.verifyToken(mContext, token)
        } finally {
            isVerifyToken.set(false)
        }
    }

    private fun elapsedSince(startTimeMs: Long): Long {
        // Clamped because the wall clock can be set back: a start of 1000 and a current time of
        // 990 give 0, not -10.
        return (System.currentTimeMillis() - startTimeMs).coerceAtLeast(0L)
    }

    private fun logFetchResult(result: FusionAuthTokenFetchResult) {
        val logMessage = "fusion_auth_token_fetch_result requestId=${result.requestId} " +
            "success=${result.success} reason=${result.reason} retCode=${result.retCode} " +
            "elapsedMs=${result.elapsedMs} tokenPresent=${result.tokenPresent}"
        // Successes are logged at info and failures at error; the log line reports tokenPresent
        // but never the token itself.
        if (result.success) {
            Logger.info(logMessage)
        } else {
            Logger.error(logMessage)
        }
    }
}
