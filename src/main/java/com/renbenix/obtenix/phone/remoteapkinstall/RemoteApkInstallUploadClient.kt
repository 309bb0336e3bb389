/*
 * Declares two upload calls. requestOssSignedUrl asks for a signed URL for a source, filename and
 * content type. uploadBySignedUrl sends a file to a signed URL with a content type. Both calls
 * suspend and may return null.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.common.c2s.UploadInfoPrefetchResult
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.network.http.Response
import java.io.File

internal interface RemoteApkInstallUploadClient {
    suspend fun requestOssSignedUrl(
            from: String,
            filename: String,
            contentType: String,
    ): WebResult<UploadInfoPrefetchResult>?

    suspend fun uploadBySignedUrl(
            signedUrl: String,
            file: File,
            contentType: String,
    ): Response?
}
