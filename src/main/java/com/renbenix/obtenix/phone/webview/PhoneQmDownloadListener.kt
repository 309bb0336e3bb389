/*
 * Extends the shared download listener for the phone app: it keeps the base handling for start and
 * error events, logs each one, and names files phone_download_ plus the current time in
 * milliseconds.
 */
package com.renbenix.obtenix.phone.webview

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.webview.QmDefaultDownloadListener

class PhoneQmDownloadListener : QmDefaultDownloadListener() {

    override fun onDownloadStarted(downloadId: Long, url: String, filename: String) {
        super.onDownloadStarted(downloadId, url, filename)
        Logger.info("Phone download started: ID=$downloadId, file=$filename")
    }

    override fun onDownloadError(url: String, error: Exception) {
        super.onDownloadError(url, error)
        Logger.error("Phone download error: url=$url, error=${error.message}")
    }

    override fun generateDefaultFilename(): String {
        return "phone_download_${System.currentTimeMillis()}"
    }
}
