package com.renbenix.obtenix.phone.webview

import android.webkit.WebSettings
import android.webkit.WebView

import com.renbenix.obtenix.log.Logger

/**
 * The settings every phone page WebView shares: JavaScript and DOM storage on, mixed content
 * blocked, no zoom, and the app's native JS API (qmnativejsapi) registered. The clear call undoes
 * the registration before the WebView is destroyed.
 */
object PhoneWebViewSetting {

    fun setQmWebViewCommonSetting(webView: WebView?) {
        if (webView == null) {
            Logger.error("webview null")
            return
        }
        val settings = webView.settings
        // 支持javascript
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        settings.mediaPlaybackRequiresUserGesture = false
        //不支持缩放
        settings.setSupportZoom(false)
        settings.displayZoomControls = false
        PhoneQmNativeJsApiManager.registerQmNativeJsApiForWebView(webView)
    }

    fun clearQmWebViewCommonSettingBeforeDestroyed(webView: WebView?) {
        if (webView == null) {
            return
        }
        PhoneQmNativeJsApiManager.unregisterQmNativeJsApiForWebView(webView)
        webView.stopLoading()
    }
}
