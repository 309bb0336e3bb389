/*
 * Sends HTTP requests through Ktor for the IHttpRequestClient contract: a form POST, a GET, a
 * multipart upload, a PUT of a file and a PUT of a byte array. Each suspend method follows the
 * same path. It logs a sanitized summary, picks a shared client with getKtorClient and builds an
 * HttpRequestBuilder whose headers come from configureRequest. It then executes through
 * HttpStatement and hands the response to processResponse, which turns it into a Response carrying
 * the status and body text. Any failure other than cancellation is logged, runs
 * triggerHaCheckIfNeeded and ends in a null return, so callers see null instead of an exception.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.renbenix.obtenix.network.qmrequest.requestclient.impl

import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.log.LogSanitizer
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.balanceha.HaCheckManager
import com.renbenix.obtenix.network.http.IHttpCallback
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.ktor.KtorClientFactory
import com.renbenix.obtenix.network.qmrequest.requestclient.IHttpRequestClient
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.ByteArrayContent
import io.ktor.util.reflect.TypeInfo
import java.io.File
import kotlin.reflect.typeOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ktor HTTP 请求客户端实现
 */
class KtorRequestClient : IHttpRequestClient {

    /**
     * This callback overload always throws UnsupportedOperationException, so any caller still
     * using it fails at once rather than waiting for a callback that never comes.
     */
    @Deprecated("2024.10.17: 请优先使用doPost() suspend版本")
    override fun doPost(
        url: String,
        paramKey: String?,
        paramValue: String?,
        httpCallback: IHttpCallback?
    ) {
        throw UnsupportedOperationException("请使用 suspend 版本的 doPost 方法")
    }

    override suspend fun doPost(
        url: String,
        paramsMap: Map<String, String>?,
        requestContext: UrlBean?
    ): Response? {
        // URL parsing, client choice, body building and the network call all share this one try,
        // so a failure in any of them ends the same way: logged, an HA check, and null.
        try {
            // Only the label from getUrlLogString (URL path plus the context id) is logged, never
            // the form values.
            Logger.info(LogSanitizer.requestSummary(
                direction = "in",
                urlLabel = getUrlLogString(url, requestContext)
            ))

            // The client depends on the context flags and the device type, so it is looked up for
            // every request rather than cached here.
            val client = getKtorClient(requestContext)

            val requestBuilder = HttpRequestBuilder().apply {
                url(url)
                // configureRequest runs inside apply, so its headers land on this builder; a null
                // context adds no headers.
                configureRequest(requestContext)

                // 构建表单参数，编码由 Ktor 处理
                val parameters = Parameters.build {
                    // A null map gives an empty form body. Each map key appears once, and Ktor
                    // url-encodes the pairs, so {"a":"1","b":"x y"} is sent as a=1&b=x+y.
                    paramsMap?.forEach { (key, value) ->
                        append(key, value)
                    }
                }

                // Ktor body setter needs bodyType populated for serialization.
                val content = FormDataContent(parameters)
                if (content is io.ktor.http.content.OutgoingContent) {
                    setBody(content)
                    bodyType = null
                } else {
                    setBody(content)
                    bodyType = TypeInfo(
                        FormDataContent::class,
                        runCatching { typeOf<FormDataContent>() }.getOrNull()
                    )
                }
            }

            // The method is set outside apply, but it still has to be in place before the
            // statement executes; otherwise the builder's default method would be sent.
            requestBuilder.method = HttpMethod.Post

            val statement = HttpStatement(requestBuilder, client)
            return statement.execute().let { response ->
                processResponse(response, url, requestContext)
            }

        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so this catch has to come before the
            // general one; otherwise a cancelled coroutine would be swallowed and turned into a
            // null result with an HA check.
            throw e
        } catch (e: Exception) {
            Logger.error("doPost ex: ${e.message}")
            e.printStackTrace()
            // The HA check fires for any exception but cancellation, including ones raised while
            // building the request.
            triggerHaCheckIfNeeded(requestContext)
        }
        // Reached only after a caught failure; a successful execute returns from inside the try.
        return null
    }

    /**
     * 执行 GET 请求
     *
     * @param url GET 请求 URL
     * @param requestContext URL 请求上下文
     * @return 请求响应内容
     */
    override suspend fun doGet(url: String, requestContext: UrlBean?): Response? {
        try {
            Logger.info(LogSanitizer.requestSummary(
                direction = "in",
                urlLabel = getUrlLogString(url, requestContext)
            ))

            val client = getKtorClient(requestContext)

            val requestBuilder = HttpRequestBuilder().apply {
                url(url)
                configureRequest(requestContext)
                // GET carries no body, only the URL and the headers from configureRequest.
                method = HttpMethod.Get
            }

            val statement = HttpStatement(requestBuilder, client)
            return statement.execute().let { response ->
                processResponse(response, url, requestContext)
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error("doGet ex: ${e.message}")
            e.printStackTrace()
            triggerHaCheckIfNeeded(requestContext)
        }
        return null
    }

    override suspend fun doUploadFile(
        url: String,
        file: File,
        paramsMap: Map<String, String>?,
        requestContext: UrlBean?
    ): Response? {
        try {
            Logger.info(LogSanitizer.requestSummary(
                direction = "in",
                urlLabel = getUrlLogString(url, requestContext)
            ))

            val client = getKtorClient(requestContext)

            val requestBuilder = HttpRequestBuilder().apply {
                url(url)
                configureRequest(requestContext)

                // file.readBytes() loads the whole file into memory before sending. A missing or
                // unreadable file throws here and ends in the catch below.
                val content = MultiPartFormDataContent(
                    formData {
                        // 添加文件
                        append(
                            "file",
                            file.readBytes(),
                            Headers.build {
                                // The file part is sent as octet-stream under the field name
                                // "file". Its filename comes from file.name, so report.txt is sent
                                // as filename="report.txt".
                                append(HttpHeaders.ContentType, "application/octet-stream")
                                append(
                                    HttpHeaders.ContentDisposition,
                                    "filename=\"${file.name}\""
                                )
                            }
                        )

                        // 添加其他参数
                        paramsMap?.forEach { (key, value) ->
                            append(key, value)
                        }
                    }
                )
                // Ktor body setter needs bodyType populated for serialization.
                if (content is io.ktor.http.content.OutgoingContent) {
                    setBody(content)
                    bodyType = null
                } else {
                    setBody(content)
                    bodyType = TypeInfo(
                        MultiPartFormDataContent::class,
                        runCatching { typeOf<MultiPartFormDataContent>() }.getOrNull()
                    )
                }

                // The method is set inside the builder here, unlike doPost; either way it must be
                // set before execute.
                method = HttpMethod.Post
            }

            val statement = HttpStatement(requestBuilder, client)
            return statement.execute().let { response ->
                processResponse(response, url, requestContext)
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error("doUploadFile ex: ${e.message}")
            e.printStackTrace()
            triggerHaCheckIfNeeded(requestContext)
        }
        return null
    }

    /**
     * 使用 HTTP PUT 上传文件
     *
     * @param url PUT 请求 URL
     * @param file 要上传的文件
     * @param contentType 文件内容类型 (MIME type)
     * @param requestContext URL 请求上下文
     * @return 请求响应内容
     */
    override suspend fun doPutFile(
        url: String,
        file: File,
        contentType: String?,
        requestContext: UrlBean?
    ): Response? {
        try {
            // Unlike the other methods, this logs the raw file name. For a missing file,
            // File.length() reports 0 and readBytes then throws into the catch.
            Logger.info("开始PUT上传文件: ${file.name}, 大小: ${file.length()}, 类型: $contentType")

            val client = getKtorClient(requestContext)

            val requestBuilder = HttpRequestBuilder().apply {
                url(url)
                configureRequest(requestContext)
                // A null contentType falls back to application/octet-stream; a string that
                // ContentType.parse cannot read throws and ends in the catch with a null return.
                method = HttpMethod.Put

                // 使用 ByteArrayContent 自动处理 content-type 和内容长度
                val byteContent = ByteArrayContent(
                    bytes = file.readBytes(),
                    contentType = ContentType.parse(contentType ?: "application/octet-stream")
                )
                // Ktor body setter needs bodyType populated for serialization.
                if (byteContent is io.ktor.http.content.OutgoingContent) {
                    setBody(byteContent)
                    bodyType = null
                } else {
                    setBody(byteContent)
                    bodyType = TypeInfo(
                        ByteArrayContent::class,
                        runCatching { typeOf<ByteArrayContent>() }.getOrNull()
                    )
                }
            }

            val statement = HttpStatement(requestBuilder, client)
            return statement.execute().let { response ->
                processResponse(response, url, requestContext)
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error("doPutFile ex: ${e.message}")
            e.printStackTrace()
            triggerHaCheckIfNeeded(requestContext)
        }
        return null
    }

    /**
     * 使用 HTTP PUT 上传字节数组
     *
     * @param url PUT 请求 URL
     * @param bytes 要上传的字节数组
     * @param contentType 内容类型 (MIME type)
     * @param requestContext URL 请求上下文
     * @return 请求响应内容
     */
    override suspend fun doPutBytes(
        url: String,
        bytes: ByteArray,
        contentType: String?,
        requestContext: UrlBean?
    ): Response? {
        try {
            // Only the size and type are logged, not the content.
            Logger.info("开始PUT上传内存内容: 大小: ${bytes.size}, 类型: $contentType")

            val client = getKtorClient(requestContext)

            val requestBuilder = HttpRequestBuilder().apply {
                url(url)
                configureRequest(requestContext)
                // The same content-type rules apply as in doPutFile: null means octet-stream, and
                // an unparsable value fails the whole call.
                method = HttpMethod.Put

                // 使用 ByteArrayContent 自动处理 content-type 和内容长度
                val byteContent = ByteArrayContent(
                    bytes = bytes,
                    contentType = io.ktor.http.ContentType.parse(contentType ?: "application/octet-stream")
                )
                // Ktor body setter needs bodyType populated for serialization.
                if (byteContent is io.ktor.http.content.OutgoingContent) {
                    setBody(byteContent)
                    bodyType = null
                } else {
                    setBody(byteContent)
                    bodyType = TypeInfo(
                        ByteArrayContent::class,
                        runCatching { typeOf<ByteArrayContent>() }.getOrNull()
                    )
                }
            }

            val statement = HttpStatement(requestBuilder, client)
            return statement.execute().let { response ->
                processResponse(response, url, requestContext)
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error("doPutBytes ex: ${e.message}")
            e.printStackTrace()
            triggerHaCheckIfNeeded(requestContext)
        }
        return null
    }

    // ==================== 辅助方法 ====================

    /**
     * 根据请求上下文获取对应的 Ktor 客户端实例
     */
    private fun getKtorClient(requestContext: UrlBean?): HttpClient {
        // Order matters: the max-age=0 flag wins over device type, so a phone request with that
        // flag still gets the cache client; the legacy client applies only when the flag is off.
        return when {
            requestContext?.isReqFeatureCacheMaxAge0Enabled() == true -> KtorClientFactory.getCacheClient()
            AppInfoContextHelper.isAppEndDeviceLike() || AppInfoContextHelper.isAppEndPhone() -> KtorClientFactory.getLegacyClient()
            else -> KtorClientFactory.getDefaultClient()
        }
    }

    /**
     * 配置请求头
     */
    private fun HttpRequestBuilder.configureRequest(requestContext: UrlBean?) {
        // Without a context no headers are added at all, including the session header.
        requestContext ?: return

        // 缓存配置
        if (requestContext.isReqFeatureCacheMaxAge0Enabled()) {
            Logger.debug("maxage0 enabled")
            // The header is appended, so a Cache-Control already set on the builder would be kept
            // alongside it.
            headers.append(HttpHeaders.CacheControl, "max-age=0")
        }

        // 认证头
        if (requestContext.isReqFeatureAuthTokenHeaderEnabled()) {
            // The session id is read at each request, so a session stored between calls is picked
            // up without rebuilding anything.
            val jsessionId = QmSessionStorage.sessionId
            if (jsessionId.isNotBlank()) {
                headers.append("X-QM-JSESSIONID", jsessionId)
            } else {
                // A blank session id only logs a warning; the request is still sent without the
                // header.
                Logger.warn("auth header missing")
            }
        }
    }

    /**
     * 处理响应，在 IO 线程读取响应体
     */
    private suspend fun processResponse(
        response: HttpResponse,
        url: String,
        requestContext: UrlBean?
    ): Response? {
        // The body is read on Dispatchers.IO. A failure while reading it also runs the HA check
        // and yields null, even though the status line was already logged.
        return withContext(Dispatchers.IO) {
            try {
                // The status is logged before the body is read, and null is passed as the third
                // argument.
                Logger.info(LogSanitizer.responseSummary(
                    getUrlLogString(url, requestContext),
                    response.status.value,
                    null
                ))

                // bodyAsText() 是 suspend 方法
                val bodyText = response.bodyAsText()

                // Every status code produces a Response, including 4xx and 5xx, so error statuses
                // never trigger an HA check; only exceptions do.
                Response().apply {
                    setHttpCode(response.status.value)
                    setBodyData(bodyText)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.error("processResponse ex: ${e.message}")
                e.printStackTrace()
                triggerHaCheckIfNeeded(requestContext)
                null
            }
        }
    }

    /**
     * 生成用于日志的 URL 描述
     */
    private fun getUrlLogString(url: String, requestContext: UrlBean?): String {
        // A context without an id passes null, so the label is built from the URL path alone.
        return LogSanitizer.urlPathWithContext(url, requestContext?.id?.toString())
    }

    /**
     * 除非请求禁用了 HA，否则触发 HA 检测
     */
    private fun triggerHaCheckIfNeeded(requestContext: UrlBean?) {
        // An HA check is skipped only when a context is present and reports HA disabled; a null
        // context still triggers the check.
        if (requestContext?.isReqFeatureHaDisabled() == true) {
            return
        }
        HaCheckManager.triggerHaCheck()
    }
}
