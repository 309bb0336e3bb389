/*
 * Sets the HTTP operations a client must provide: GET, form POST, multipart file upload, and PUT
 * of a file or raw bytes. Each is a suspend call returning a nullable Response and taking an
 * optional UrlBean context. One callback-based POST is kept with a single key/value parameter.
 * RequestClientFactory chooses which implementation callers get.
 */
package com.renbenix.obtenix.network.qmrequest.requestclient

import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.http.IHttpCallback
import com.renbenix.obtenix.network.http.Response
import java.io.File

/**http请求的客户端，抽象接口，以便针对不同类型的数据请求动态替换不同的实现*/
interface IHttpRequestClient {

    /**
     * 执行GET方法
     */
    suspend fun doGet(url: String, requestContext: UrlBean?): Response?

    /**
     * 执行POST请求
     */
    suspend fun doPost(url: String, paramsMap: Map<String, String>?, requestContext: UrlBean?): Response?

    /**
     * 执行post请求
     */
    @Deprecated("2024.10.17: 请优先使用doPost() suspend版本")
    fun doPost(url: String, paramKey: String?, paramValue: String?, httpCallback: IHttpCallback?)

    /**
     * 上传文件
     */
    suspend fun doUploadFile(url: String, file: File, paramsMap: Map<String, String>?, requestContext: UrlBean?): Response?

    /**
     * 提供基于文件的put请求
     * */
    suspend fun doPutFile(url: String, file: File, contentType: String?, requestContext: UrlBean?): Response?

    /**
     * 提供基于二进制数据的put请求
     * */
    suspend fun doPutBytes(url: String, bytes: ByteArray, contentType: String?, requestContext: UrlBean?): Response?
    companion object {
        // Header name constant for carrying the session id.
        const val X_QM_HEADER_JSESSIONID: String = "X-QM-JSESSIONID"
    }
}
