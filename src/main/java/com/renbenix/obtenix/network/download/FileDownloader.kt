/*
 * Downloads a URL into a local file on the IO dispatcher, reporting progress and the outcome to an
 * optional listener and returning true or false. One shared OkHttpClient serves every call. The
 * response is closed by use, and the body and file streams are closed in the finally block. A true
 * result follows onDownloadSuccess, and a false one follows onDownloadFailed.
 */
package com.renbenix.obtenix.network.download

import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object FileDownloader {
    /**
     * Built once and reused by every download, so all calls share its connection pool.
     */
    private val okHttpClient = OkHttpClient()

    interface OnDownloadListener {
        fun onDownloading(progress: Int)
        fun onDownloadSuccess(file: File)
        fun onDownloadFailed(e: Exception)
    }

    suspend fun downloadSuspend(url: String, destFile: File, listener: OnDownloadListener? = null): Boolean {
        Logger.info("downloading:$url;${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(url).build()
                okHttpClient.newCall(request).execute().use { response ->
                    val buffer = ByteArray(2048)
                    // Parent directories are created before the file stream opens, because
                    // FileOutputStream does not create them itself.
                    destFile.parentFile?.run {
                        if (!exists()) {
                            mkdirs()
                        }
                    }
                    var inputStream: InputStream? = null
                    var outputStream: FileOutputStream? = null
                    try {
                        // A non-2xx status is turned into an exception so that it takes the same
                        // failure path as a read or write error.
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        inputStream = response.body!!.byteStream()
                        // contentLength is -1 when the server sends no length, and the total > 0
                        // check below then skips every progress callback.
                        val total = response.body!!.contentLength()
                        outputStream = FileOutputStream(destFile)
                        var sum: Long = 0
                        var length: Int
                        while ((inputStream.read(buffer).also { length = it }) != -1) {
                            outputStream.write(buffer, 0, length)
                            sum += length
                            if (total > 0) {
                                // Percentage of bytes copied so far, truncated: 1024 of 4096 gives
                                // 25. It is reported after every buffer read, so the same value
                                // can repeat.
                                val progress = (sum * 1.0f / total * 100).toInt()
                                listener?.onDownloading(progress)
                            }
                        }
                        outputStream.flush()
                        Logger.info("download success:${destFile.absolutePath}")
                        listener?.onDownloadSuccess(destFile)

                        return@withContext true //success

                    } catch (e: Exception) {
                        Logger.error("ex:${e.message}")
                        listener?.onDownloadFailed(e)
                        return@withContext false //failed
                    } finally {
                        try {
                            inputStream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        try {
                            outputStream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error("ex:${e.message}")
                e.printStackTrace()
                listener?.onDownloadFailed(e)
                return@withContext false //failed
            }
        }
    }

}
