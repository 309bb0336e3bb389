/*
 * Reads permission-guide text from a remote server in one of two fetch modes: plain HTTP through
 * OkHttp, or QM2HTTPS through Qm2HttpsRequestUtil. resolveEntry picks the mode, checks the routing
 * URL and derives a first content root. readRoutingText then fetches routing.yaml, and
 * resolveContentEntry replaces the root with the declared contentBaseUrl or with one derived from
 * the URL that actually served routing. readRelative appends validated relative paths to that
 * root. Both readers are injectable suspend functions that default to the two top-level fetchers,
 * and blank text from either is rejected.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.okhttp.OkhttpClientFactory
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.Response

/**
 * 远程内容读取器。
 *
 * 边界约束：
 * 1. 相对路径只从 contentBaseUrl 拼接，不允许截断到 routing 文件名。
 * 2. 本文件只使用正文请求返回的最终 URL 推导正文根目录，不允许先发 HEAD 或探测请求。
 */
class PermissionGuideContentFetcher internal constructor(
    private val httpTextReader: suspend (String) -> PermissionGuideFetchedText = ::fetchHttpText,
    private val qm2HttpsTextReader: suspend (String) -> PermissionGuideFetchedText = ::fetchQm2HttpsText,
) {
    /** 根据 routing 入口生成内容入口。 */
    fun resolveEntry(rawRoutingUrl: String): PermissionGuideContentEntry {
        // The trimmed string is kept as routingUrl, while requests use the normalized
        // routingRequestUrl.
        val inputUrl = rawRoutingUrl.trim()
        if (inputUrl.isEmpty()) {
            throw PermissionGuideRemoteException("remote routing url empty")
        }
        // The mode is fixed here for routing reads; readRelative recomputes it from contentRootUrl
        // instead.
        val mode = if (shouldUseQm2Https(inputUrl)) {
            PermissionGuideContentFetchMode.QM2HTTPS
        } else {
            PermissionGuideContentFetchMode.HTTP
        }
        val routingRequestUrl = when (mode) {
            PermissionGuideContentFetchMode.QM2HTTPS -> normalizeQm2HttpsRoutingUrl(inputUrl)
            PermissionGuideContentFetchMode.HTTP -> normalizeHttpRoutingUrl(inputUrl)
        }
        return PermissionGuideContentEntry(
            mode = mode,
            routingUrl = inputUrl,
            routingRequestUrl = routingRequestUrl,
            contentRootUrl = deriveContentRootUrl(routingRequestUrl),
        )
    }

    /** 读取 routing.yaml 原文。 */
    suspend fun readRouting(entry: PermissionGuideContentEntry): String {
        // The final URL is discarded here, so callers that need the redirect-derived root must use
        // readRoutingText.
        return readRoutingText(entry).text
    }

    /** 读取 routing.yaml 原文，并返回正文请求最终 URL。 */
    suspend fun readRoutingText(entry: PermissionGuideContentEntry): PermissionGuideFetchedText {
        // ROUTING_FILE_NAME only labels the error message; the request goes to routingRequestUrl
        // as it stands.
        return readText(entry.mode, entry.routingRequestUrl, ROUTING_FILE_NAME)
    }

    /** routing 显式声明 contentBaseUrl 时以声明为准，否则用 routing 正文实际落点推导根目录。 */
    fun resolveContentEntry(
        entry: PermissionGuideContentEntry,
        routing: PermissionGuideRouting,
        finalRoutingUrl: String?,
    ): PermissionGuideContentEntry {
        // A declared value made only of whitespace counts as absent.
        val declaredContentBaseUrl = routing.contentBaseUrl.trim()
        val contentRootUrl = if (declaredContentBaseUrl.isNotEmpty()) {
            PermissionGuideRemoteValidator.validateContentBaseUrl(declaredContentBaseUrl)
        } else {
            deriveContentRootUrl(finalRoutingUrl?.takeIf { it.isNotBlank() } ?: entry.routingRequestUrl)
        }
        // copy keeps the mode and both routing URLs and changes only the root.
        return entry.copy(contentRootUrl = contentRootUrl)
    }

    /** 读取包内相对文本资源。 */
    suspend fun readRelative(entry: PermissionGuideContentEntry, relativePath: String): String {
        // The path is validated before plain string concatenation; a root from
        // deriveContentRootUrl already ends in '/'.
        val safeRelativePath = PermissionGuideRemotePaths.validatePackageRelativePath(relativePath)
        val readMode = modeForRelativeRead(entry)
        val requestUrl = entry.contentRootUrl + safeRelativePath
        return readText(readMode, requestUrl, safeRelativePath).text
    }

    fun shouldUseQm2Https(url: String): Boolean {
        // Any one condition selects QM2HTTPS: isHttpHostExist reports false, the URL starts with
        // the configured server URL, or it contains the marker segment. A blank server setting
        // skips the prefix test, because startsWith("") would match every URL.
        return !WebApiHelper.isHttpHostExist(url) ||
            ServerAddressStorage.getQm2HttpsServerUrl().takeIf { it.isNotBlank() }?.let(url::startsWith) == true ||
            url.contains("/legacyplustwowayhttps/")
    }

    private suspend fun readText(
        mode: PermissionGuideContentFetchMode,
        requestUrl: String,
        sourceName: String,
    ): PermissionGuideFetchedText {
        val result = when (mode) {
            PermissionGuideContentFetchMode.QM2HTTPS -> qm2HttpsTextReader(requestUrl)
            PermissionGuideContentFetchMode.HTTP -> httpTextReader(requestUrl)
        }
        // A blank body fails with the source name, so callers never parse empty text.
        if (result.text.isBlank()) {
            throw PermissionGuideRemoteException("remote text empty:$sourceName")
        }
        return result
    }

    private fun modeForRelativeRead(entry: PermissionGuideContentEntry): PermissionGuideContentFetchMode {
        // If isHttpHostExist reports false for the root, the entry's mode is kept. Otherwise the
        // mode is chosen afresh, so a declared contentBaseUrl on another server can switch modes.
        return if (!WebApiHelper.isHttpHostExist(entry.contentRootUrl)) {
            entry.mode
        } else if (shouldUseQm2Https(entry.contentRootUrl)) {
            PermissionGuideContentFetchMode.QM2HTTPS
        } else {
            PermissionGuideContentFetchMode.HTTP
        }
    }

    private fun normalizeQm2HttpsRoutingUrl(url: String): String {
        if (!WebApiHelper.isHttpHostExist(url)) {
            // A bare path gets a leading slash, so "guide/routing.yaml" becomes
            // "/guide/routing.yaml". Query and fragment are checked on the raw string because no
            // URI is parsed here.
            val path = if (url.startsWith("/")) url else "/$url"
            rejectQueryAndFragment(path)
            return path
        }
        val uri = parseUri(url)
        rejectQueryAndFragment(uri)
        // A URL with only a host and no path cannot give a routing file or a root.
        val path = uri.path.orEmpty()
        if (path.isBlank()) {
            throw PermissionGuideRemoteException("remote qm2https routing path empty:$url")
        }
        // Normalization only validates; the original string is returned unchanged.
        return url
    }

    private fun normalizeHttpRoutingUrl(url: String): String {
        val uri = parseUri(url)
        rejectQueryAndFragment(uri)
        // The scheme is compared case-insensitively, so "HTTPS" passes.
        val scheme = uri.scheme.orEmpty().lowercase()
        if (scheme != "http" && scheme != "https") {
            throw PermissionGuideRemoteException("remote http routing scheme unsupported:$url")
        }
        if (uri.host.isNullOrBlank() || uri.path.isNullOrBlank()) {
            throw PermissionGuideRemoteException("remote http routing host/path empty:$url")
        }
        return url
    }

    private fun deriveContentRootUrl(routingRequestUrl: String): String {
        // Cutting just after the last '/' keeps the trailing slash: "/guide/routing.yaml" gives
        // "/guide/".
        val slashIndex = routingRequestUrl.lastIndexOf('/')
        if (slashIndex < 0) {
            throw PermissionGuideRemoteException("remote routing url cannot derive content root:$routingRequestUrl")
        }
        return routingRequestUrl.substring(0, slashIndex + 1)
    }

    private fun parseUri(url: String): URI {
        return try {
            URI(url)
        } catch (error: Exception) {
            throw PermissionGuideRemoteException("remote routing url invalid:$url", error)
        }
    }

    private fun rejectQueryAndFragment(uri: URI) {
        if (uri.query != null || uri.fragment != null) {
            throw PermissionGuideRemoteException("remote routing url rejects query or fragment:$uri")
        }
    }

    private fun rejectQueryAndFragment(path: String) {
        if ('?' in path || '#' in path) {
            throw PermissionGuideRemoteException("remote qm2https routing path rejects query or fragment:$path")
        }
    }

    companion object {
        const val ROUTING_FILE_NAME = "routing.yaml"
    }
}

private fun fetchHttpText(url: String): PermissionGuideFetchedText {
    val client = OkhttpClientFactory.getOkHttpClientDefaultInstance()
        .newBuilder()
        .callTimeout(REMOTE_REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()
    val request = Request.Builder()
        .get()
        .url(url)
        .build()
    // use closes the response whether the method returns or throws.
    client.newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            throw IOException("permission guide request failed: ${response.code}")
        }
        val body = response.body ?: throw IOException("permission guide body null")
        // contentLength is -1 when unknown, so only positive declared lengths are checked against
        // the bytes read.
        val expectedLength = body.contentLength()
        val bytes = body.bytes()
        if (expectedLength > 0L && expectedLength != bytes.size.toLong()) {
            throw IOException(
                "permission guide body truncated: expected=$expectedLength actual=${bytes.size}"
            )
        }
        return PermissionGuideFetchedText(
            text = bytes.toString(Charsets.UTF_8),
            finalUrl = response.request.url.toString(),
        )
    }
}

/**
 * runBlocking blocks the calling coroutine's thread until the QM2HTTPS request finishes.
 */
private fun fetchQm2HttpsText(apiPath: String): PermissionGuideFetchedText = runBlocking {
    val response = Qm2HttpsRequestUtil.doGetWithQm2Https(
        apiPath,
        UrlBean.buildDefaultSuspendRequestContext(apiPath)
    )
    if (response == null) {
        throw IOException("permission guide response null")
    }
    if (!response.isSuccessful) {
        throw IOException("permission guide request failed: ${response.httpCode}")
    }
    // 仅在发生过重定向时记录最终 URL
    val originalResponse = (response.originalResponse as? Response)
        ?.takeIf { it.priorResponse != null }
    val finalUrl = originalResponse?.request?.url?.toString()
    val body = response.bodyData ?: throw IOException("permission guide body null")
    PermissionGuideFetchedText(text = body, finalUrl = finalUrl)
}

/**
 * Used as callTimeout, which bounds the whole HTTP call, body read included; QM2HTTPS requests do
 * not use it.
 */
private const val REMOTE_REQUEST_TIMEOUT_SECONDS = 30L
