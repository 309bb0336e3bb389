/*
 * Three suspend calls, each sending an HTTP GET to a fixed web API path and parsing the reply into
 * a WebResult. Each starts from WebApiHelper's app basic info parameter map and adds the caller's
 * app id as "identity", the api key as "secret" and tokenType "apikey". It then builds the URL
 * from the path and those parameters and sends it through the client from RequestClientFactory.
 * Each call builds its own request context from the finished URL, and the class keeps no state
 * between calls.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.factory

import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.api.bean.FactorySerialNewAssignResult
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestclient.RequestClientFactory

class FactorySerialRequestService {

    /**
     * Requests a new serial assignment and parses the body as FactorySerialNewAssignResult; the
     * result is nullable because parseResponse's result is returned as is.
     */
    suspend fun requestNewAssignSuspend(
        appId: String,
        apiKey: String,
        expectedSerialNum: String?
    ): WebResult<FactorySerialNewAssignResult>? {
        val paramInfoMap = WebApiHelper.apiAppBasicInfoAsParamMap

        paramInfoMap["identity"] = appId
        paramInfoMap["secret"] = apiKey
        paramInfoMap["tokenType"] = "apikey"

        // Null, empty and whitespace-only values such as "  " all leave the parameter out rather
        // than sending a blank expectedSerialNum.
        if (!expectedSerialNum.isNullOrBlank()) {
            paramInfoMap["expectedSerialNum"] = expectedSerialNum
        }

        val requestUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndParams("/web/api/qmfactory/serial/serialassignment/newassign", paramInfoMap)
        // The context is built from the full URL, query parameters included, which is the same
        // string passed to doGet, so both describe one request.
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(requestUrl)
        val httpClient = RequestClientFactory.getHttpRequestClient()
        val httpResp = httpClient.doGet(requestUrl, requestContext)
        return XjbWebResultSuspendUtil.parseResponse(httpResp, FactorySerialNewAssignResult::class.java)
    }

    /**
     * Sends the same parameters as requestNewAssignSuspend, including the optional
     * expectedSerialNum, to a different path; the body is parsed as Any, so callers get no typed
     * fields.
     */
    suspend fun requestAssignTestSuspend(
        appId: String,
        apiKey: String,
        expectedSerialNum: String?
    ): WebResult<Any>? {
        val paramInfoMap = WebApiHelper.apiAppBasicInfoAsParamMap

        paramInfoMap["identity"] = appId
        paramInfoMap["secret"] = apiKey
        paramInfoMap["tokenType"] = "apikey"

        if (!expectedSerialNum.isNullOrBlank()) {
            paramInfoMap["expectedSerialNum"] = expectedSerialNum
        }

        val requestUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndParams("/web/api/qmfactory/serial/serialassignment/assigntestt", paramInfoMap)
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(requestUrl)
        val httpClient = RequestClientFactory.getHttpRequestClient()
        val httpResp = httpClient.doGet(requestUrl, requestContext)
        return XjbWebResultSuspendUtil.parseResponse(httpResp, Any::class.java)
    }

    /**
     * Sends only the app id and api key credentials, with no serial number parameter, to check the
     * key; the body is parsed as Any.
     */
    suspend fun requestApiKeyTestSuspend(
        appId: String,
        apiKey: String
    ): WebResult<Any>? {
        val paramInfoMap = WebApiHelper.apiAppBasicInfoAsParamMap

        paramInfoMap["identity"] = appId
        paramInfoMap["secret"] = apiKey
        paramInfoMap["tokenType"] = "apikey"

        val requestUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndParams("/web/api/qmfactory/serial/apikey/test", paramInfoMap)
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(requestUrl)
        val httpClient = RequestClientFactory.getHttpRequestClient()
        val httpResp = httpClient.doGet(requestUrl, requestContext)
        return XjbWebResultSuspendUtil.parseResponse(httpResp, Any::class.java)
    }
}
