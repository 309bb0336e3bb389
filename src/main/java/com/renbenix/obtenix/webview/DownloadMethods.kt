/*
 * Holds string tags that name download methods; the WebView listener uses WEBVIEW_LISTENER.
 */
package com.renbenix.obtenix.webview

/**
 * 下载方法常量
 */
object DownloadMethods {
    const val WEBVIEW_LISTENER = "webview_listener"

    const val NATIVE_SIMPLE = "native_simple"

    const val NATIVE_ADVANCED = "native_advanced"

    const val HTML5_LINK = "html5_link"
}
