/*
 * Adapts FileUploadRequestService to the RemoteApkInstallUploadClient interface for a two-step
 * upload: requestOssSignedUrl asks for a signed URL for a named file, and uploadBySignedUrl sends
 * a file to a signed URL.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.common.c2s.UploadInfoPrefetchResult
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.qmrequest.requestservice.upload.FileUploadRequestService
import java.io.File

internal class FileUploadRequestClient : RemoteApkInstallUploadClient {
    /**
     * Created with each client and reused by both calls.
     */
    private val service = FileUploadRequestService()

    override suspend fun requestOssSignedUrl(
        from: String,
        filename: String,
        contentType: String,
    ): WebResult<UploadInfoPrefetchResult>? {
        return service.requestOssSignedUrl(
            from = from,
            filename = filename,
            contentType = contentType,
        )
    }

    /**
     * Returns the service's response as is, including null, which callers must handle.
     */
    override suspend fun uploadBySignedUrl(
        signedUrl: String,
        file: File,
        contentType: String,
    ): Response? {
        return service.requestUploadFileByOssSignedUrl(
            signedUrl = signedUrl,
            file = file,
            contentType = contentType,
        )
    }
}
