/*
 * Sends HTTP requests whose single parameter value is AES-encrypted with the key and IV of
 * App.getInst(). There are three paths: a callback-based legacy POST, a coroutine POST and a
 * coroutine GET. Each path appends the auth token header feature to the request context, builds
 * the final URL through WebApiHelper, and hands off to the client from RequestClientFactory. The
 * suspend paths time the call, then build diagnostics, parse the response into tClass and log the
 * diagnostics, in that order.
 */
package com.renbenix.obtenix.network.qmrequest

import com.renbenix.util.CipherUtil
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestclient.RequestClientFactory
import com.renbenix.obtenix.network.qmsdk.handler.LegacyUrlBean
import com.renbenix.obtenix.qmsdk.common.util.App

/**
 * 请求参数使用当前应用AppKey进行加密
 */
object XjbAppEncryptRequestUtil {

    /**
     * The empty int array serves only as a monitor, so concurrent legacy posts are set up and
     * dispatched one at a time.
     */
    private val postLock = intArrayOf() // 请求锁

    @Deprecated("2024.4.19: 后续优先使用suspend版本")
    @JvmStatic
    fun doPostWithAppEncryptLegacy(url: String, paramKey: String?, paramValue: Any?, callback: XjbAppEncryptedResultDataCallbackImpl<*>?) {
        synchronized(postLock) {
            val encValue: String? = encryptParamValue(paramKey, paramValue)
            var callback2 = callback
            if (callback2 == null) {
                // With no callback given, the response is parsed as a String.
                callback2 = XjbAppEncryptedResultDataCallbackImpl(String::class.java) // 默认使用字符串方式获取
            }
            var urlBean = callback2.requestContext
            if (urlBean == null) {
                // A callback without a context gets a fresh LegacyUrlBean tagged "app_encrypted".
                urlBean = LegacyUrlBean("app_encrypted")
            }

            urlBean.url = url
            urlBean.paramKey = paramKey
            urlBean.paramValue = paramValue
            urlBean.timeStamp = System.currentTimeMillis()
            urlBean.callback = callback2
            // Existing features are kept and the flag is appended, so null becomes
            // ",authtokenheader" and "a" becomes "a,authtokenheader". Reusing the same context
            // appends the flag again.
            urlBean.reqFeatures = StringBuilder(urlBean.reqFeatures ?: "")
                .append(",authtokenheader")
                .toString()

            // The context is stored back on the callback, so the callback can reach the URL,
            // parameters and timestamp when the response arrives.
            callback2.requestContext = urlBean
            // URLs without an http host are recorded as their own log keyword.
            if (!WebApiHelper.isHttpHostExist(url)) { // 非http头，单独出日志
                urlBean.urlKeyWordForLogPrint = url
            }

            // Only the exact config string "true" selects the builder that adds app basic info
            // params. Any other value, including null, uses the plain host builder.
            var apiUrl: String = if ("true" == AppConfig.getInstance().appEncryptedApiWithContext) WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(url) else WebApiHelper.buildWebApiUrlWithHostUrl(url)
            // encValue is null when the key or value was null or encryption threw, and it is
            // posted as is.
            RequestClientFactory.getHttpRequestClient().doPost(apiUrl, paramKey, encValue, callback2)
        }
    }

    /**
     * 协程版本的加密post请求
     */
    suspend fun <T: Any> doPostWithAppEncrypt(
        urlIn: String,
        tClass: Class<T>,
        requestContext: UrlBean? = null,
        paramKey: String? = null,
        paramValue: Any? = null
    ): WebResult<T>? {
        // The start time covers encryption, the request and the wait, and feeds elapsedMs in the
        // diagnostics.
        val start = System.currentTimeMillis()
        val encValue: String? = encryptParamValue(paramKey, paramValue)

        // 准备请求上下文
        val urlBean = requestContext ?: UrlBean.buildDefaultSuspendRequestContext(urlIn)
        // The context keeps the unencrypted value; only encValue goes on the wire.
        urlBean.paramKey = paramKey
        urlBean.paramValue = paramValue
        urlBean.reqFeatures = StringBuilder(urlBean.reqFeatures ?: "")
            .append(",authtokenheader")
            .toString()

        // 准备请求URL
        val tag = "false"
        val apiUrl: String = if ("true" == tag) WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(urlIn) else WebApiHelper.buildWebApiUrlWithHostUrl(urlIn)

        // 准备请求参数
        val paramList = mutableMapOf<String, String>()
        // The map stays empty unless both the key and the encrypted value exist, so a failed
        // encryption posts no parameters.
        if (encValue != null && paramKey != null) {
            paramList[paramKey] = encValue
        }

        // 执行请求
        val response = RequestClientFactory.getHttpRequestClient().doPost(apiUrl, paramList, urlBean)

        // 构建诊断信息
        val diagnostics = XjbAppEncryptedResultSuspendUtil.buildDiagnostics(
            urlIn = urlIn,
            requestContext = urlBean,
            elapsedMs = System.currentTimeMillis() - start,
        )

        // 解析响应
        val result = XjbAppEncryptedResultSuspendUtil.parseResponse(response, tClass, diagnostics)

        // 记录诊断日志（如果需要）
        XjbAppEncryptedResultSuspendUtil.logDiagnosticsIfNeeded(result, diagnostics)

        return result
    }

    /**
     * 获取请求，返回值使用AppKey加密
     */
    suspend fun <T: Any> doGetWithAppEncrypt(
        urlIn: String,
        tClass: Class<T>,
        requestContext: UrlBean? = null,
    ): WebResult<T>? {
        val start = System.currentTimeMillis()

        // 准备请求上下文
        val urlBean = requestContext ?: UrlBean.buildDefaultSuspendRequestContext(urlIn)
        urlBean.reqFeatures = StringBuilder(urlBean.reqFeatures ?: "")
            .append(",authtokenheader")
            .toString()

        // 准备请求URL
        val tag = "false"
        val apiUrl: String = if ("true" == tag) WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(urlIn) else WebApiHelper.buildWebApiUrlWithHostUrl(urlIn)

        // 执行请求
        val response = RequestClientFactory.getHttpRequestClient().doGet(apiUrl, urlBean)

        // 构建诊断信息
        val diagnostics = XjbAppEncryptedResultSuspendUtil.buildDiagnostics(
            urlIn = urlIn,
            requestContext = urlBean,
            elapsedMs = System.currentTimeMillis() - start,
        )

        // 解析响应
        val result = XjbAppEncryptedResultSuspendUtil.parseResponse(response, tClass, diagnostics)

        // 记录诊断日志（如果需要）
        XjbAppEncryptedResultSuspendUtil.logDiagnosticsIfNeeded(result, diagnostics)

        return result
    }

    /**
     * 通用加密参数值，用于发送加密请求
     */
    private fun encryptParamValue(paramKey: String?, paramValue: Any?): String? {
        // String values are encrypted as they are; any other object is first serialized to JSON.
        var value: String? = paramValue as? String
        return if (paramKey != null && paramValue != null) {
            try {
                if (value == null) {
                    value = JsonUtils.objectToJson(paramValue)
                }
                // The plaintext is AES-encrypted with the App instance key and IV.
                CipherUtil.makeAESBlock(value, App.getInst().key, App.getInst().iv)
            } catch (e: Exception) {
                // Any exception is logged with the plaintext value and turns into a null result
                // rather than propagating.
                Logger.error("encrypt failed:$value")
                e.printStackTrace()
                null
            }
        } else null
    }
}
