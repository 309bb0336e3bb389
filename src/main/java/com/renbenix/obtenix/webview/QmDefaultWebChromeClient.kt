package com.renbenix.obtenix.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.renbenix.obtenix.application.ActivityLifecycleManager
import com.renbenix.obtenix.log.Logger

/**
 * 默认的 WebChromeClient：网页选择文件（input type=file）和控制台日志
 * The file chooser is started from the current activity; its result must be passed back through
 * onActivityResultWebviewWrapper, or the page's file input stays waiting.
 */
open class QmDefaultWebChromeClient : WebChromeClient() {

    companion object {
        const val REQUEST_CODE_FILE_CHOOSER = 10101
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A chooser still open gets an empty answer first, so the page is not left waiting.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        val activity = ActivityLifecycleManager.currentActivity
        if (activity == null || fileChooserParams == null) {
            Logger.error("file chooser without activity or params")
            this.filePathCallback?.onReceiveValue(null)
            this.filePathCallback = null
            return true
        }
        return try {
            activity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER)
            true
        } catch (e: Exception) {
            Logger.error("start file chooser failed:${e.message}")
            this.filePathCallback?.onReceiveValue(null)
            this.filePathCallback = null
            true
        }
    }

    /**
     * Delivers the chooser result to the page; other request codes are ignored.
     */
    fun onActivityResultWebviewWrapper(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return
        }
        val callback = filePathCallback ?: return
        val result = if (resultCode == Activity.RESULT_OK) {
            FileChooserParams.parseResult(resultCode, data)
        } else {
            null
        }
        callback.onReceiveValue(result)
        filePathCallback = null
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        if (consoleMessage != null) {
            Logger.debug("webview console:${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})")
        }
        return super.onConsoleMessage(consoleMessage)
    }
}
