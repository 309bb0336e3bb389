/*
 * Parses raw JSON response strings into typed result objects with Gson. Both methods follow one
 * pattern: null or empty input and any parse exception both return null, so callers must treat
 * missing and malformed responses the same way.
 */
package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net

import android.text.TextUtils
import com.google.gson.Gson
import com.renbenix.obtenix.log.Logger

object ResultUtils {
    @JvmStatic
    fun getAuthTokenResult(result: String?): GetAuthTokenResult? {
        if (TextUtils.isEmpty(result)) {
            return null
        }

        return try {
            Gson().fromJson(result, GetAuthTokenResult::class.java)
        } catch (e: Exception) {
            // Logs a fixed message without the exception details.
            Logger.error("fusion_auth_auth_token_parse_failed reason=exception")
            null
        }
    }

    @JvmStatic
    fun getVerifyTokenResult(result: String?): VerifyTokenResult? {
        if (TextUtils.isEmpty(result)) {
            return null
        }

        return try {
            Gson().fromJson(result, VerifyTokenResult::class.java)
        } catch (e: Exception) {
            Logger.error("fusion_auth_verify_token_parse_failed reason=exception")
            null
        }
    }
}
