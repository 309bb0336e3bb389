/*
 * Builds and sends GET and POST requests in qm2https mode. Each raw call takes the caller's
 * context, or builds a default one for the URL, and appends request feature flags to it. It puts
 * the app's basic info map plus encType=qm2https into the query string and passes the URL to the
 * HTTP client from RequestClientFactory. The typed overloads call the raw ones, parse the Response
 * into a WebResult of the given class, and log a warning whenever retCode is not 1.
 */
package com.renbenix.obtenix.network.qmrequest.util

import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlLogHelper
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestclient.RequestClientFactory

import java.util.LinkedHashMap

object Qm2HttpsRequestUtil {

    /**
     * 需要通过qm2https的取值接口
     */
    suspend fun <T> doGetWithQm2Https(
        urlIn: String,
        tClass: Class<T>,
        requestContext: UrlBean? = null,
        extraParamMap: Map<String, String>? = null,
    ): WebResult<T>? {
        val response = doGetWithQm2Https(
            urlIn = urlIn,
            requestContext = requestContext,
            extraParamMap = extraParamMap,
        )
        val result: WebResult<T>? = XjbWebResultSuspendUtil.parseResponse(response, tClass)
        // A null result also takes this branch, since null != 1, so a missing result is logged as
        // well.
        if (result?.retCode != 1) {
            Logger.warn("retCode:${result?.retCode}," + UrlLogHelper.getUrlStringRobustly(urlIn, requestContext))
        }
        return result
    }

    suspend fun doGetWithQm2Https(
        urlIn: String,
        requestContext: UrlBean? = null,
        extraParamMap: Map<String, String>? = null,
    ): Response? {
        val finalRequestContext: UrlBean = requestContext ?: UrlBean.buildDefaultSuspendRequestContext(urlIn = urlIn)
        appendQm2HttpsGetReqFeatures(finalRequestContext)
        // Extra params are merged after the basic info, so on a shared key the caller's value
        // wins. encType is set afterwards, so callers cannot override it.
        val realParamsMap = WebApiHelper.apiAppBasicInfoAsParamMap
        if (extraParamMap != null) {
            realParamsMap.putAll(extraParamMap)
        }
        realParamsMap["encType"] = "qm2https"
        val actualUrl: String = WebApiHelper.buildWebApiUrlWithQm2HttpsHostAndParams(urlIn, realParamsMap)

        return RequestClientFactory.getHttpRequestClient().doGet(
            url = actualUrl,
            requestContext = finalRequestContext,
        )
    }

    suspend fun <T> doPostWithQm2Https(
        urlIn: String,
        tClass: Class<T>,
        requestContext: UrlBean? = null,
        extraParamMap: Map<String, String>? = null,
    ): WebResult<T>? {
        val response = doPostWithQm2Https(
            urlIn = urlIn,
            requestContext = requestContext,
            extraParamMap = extraParamMap,
        )
        val result: WebResult<T>? = XjbWebResultSuspendUtil.parseResponse(response, tClass)
        // As with GET, this warns on any retCode other than 1, including a null result, and still
        // returns the result unchanged.
        if (result?.retCode != 1) {
            Logger.warn("retCode:${result?.retCode}," + UrlLogHelper.getUrlStringRobustly(urlIn, requestContext))
        }
        return result
    }

    suspend fun doPostWithQm2Https(
        urlIn: String,
        requestContext: UrlBean? = null,
        extraParamMap: Map<String, String>? = null,
    ): Response? {
        val finalRequestContext: UrlBean = requestContext ?: UrlBean.buildDefaultSuspendRequestContext(urlIn = urlIn)
        appendQm2HttpsPostReqFeatures(finalRequestContext)

        // Unlike GET, extra params are not added to the URL; they are sent in the body instead,
        // after filtering.
        val httpParamsMap: MutableMap<String, String> = WebApiHelper.apiAppBasicInfoAsParamMap
        httpParamsMap["encType"] = "qm2https"
        val actualUrl: String = WebApiHelper.buildWebApiUrlWithQm2HttpsHostAndParams(
            urlIn,
            httpParamsMap,
        )
        // 已在url参数中且值相同的项不再放入body
        val httpBodyParamMap = if (extraParamMap != null) {
            val temp = LinkedHashMap<String, String>()
            extraParamMap.forEach {
                // Example: the URL map holds encType=qm2https. Passing encType=qm2https logs the
                // error and drops the key. Passing encType=x also logs the error but keeps x in
                // the body.
                val dupValue = httpParamsMap[it.key]
                if (dupValue != null) {
                    Logger.error("exist duplicate param key:${it.key}")
                }
                if (dupValue != it.value) {
                    temp[it.key] = it.value
                }
            }
            temp
        } else null

        // The body is null when no extra params were given, and an empty map when every extra
        // param matched a URL value.
        return RequestClientFactory.getHttpRequestClient().doPost(
            actualUrl,
            httpBodyParamMap,
            finalRequestContext,
        )
    }

    /**
     * GET adds the maxage0 and authtokenheader flags; POST adds only authtokenheader.
     */
    internal fun appendQm2HttpsGetReqFeatures(urlContext: UrlBean) {
        appendReqFeatures(
            urlContext,
            "maxage0",
            "authtokenheader"
        )
    }

    internal fun appendQm2HttpsPostReqFeatures(urlContext: UrlBean) {
        appendReqFeatures(
            urlContext,
            "authtokenheader"
        )
    }

    /**
     * The result of appendValues on the existing string is written back into the context. A
     * context supplied by the caller is therefore changed for the caller too.
     */
    private fun appendReqFeatures(urlContext: UrlBean, vararg reqFeatures: String) {
        urlContext.reqFeatures = CommaSeparatorStringHelper.appendValues(
            urlContext.reqFeatures,
            *reqFeatures
        )
    }

}
