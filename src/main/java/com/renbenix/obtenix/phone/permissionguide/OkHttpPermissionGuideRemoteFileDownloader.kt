/*
 * Downloads a URL on the IO dispatcher straight into a destination file, enforcing a byte limit
 * both from the declared Content-Length and while streaming. Each outcome is reported as a
 * PermissionGuideRemoteDownloadResult rather than an exception. Early returns leave the
 * withContext block directly, and anything thrown falls into getOrElse, which deletes the file.
 * The parent directory is created on demand. Success requires a 2xx response and at least one byte
 * written.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.network.okhttp.OkhttpClientFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 远端文件下载器：校验大小并落盘到目标文件，不做缓存。
 */
class OkHttpPermissionGuideRemoteFileDownloader(
    private val okHttpClient: OkHttpClient = OkhttpClientFactory.getOkHttpClientDefaultInstance(),
) : PermissionGuideRemoteFileDownloader {

    override suspend fun download(url: String, destFile: File, maxBytes: Long): PermissionGuideRemoteDownloadResult =
        withContext(Dispatchers.IO) {
            runCatching {
                // A destination with no parent path skips directory creation; if mkdirs fails on a
                // missing parent, the result is mkdir_failed before any request is sent.
                destFile.parentFile?.let { parent ->
                    if (!parent.exists() && !parent.mkdirs()) {
                        return@withContext PermissionGuideRemoteDownloadResult(success = false, failureReason = "mkdir_failed")
                    }
                }
                val request = Request.Builder().url(url).build()
                // use closes the response on every path, including the early returns inside it.
                okHttpClient.newCall(request).execute().use { response ->
                    val code = response.code
                    // Any non-2xx code, such as 404, gives failureReason http_404, and a file left
                    // from an earlier attempt is removed.
                    if (!response.isSuccessful) {
                        destFile.delete()
                        return@withContext PermissionGuideRemoteDownloadResult(
                            success = false,
                            httpCode = code,
                            failureReason = "http_$code",
                        )
                    }
                    val body = response.body ?: return@withContext PermissionGuideRemoteDownloadResult(
                        success = false,
                        httpCode = code,
                        failureReason = "empty_body",
                    )
                    // OkHttp reports -1 when the length is unknown, so such bodies pass this check
                    // and are limited only by the streaming count below. With maxBytes 10000 and a
                    // declared 12000, the result is too_large with bytes 12000 and nothing is
                    // read.
                    val declaredLength = body.contentLength()
                    if (declaredLength > maxBytes) {
                        destFile.delete()
                        return@withContext PermissionGuideRemoteDownloadResult(
                            success = false,
                            httpCode = code,
                            bytes = declaredLength,
                            failureReason = "too_large",
                        )
                    }
                    // Counts the bytes read so far; it also sets the success flag and the bytes
                    // field.
                    var total = 0L
                    body.byteStream().use { input ->
                        destFile.outputStream().use { output ->
                            val buffer = ByteArray(8 * 1024)
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) break
                                total += read
                                // Checked before writing, so at most maxBytes reach the file. With
                                // maxBytes 10000, reads of 8192 and 8192 give 16384, the second
                                // chunk is never written, and bytes reports 16384.
                                if (total > maxBytes) {
                                    output.flush()
                                    destFile.delete()
                                    return@withContext PermissionGuideRemoteDownloadResult(
                                        success = false,
                                        httpCode = code,
                                        bytes = total,
                                        failureReason = "too_large",
                                    )
                                }
                                output.write(buffer, 0, read)
                            }
                        }
                    }
                    // A 2xx response with a zero-length body yields success false and
                    // failureReason empty_file.
                    PermissionGuideRemoteDownloadResult(
                        success = total > 0L,
                        httpCode = code,
                        bytes = total,
                        failureReason = if (total > 0L) null else "empty_file",
                    )
                }
            }.getOrElse { ex ->
                destFile.delete()
                // No httpCode is set here; the failureReason falls back to "exception" when the message is
                // null.
                PermissionGuideRemoteDownloadResult(
                    success = false,
                    failureReason = ex.message ?: "exception",
                )
            }
        }
}
