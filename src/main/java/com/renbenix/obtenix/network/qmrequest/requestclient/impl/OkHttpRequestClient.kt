/*
 * Sends form POSTs, GETs, multipart uploads and PUT uploads through OkHttp in two styles: a
 * callback path that enqueues the call and reports through IHttpCallback, and a suspend path that
 * returns a Response, or null on failure. Both paths pick a client from the request context, may
 * add max-age-0 cache control and a session header, and log a sanitized URL summary. Failures of
 * the call itself trigger an HA check unless the context disables it. The internal constructor can
 * replace the call factory and HA trigger used by the suspend path; the public one passes null for
 * both, so the defaults are used.
 */
package com.renbenix.obtenix.network.qmrequest.requestclient.impl

import android.text.TextUtils
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.log.LogSanitizer
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.balanceha.HaCheckManager
import com.renbenix.obtenix.network.http.IHttpCallback
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.okhttp.OkhttpClientFactory
import com.renbenix.obtenix.network.qmrequest.requestclient.IHttpRequestClient
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * When callFactory or haTrigger is null, createCall and triggerHaCheck fall back to
 * OkhttpClientFactory clients and HaCheckManager.
 */
class OkHttpRequestClient internal constructor(
    private val callFactory: ((okhttp3.Request) -> okhttp3.Call)?,
    private val haTrigger: (() -> Unit)?,
) : IHttpRequestClient {
    constructor() : this(null, null)

    @Deprecated(message = "2024.10.17: 请优先使用doPost() suspend版本")
    override fun doPost(url: String, paramKey: String?, paramValue: String?, httpCallback: IHttpCallback?) {
        try {
            // A form body is built only when both key and value are non-null; otherwise
            // doPostByHttpClient never calls post(), so OkHttp's default GET is sent.
            val body = if (paramKey != null && paramValue != null) {
                FormBody.Builder()
                    .add(paramKey, paramValue)
                    .build()
            } else {
                null
            }
            doPostByHttpClient(url, body, httpCallback)
        } catch (ex: Exception) {
            Logger.error("ex:${ex.message}")
            ex.printStackTrace()
            httpCallback?.onFailure(ex)
        }
    }

    override suspend fun doPost(
        url: String,
        paramsMap: Map<String, String>?,
        requestContext: UrlBean?,
    ): Response? {
        // Unlike the callback version, this always sends a POST, with an empty form when paramsMap
        // is null or empty.
        var body: okhttp3.RequestBody?
        // 构建表单参数
        val requestBodyBuilder = FormBody.Builder()

        //添加参数
        if (!paramsMap.isNullOrEmpty()) {
            for ((key, value) in paramsMap) {
                requestBodyBuilder.add(key, value)
            }
        }
        body = requestBodyBuilder.build()

        // 调用okhttp的post方法
        return doRequestByHttpClientAsSuspend(Request.Builder().url(url).post(body), url, requestContext)
    }

    override suspend fun doGet(
        url: String,
        requestContext: UrlBean?,
    ): Response? = doRequestByHttpClientAsSuspend(Request.Builder().url(url).get(), url, requestContext)

    override suspend fun doUploadFile(
        url: String,
        file: File,
        paramsMap: Map<String, String>?,
        requestContext: UrlBean?,
    ): Response? {
        val fileName = file.name
        // The file is streamed when OkHttp writes the body, not read here.
        val body = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())

        // The file part is named "file" and comes first; extra fields follow as text parts in map
        // iteration order.
        val multipartBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", fileName, body)

        //添加其他参数
        if (!paramsMap.isNullOrEmpty()) {
            for ((key, value) in paramsMap) {
                multipartBuilder.addFormDataPart(key, value)
            }
        }

        val requestBody = multipartBuilder.build()
        
        // 创建OkHttp请求
        var okHttpRequestBuilder = Request.Builder()
            .url(url)
            .post(requestBody)
            
        return doRequestByHttpClientAsSuspend(okHttpRequestBuilder, url, requestContext)
    }
    
    override suspend fun doPutFile(
        url: String,
        file: File,
        contentType: String?,
        requestContext: UrlBean?,
    ): Response? {
        // 创建请求体
        val mediaType = (contentType ?: "application/octet-stream").toMediaTypeOrNull()
        // A null contentType becomes application/octet-stream; a string toMediaTypeOrNull cannot
        // parse yields a body without a content type.
        val requestBody = file.asRequestBody(mediaType)
        
        // 创建请求
        var requestBuilder = Request.Builder()
            .url(url)
            .put(requestBody)
        
        // Logs the contentType argument as given, so a null argument shows as "null" even though
        // octet-stream is sent.
        Logger.info("开始PUT上传文件: ${file.name}, 大小: ${file.length()}, 类型: $contentType")
        
        // 发送请求
        return doRequestByHttpClientAsSuspend(requestBuilder, url, requestContext)
    }
    
    override suspend fun doPutBytes(
        url: String,
        bytes: ByteArray,
        contentType: String?,
        requestContext: UrlBean?,
    ): Response? {
        // 创建请求体
        val mediaType = (contentType ?: "application/octet-stream").toMediaTypeOrNull()
        val requestBody = bytes.toRequestBody(mediaType)
        
        // 创建请求
        var requestBuilder = Request.Builder()
            .url(url)
            .put(requestBody)
        
        Logger.info("开始PUT上传内存内容: 大小: ${bytes.size}, 类型: $contentType")
        
        // 发送请求
        return doRequestByHttpClientAsSuspend(requestBuilder, url, requestContext)
    }

    /**
     * Branch order matters: the max-age-0 feature wins even on device-like or phone apps, which
     * would otherwise get the legacy client.
     */
    protected fun getOkHttpClient(requestContext: UrlBean?): OkHttpClient = when {
        requestContext?.isReqFeatureCacheMaxAge0Enabled() == true -> OkhttpClientFactory.getOkHttpClientCacheInstance()
        AppInfoContextHelper.isAppEndDeviceLike() || AppInfoContextHelper.isAppEndPhone() ->
            OkhttpClientFactory.getLegacyOkHttpClient()
        else -> OkhttpClientFactory.getOkHttpClientDefaultInstance()
    }

    /**
     * An injected factory takes precedence, and requestContext is then ignored; only the suspend
     * path uses this.
     */
    internal fun createCall(
        requestContext: UrlBean?,
        request: okhttp3.Request,
    ): okhttp3.Call = callFactory?.invoke(request) ?: getOkHttpClient(requestContext).newCall(request)

    internal fun triggerHaCheck() {
        // invoke() returns Unit, which is never null, so the elvis branch runs only when no
        // trigger was injected.
        haTrigger?.invoke() ?: HaCheckManager.triggerHaCheck()
    }

    /**
     * With a null body the builder keeps its default GET method.
     */
    private fun doPostByHttpClient(url: String, formBody: okhttp3.RequestBody?, httpCallback: IHttpCallback?) {
        val requestBuilder = Request.Builder().url(url)
        if (formBody != null) {
            requestBuilder.post(formBody)
        }

        doRequestByHttpClient(requestBuilder, url, httpCallback)
    }

    private fun buildDebugBodyLog(urlPath: String, bodyStr: String?): String {
        // Matching ignores case, so a path containing "BoxApp/MarketConfigGet" gets ",
        // reason=noisy_url" appended.
        val isTerminalNoise = NOISY_LOG_URL_KEYWORDS.any { urlPath.contains(it, ignoreCase = true) }
        val reason = if (isTerminalNoise) ", reason=noisy_url" else ""
        return "DEBUG, ${LogSanitizer.responseSummary(urlPath, null, bodyStr)}$reason"
    }

    private companion object {
        private val NOISY_LOG_URL_KEYWORDS = listOf(
            "boxapp/marketconfigget",
        )
    }
    private fun doGetByHttpClient(url: String, httpCallback: IHttpCallback?) {
        doRequestByHttpClient(Request.Builder().url(url).get(), url, httpCallback)
    }
    
    /**
     * Two catch layers: the outer one covers URL parsing and header setup and returns null without
     * an HA check; the inner one covers building and running the call and does trigger one.
     * CancellationException is rethrown at both levels so cancellation propagates instead of
     * becoming null.
     */
    private suspend fun doRequestByHttpClientAsSuspend(requestBuilder: Request.Builder, urlStr: String, requestContext: UrlBean?) : Response? {
        try {
            // 先转换url做严格检查，异常由外层catch处理
            val url = URL(urlStr)

            val urlStringRobustly = getUrlStringRobustly(url, requestContext)
            Logger.info(LogSanitizer.requestSummary("in", urlStringRobustly))

            // Requests without a context get neither the cache directive nor the session header.
            if (requestContext != null) {
                if (requestContext.isReqFeatureCacheMaxAge0Enabled()) {
                    Logger.debug("maxage0 enabled")
                    requestBuilder.cacheControl(CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).build())
                }

                if (requestContext.isReqFeatureAuthTokenHeaderEnabled()) {
                    // The session id is read at send time; when it is blank the request still goes
                    // out, just without the header.
                    val authToken = QmSessionStorage.sessionId

                    if (!authToken.isNullOrBlank()) {
                        requestBuilder.addHeader("X-QM-JSESSIONID", authToken)
                    } else {
                        Logger.warn("auth header missing")
                    }
                }
            }

            // 在IO线程执行可取消的请求
            return withContext(Dispatchers.IO) {
                try {
                    val request = requestBuilder.build()
                    createCall(requestContext, request)
                        .executeCancellableCall { response ->
                            Logger.info(LogSanitizer.responseSummary(urlStringRobustly, response.code, null))
                            // The body is read inside use(), so the stored originalResponse is
                            // already closed afterwards; bodyData holds its text.
                            Response().apply {
                                this.originalResponse = response
                                this.httpCode = response.code
                                if (response.body != null) {
                                    bodyData = response.body?.string()
                                }
                            }
                        }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // If the failure came from this coroutine being cancelled, this throws
                    // CancellationException instead of logging and returning null.
                    currentCoroutineContext().ensureActive()
                    Logger.error("ex:${e.message}")
                    e.printStackTrace()
                    // async 不适合写onFailure 打印日志
                    if (requestContext?.isReqFeatureHaDisabled() != true) {
                        triggerHaCheck()
                    }
                    null
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            currentCoroutineContext().ensureActive()
            Logger.error("ex:${e.message}")
            e.printStackTrace()
            return null
        }
    }

    /**
     * Runs the blocking execute() in a child coroutine so the caller can await it and stay
     * cancellable; use() closes the response even when transform throws.
     */
    internal suspend fun <T> okhttp3.Call.executeCancellableCall(
        transform: (okhttp3.Response) -> T,
    ): T = coroutineScope {
        val deferred = async(Dispatchers.IO) {
            try {
                execute().use(transform)
            } catch (error: IOException) {
                // Cancelling the call makes execute() fail with IOException; when the child is
                // already cancelled, this reports cancellation rather than an I/O error.
                currentCoroutineContext().ensureActive()
                throw error
            }
        }
        try {
            deferred.await()
        } catch (cancelled: CancellationException) {
            // Cancels the OkHttp call so the blocked thread is released, then rethrows to keep the
            // coroutine cancelled.
            cancel()
            throw cancelled
        }
    }

    private fun doRequestByHttpClient(requestBuilder: Request.Builder, url: String, httpCallback: IHttpCallback?) {
        try {
            // Runs first so the context carries a URL before the id is read for logging.
            setContextUrlIfNeeded(url, httpCallback)
            Logger.info(LogSanitizer.requestSummary("in", getUrlStringRobustly(url, httpCallback)))

            var requestContext = httpCallback?.requestContext
            
            if (requestContext != null) {
                if (requestContext.isReqFeatureCacheMaxAge0Enabled()) {
                    Logger.debug("maxage0 enabled")
                    requestBuilder.cacheControl(CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).build())
                }
                if (requestContext.isReqFeatureAuthTokenHeaderEnabled()) {
                    val authToken = QmSessionStorage.sessionId
                    if (!authToken.isNullOrBlank()) {
                        requestBuilder.addHeader("X-QM-JSESSIONID", authToken)
                    } else {
                        Logger.warn("auth header missing")
                    }
                }
            }

            // enqueue returns at once; the callbacks run later on OkHttp's dispatcher threads.
            // This path uses getOkHttpClient and HaCheckManager directly, so injected factories
            // and triggers have no effect here.
            getOkHttpClient(requestContext).newCall(requestBuilder.build()).enqueue(object : Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    Logger.error("ex:${e.message}")
                    e.printStackTrace()
                    // Same rule as the suspend path: a null context or a false flag still triggers
                    // the check.
                    if (requestContext?.isReqFeatureHaDisabled() != true) {
                        HaCheckManager.triggerHaCheck()
                    }
                    if (httpCallback != null) {
                        httpCallback.onFailure(e)
                    } else {
                        Logger.debug("callback null")
                    }
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    // use() closes the response after the body is read, on every exit path
                    // including the early return.
                    response.use {
                        val callback = httpCallback

                        val retResponse = Response().apply {
                            this.originalResponse = response
                            this.httpCode = response.code
                            if (response.body != null) {
                                // A failed body read reports onFailure and returns from use()
                                // without calling onResponse, so the callback gets only one of the
                                // two.
                                bodyData = try {
                                    response.body!!.string()
                                } catch (e: IOException) {
                                    Logger.error("ex:${e.message}")
                                    e.printStackTrace()
                                    callback?.onFailure(e)
                                    return@use
                                }
                            }
                        }

                        if (callback != null) {
                            callback.onResponse(retResponse)
                        } else {
                            Logger.debug("callback null")
                        }
                    }
                }
            })
        } catch (ex: Exception) {
                Logger.error("ex:${ex.message}")
                ex.printStackTrace()
                httpCallback?.onFailure(ex)
        }
    }

    private fun setContextUrlIfNeeded(url: String, httpCallback: IHttpCallback?) {
        // 上下文url为空时填入请求url
        if (httpCallback != null) {
            val requestContext = httpCallback.requestContext
            // Only an empty URL or the literal string "null" is replaced; an existing URL is kept.
            // The shared context object is changed in place.
            if (requestContext != null && (TextUtils.isEmpty(requestContext.url)
                || "null" == requestContext.url)
            ) {
                requestContext.url = url
            }
        }
    }

    private fun getUrlStringRobustly(url: String, httpCallback: IHttpCallback?): String {
        val idStr = if (httpCallback != null) {
            UrlBean.getContextIdStr(httpCallback.requestContext)
        } else {
            null
        }

        // The literal string "null" counts as no id, so the URL is logged without context.
        if (idStr == null || "null" == idStr) {
            return LogSanitizer.urlPathWithContext(url, null)
        }

        return LogSanitizer.urlPathWithContext(url, idStr)
    }

    private fun getUrlStringRobustly(url: URL, requestContext: UrlBean?): String {
        // A null context or a null id gives the same output as passing no id.
        val idStr = requestContext?.id?.toString()
        if (idStr == null) {
            return LogSanitizer.urlPathWithContext(url, null)
        }
        return LogSanitizer.urlPathWithContext(url, idStr)
    }
}
