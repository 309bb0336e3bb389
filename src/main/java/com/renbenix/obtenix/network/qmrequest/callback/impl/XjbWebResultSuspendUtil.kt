/*
 * Turns an HTTP Response into a typed WebResult and tests whether its retCode is 1. Parsing
 * happens only for HTTP 200. The body is first read as WebResult<Any>. Its data is then written
 * back to JSON and read again into the requested class, so the target type comes from a runtime
 * Class instead of a generic TypeToken. A missing response, a non-200 code or any exception yields
 * null after logging. The retCode is passed to ServiceUnavailableRetCodeObserver before data is
 * converted, so a later conversion failure still notifies it.
 */
package com.renbenix.obtenix.network.qmrequest.callback.impl

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.log.LogSanitizer
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.qmrequest.callback.ServiceUnavailableRetCodeObserver

object XjbWebResultSuspendUtil {

    /**
     * Null comes back for a null response, a non-200 code or a parse error, so each of these gives
     * false.
     */
    fun isResponseRetOK(response: Response?): Boolean {
        val webResult = parseResponse(response)
        return webResult != null && webResult.retCode == 1
    }

    fun isResponseRetOK(webResult: WebResult<*>?): Boolean {
        return webResult != null && webResult.retCode == 1
    }

    fun parseResponse(response: Response?): WebResult<Any>? {
        return parseResponse(response, Any::class.java)
    }

    fun <T> parseResponse(response: Response?, tClass: Class<T>): WebResult<T>? {
        if (response == null) {
            Logger.info("response null")
            return null
        }
        var wr: WebResult<T>? = null
        var stringData: String? = ""
        if (response.httpCode == 200) {
            try {

                val body = response.bodyData
                stringData = body

                // Parsing with Any first is needed because a TypeToken for WebResult<T> cannot
                // carry T at runtime. Gson leaves data as generic maps, lists or primitives here.
                val webResultFromJsonStr: WebResult<Any> = Gson().fromJson(
                    body,
                    object : TypeToken<WebResult<Any>>() {}.type
                )

                val result = WebResult<T>()
                result.retCode = webResultFromJsonStr.retCode
                ServiceUnavailableRetCodeObserver.notifyIfNeeded(result.retCode)
                if (webResultFromJsonStr.data != null) {
                    // The round trip through JSON turns those generic values into an instance of
                    // tClass. A null data field leaves result.data unset.
                    result.data = Gson().fromJson(Gson().toJson(webResultFromJsonStr.data), tClass)
                }
                wr = result
            } catch (e: Exception) {
                val errMsg = e.message
                Logger.error("ex:$errMsg")
                // The body summary and stack trace are logged only when Gson reports a non-object
                // where an object was expected.
                if (errMsg != null && errMsg.contains("Expected BEGIN_OBJECT but was")) {
                    val body = response.bodyData
                    Logger.error(LogSanitizer.responseSummary("parse response", response.httpCode, body))
                    Logger.error(e.stackTraceToString())
                }
                // Only the UTF-8 byte count is logged. stringData is still empty if reading
                // bodyData itself threw.
                Logger.debug("parse response bodyBytes:" + (stringData ?: "").toByteArray(Charsets.UTF_8).size)
                e.printStackTrace()
            }
        } else {
            val stringData = response.bodyData
            Logger.error(LogSanitizer.responseSummary("parse response", response.httpCode, stringData))
        }
        return wr
    }
}
