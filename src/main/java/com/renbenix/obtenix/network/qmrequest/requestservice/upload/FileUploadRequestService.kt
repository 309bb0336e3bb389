/*
 * Sends upload requests from the client along two paths. The signed-URL path takes two calls:
 * requestOssSignedUrl (or its legacy variant) first fetches upload info, then
 * requestUploadFileByOssSignedUrl or requestUploadBytesByOssSignedUrl PUTs the content to a URL
 * the caller supplies. The server path uploads a portrait, an album photo or any file to the app
 * server with an auth-header context. Each of those runs the upload inside
 * XjbSpecialRetCodeSuspendUtil's wrapper, times it, and parses the response into UploadFileResult.
 * No state is kept between calls, because each call builds its own URL, request context and
 * parameters.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.upload

import com.renbenix.common.c2s.UploadInfoPrefetchResult
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.server.c2s.bean.UploadFileResult
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestclient.RequestClientFactory
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil
import java.io.File

/**
 * 文件上传
 */
class FileUploadRequestService : BaseRequestService() {

    /**
     * 请求OSS签名URL（上传文件前置步骤）
     * @param from 上传场景标识
     * @param filename 原始文件名
     * @param contentType MIME类型
     */
    suspend fun requestOssSignedUrl(
        from: String,
        filename: String,
        contentType: String,
        legacyFlag: String? = null
    ): WebResult<UploadInfoPrefetchResult>? {
        // The path is relative; the same string goes both to the request context and to the QM2
        // HTTPS POST. The server uploads below prepend ServerAddressStorage's base URL instead.
        val url = "/web/app/legacyplustwowayhttps/app/uploadinfo/prefetch"
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(url)
        // "types" is fixed to "signedurl". legacyFlag is only put when it is non-null, so a plain
        // call sends four keys and a legacy call sends five.
        val params = mutableMapOf<String, String>().apply {
            put("types", "signedurl")
            put("from", from)
            put("filename", filename)
            put("contentType", contentType)
            legacyFlag?.let { put("legacyFlag", it) }
        }
        // The POST runs inside the wrapper's block, with the same urlBean passed to both. The
        // parsed UploadInfoPrefetchResult is wrapped in a nullable WebResult.
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            Qm2HttpsRequestUtil.doPostWithQm2Https(
                url, UploadInfoPrefetchResult::class.java, urlBean, params
            )
        }
    }

    /**
     * 请求OSS签名URL（传统版上传文件前置步骤）
     */
    suspend fun requestOssSignedUrlForLegacy(
        legacyFlag: String,
        from: String,
        filename: String,
        contentType: String
    ): WebResult<UploadInfoPrefetchResult>? {
        // Only reorders the arguments. legacyFlag is non-null here, so the legacyFlag key is
        // always sent.
        return requestOssSignedUrl(from, filename, contentType, legacyFlag)
    }

    /**
     * 使用签名URL上传文件（PUT方式）
     * OSS直传不需要认证头
     */
    suspend fun requestUploadFileByOssSignedUrl(
        signedUrl: String,
        file: File,
        contentType: String
    ): Response? {
        // The signed URL is used exactly as given, with no base prefix. It gets the default
        // context rather than the auth-header-flag context that the server uploads use.
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(signedUrl)
        return RequestClientFactory.getHttpRequestClient()
            .doPutFile(signedUrl, file, contentType, urlBean)
    }

    /**
     * 使用签名URL上传字节数据（PUT方式）
     * OSS直传不需要认证头
     */
    suspend fun requestUploadBytesByOssSignedUrl(
        signedUrl: String,
        bytes: ByteArray,
        contentType: String
    ): Response? {
        // Same as the file variant, but the body comes from memory. Like it, this returns the raw
        // Response rather than a parsed WebResult, so checking the outcome is left to the caller.
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(signedUrl)
        return RequestClientFactory.getHttpRequestClient()
            .doPutBytes(signedUrl, bytes, contentType, urlBean)
    }

    /**
     * 上传个人头像（协程版本）
     */
    suspend fun requestUploadPortraitSuspend(portraitFile: File): WebResult<UploadFileResult>? {
        // The absolute URL is the configured app server base plus the portrait path.
        val url = ServerAddressStorage.getAppServerUrl() + "/app/user/uploadportrait"
        val urlBean = UrlBean.buildSuspendRequestContextWithAuthHeaderFlag(url)
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            // The clock is read inside the block, right before the upload, so elapsedMs covers the
            // upload call itself.
            val startTime = System.currentTimeMillis()
            // Passing null params means no extra fields are sent with the file.
            val responseObj = RequestClientFactory.getHttpRequestClient()
                .doUploadFile(url, portraitFile, null, urlBean)
            val diagnostics = XjbAppEncryptedResultSuspendUtil.buildDiagnostics(
                urlIn = url,
                requestContext = urlBean,
                elapsedMs = System.currentTimeMillis() - startTime
            )
            // The same diagnostics feed both parsing and logging. The also call logs them and then
            // returns the parsed result unchanged.
            XjbAppEncryptedResultSuspendUtil.parseResponse(responseObj, UploadFileResult::class.java, diagnostics)
                .also { XjbAppEncryptedResultSuspendUtil.logDiagnosticsIfNeeded(it, diagnostics) }
        }
    }

    /**
     * 上传个人相册照片（协程版本）
     */
    suspend fun requestUploadAlbumPhotoSuspend(photoFile: File): WebResult<UploadFileResult>? {
        // Follows the same pipeline as the portrait upload and differs only in the path.
        val url = ServerAddressStorage.getAppServerUrl() + "/app/uploadphoto"
        val urlBean = UrlBean.buildSuspendRequestContextWithAuthHeaderFlag(url)
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            val startTime = System.currentTimeMillis()
            val responseObj = RequestClientFactory.getHttpRequestClient()
                .doUploadFile(url, photoFile, null, urlBean)
            val diagnostics = XjbAppEncryptedResultSuspendUtil.buildDiagnostics(
                urlIn = url,
                requestContext = urlBean,
                elapsedMs = System.currentTimeMillis() - startTime
            )
            XjbAppEncryptedResultSuspendUtil.parseResponse(responseObj, UploadFileResult::class.java, diagnostics)
                .also { XjbAppEncryptedResultSuspendUtil.logDiagnosticsIfNeeded(it, diagnostics) }
        }
    }

    /**
     * 上传任意文件（协程版本）
     */
    suspend fun requestUploadAnyFiletSuspend(anyFile: File, fromType: String): WebResult<UploadFileResult>? {
        val url = ServerAddressStorage.getAppServerUrl() + "/app/user/uploadanyfile"
        val urlBean = UrlBean.buildSuspendRequestContextWithAuthHeaderFlag(url)
        // filename is taken from the file's name without its directory, so /data/x/report.pdf
        // sends "report.pdf".
        val params = mutableMapOf<String, String>().apply {
            put("from", fromType)
            put("filename", anyFile.name)
        }
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            val startTime = System.currentTimeMillis()
            // Unlike the portrait and album uploads, this call passes the from and filename params
            // along with the file.
            val responseObj = RequestClientFactory.getHttpRequestClient()
                .doUploadFile(url, anyFile, params, urlBean)
            val diagnostics = XjbAppEncryptedResultSuspendUtil.buildDiagnostics(
                urlIn = url,
                requestContext = urlBean,
                elapsedMs = System.currentTimeMillis() - startTime
            )
            XjbAppEncryptedResultSuspendUtil.parseResponse(responseObj, UploadFileResult::class.java, diagnostics)
                .also { XjbAppEncryptedResultSuspendUtil.logDiagnosticsIfNeeded(it, diagnostics) }
        }
    }
}
