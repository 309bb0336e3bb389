/*
 * Declares the two suspending calls that TokenActionFactory delegates to, fetching an auth token
 * and verifying one, each returning a nullable reply.
 */
package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils

import android.content.Context
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net.GetAuthTokenResult
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net.VerifyTokenResult

/**
 * 请求token和验证token的逻辑
 */
interface ITokenActionRequest {
    suspend fun getAuthToken(context: Context): GetAuthTokenResult?
    suspend fun verifyToken(context: Context, token: String?): VerifyTokenResult?
}
