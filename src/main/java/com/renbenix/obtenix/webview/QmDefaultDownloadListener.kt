/*
 * Handles WebView download requests by choosing a filename and handing the URL to
 * QmDownloadManagerHelper.downloadFile. onDownloadStart drives the flow: extractFilename runs
 * first, then executeDownload, which reports through onDownloadStarted or onDownloadError. An
 * Exception thrown anywhere in that path is also routed to onDownloadError. Subclasses may
 * override each step, and both callbacks do nothing by default.
 */
package com.renbenix.obtenix.webview

import android.content.Context
import android.net.Uri
import android.webkit.DownloadListener
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger

/**
 * 默认的下载监听器实现
 * 使用 DownloadManager 处理文件下载
 */
open class QmDefaultDownloadListener : DownloadListener {

    companion object {
        /**
         * Appears in log lines and is passed as the type tag to downloadFile.
         */
        private const val DOWNLOAD_TYPE = DownloadMethods.WEBVIEW_LISTENER
    }

    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        Logger.info("WebView download[$DOWNLOAD_TYPE] triggered: url=$url, contentDisposition=$contentDisposition, mimetype=$mimetype")

        // Catching here keeps an Exception from naming or enqueueing from escaping the WebView
        // callback.
        try {
            val filename = extractFilename(contentDisposition, url)
            executeDownload(url, filename, userAgent)
        } catch (e: Exception) {
            Logger.error("WebView download[$DOWNLOAD_TYPE] failed: ${e.message}")
            onDownloadError(url, e)
        }
    }

    /**
     * 执行下载操作
     */
    protected open fun executeDownload(url: String, filename: String, userAgent: String) {
        val desc = "正在下载文件"
        val downloadId = QmDownloadManagerHelper.downloadFile(
            url, filename, filename, desc, DOWNLOAD_TYPE, userAgent
        )

        // A return of -1 is treated as failure, and any other value is taken as the download id.
        if (downloadId != -1L) {
            Logger.info("WebView download[$DOWNLOAD_TYPE] started with ID: $downloadId, filename: $filename")
            onDownloadStarted(downloadId, url, filename)
        } else {
            Logger.error("WebView download[$DOWNLOAD_TYPE] failed to start")
            onDownloadError(url, Exception("Failed to start download"))
        }
    }

    /**
     * 从 Content-Disposition 或 URL 提取文件名
     */
    protected open fun extractFilename(contentDisposition: String, url: String): String {
        try {
            // 1. 尝试从 Content-Disposition 中提取文件名
            if (contentDisposition.isNotEmpty()) {
                // Captures the text after filename=, either inside quotes or, unquoted, up to the
                // next semicolon; e.g. attachment; filename="a.pdf" gives a.pdf.
                val filenameRegex = Regex("filename=(?:\"([^\"]+)\"|([^;\"]+))")
                val match = filenameRegex.find(contentDisposition)
                if (match != null) {
                    // Group 1 holds a quoted name and group 2 an unquoted one. For
                    // filename=report.txt; group 1 is empty, so trimmed group 2 gives report.txt.
                    return match.groupValues[1].ifEmpty { match.groupValues[2].trim() }
                }
            }

            // 2. 从 URL 中提取文件名
            val uri = Uri.parse(url)
            val path = uri.path
            if (!path.isNullOrEmpty()) {
                // For /files/a.zip the last segment is a.zip. A path ending in / yields an empty
                // segment, and a segment without a dot is also rejected.
                val lastSegment = path.split("/").lastOrNull()
                if (!lastSegment.isNullOrEmpty() && lastSegment.contains(".")) {
                    return lastSegment
                }
            }
        } catch (e: Exception) {
            // The failure is only logged, and control falls through to the generated name.
            Logger.warn("Failed to extract filename: ${e.message}")
        }

        // 3. 生成默认文件名
        return generateDefaultFilename()
    }

    /**
     * 生成默认文件名
     */
    protected open fun generateDefaultFilename(): String {
        // Produces download_ followed by the current epoch milliseconds; no extension is added.
        return "download_${System.currentTimeMillis()}"
    }

    /**
     * 获取 Context
     */
    protected val context: Context
        get() = ApplicationContext.context

    /**
     * 下载失败后的回调
     * 子类可以重写此方法来添加自定义行为
     */
    protected open fun onDownloadError(url: String, error: Exception) {
        // 空实现,子类可选择性重写
    }

    /**
     * 下载开始后的回调
     * 子类可以重写此方法来添加自定义行为
     */
    protected open fun onDownloadStarted(downloadId: Long, url: String, filename: String) {
        // 空实现,子类可选择性重写
    }
}
