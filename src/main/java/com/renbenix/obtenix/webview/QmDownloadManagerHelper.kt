package com.renbenix.obtenix.webview

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger

/**
 * 使用系统 DownloadManager 下载文件到公共下载目录
 */
object QmDownloadManagerHelper {

    /**
     * Queues the download and returns its DownloadManager id, or -1 when it could not be queued.
     * downloadMethod only names the calling path in the log (see DownloadMethods).
     */
    @JvmStatic
    @JvmOverloads
    fun downloadFile(
        url: String,
        filename: String,
        title: String,
        description: String,
        downloadMethod: String,
        userAgent: String? = null
    ): Long {
        return try {
            val context = ApplicationContext.context
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            if (downloadManager == null) {
                Logger.error("download[$downloadMethod] DownloadManager not available")
                return -1L
            }
            val request = DownloadManager.Request(Uri.parse(url))
            request.setTitle(title)
            request.setDescription(description)
            if (!userAgent.isNullOrEmpty()) {
                request.addRequestHeader("User-Agent", userAgent)
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            val downloadId = downloadManager.enqueue(request)
            Logger.info("download[$downloadMethod] enqueued id=$downloadId filename=$filename")
            downloadId
        } catch (e: Exception) {
            Logger.error("download[$downloadMethod] failed: ${e.message}")
            -1L
        }
    }
}
