/*
 * Holds the outcome of one auth-token fetch as a value: whether it succeeded, the token, a reason
 * string, the elapsed time, and an optional return code and request id. The success and failure
 * factories fix how these fit together, so success always carries reason ok and failure always
 * carries a null token. fromAuthTokenResult turns a network reply into one of these and picks the
 * reason from what the reply lacks.
 */
package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils

import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net.GetAuthTokenResult

data class FusionAuthTokenFetchResult(
    val success: Boolean,
    val token: String?,
    val reason: String,
    val elapsedMs: Long,
    val retCode: String? = null,
    val requestId: String? = null,
) {
    /**
     * Computed on each read, so it always matches token; it is false for every failure because
     * token is null there.
     */
    val tokenPresent: Boolean
        get() = !token.isNullOrBlank()

    companion object {
        const val REASON_OK = "ok"
        const val REASON_ALREADY_IN_GET_TOKEN = "already_in_get_token"
        const val REASON_AUTH_RESULT_NULL = "auth_result_null"
        const val REASON_MODEL_BLANK = "model_blank"
        const val REASON_EXCEPTION = "exception"
        const val REASON_CALLBACK_WAIT_TIMEOUT = "callback_wait_timeout"

        fun success(
            token: String,
            elapsedMs: Long,
            retCode: String? = null,
            requestId: String? = null,
        ): FusionAuthTokenFetchResult {
            return FusionAuthTokenFetchResult(
                success = true,
                token = token,
                reason = REASON_OK,
                elapsedMs = elapsedMs,
                retCode = retCode,
                requestId = requestId,
            )
        }

        fun failure(
            reason: String,
            elapsedMs: Long,
            retCode: String? = null,
            requestId: String? = null,
        ): FusionAuthTokenFetchResult {
            return FusionAuthTokenFetchResult(
                success = false,
                token = null,
                reason = reason,
                elapsedMs = elapsedMs,
                retCode = retCode,
                requestId = requestId,
            )
        }

        fun fromAuthTokenResult(
            authTokenResult: GetAuthTokenResult?,
            elapsedMs: Long,
            requestId: String? = null,
        ): FusionAuthTokenFetchResult {
            // A missing reply has no code or request id of its own, so only the caller's requestId
            // is kept.
            if (authTokenResult == null) {
                return failure(
                    reason = REASON_AUTH_RESULT_NULL,
                    elapsedMs = elapsedMs,
                    requestId = requestId,
                )
            }

            // An explicit requestId wins over the reply's own: passing "abc" when the reply holds
            // "xyz" gives "abc".
            val resolvedRequestId = requestId ?: authTokenResult.requestId
            val token = authTokenResult.model
            // A null or whitespace-only model counts as no token, but the reply's code is still
            // copied into the failure.
            if (token.isNullOrBlank()) {
                return failure(
                    reason = REASON_MODEL_BLANK,
                    elapsedMs = elapsedMs,
                    retCode = authTokenResult.code,
                    requestId = resolvedRequestId,
                )
            }

            return success(
                token = token,
                elapsedMs = elapsedMs,
                retCode = authTokenResult.code,
                requestId = resolvedRequestId,
            )
        }
    }
}
