/*
 * Configures WebView behavior: URL filtering is delegated to WebViewHelper, every SSL error
 * cancels the load with rate-limited logging, client-certificate requests are answered from a key
 * manager, and CSS is injected after the page loads. The constructor looks up an X509KeyManager
 * and key alias once, and onReceivedClientCertRequest reads them later. CSS injection runs for a
 * configurable URL pattern and, unless config disables it, for a second built-in pattern.
 */
package com.renbenix.obtenix.webview

import android.content.Context
import android.net.http.SslError
import android.webkit.ClientCertRequest
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.network.certification.QmSslSocketFactoryManager
import org.json.JSONObject
import javax.net.ssl.X509KeyManager

open class QmDefaultWebViewClient : WebViewClient() {

    /**
     * Both stay null when no X509KeyManager is found, and onReceivedClientCertRequest then ignores
     * requests.
     */
    protected var x509KeyManager: X509KeyManager? = null
    protected var keyAlias: String? = null

    init {
        QmSslSocketFactoryManager.getInstance().getKeyManagers(context)?.let { keyManagers ->
            val theKeyManager = keyManagers.firstOrNull { it is X509KeyManager }
            if (theKeyManager != null) {
                x509KeyManager = theKeyManager as X509KeyManager
                keyAlias = QmSslSocketFactoryManager.getInstance().getClientKeyAlias()
                Logger.info("found x509KeyManager:${keyManagers.size},$keyAlias")
            } else {
                Logger.error("keyManager not exist:${keyManagers.size}")
            }
        } ?: run {
            Logger.error("keyManagers null")
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        //过滤特殊url
        return WebViewHelper.shouldOverrideUrlLoading(ApplicationContext.context, view, url)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        val errorHost = WebViewDiagnostics.hostFromUrl(error.url)
        val errorHostHash = WebViewDiagnostics.hostHash(errorHost)
        val pageHostHash = WebViewDiagnostics.pageHostHash(view.url)
        val primaryError = error.primaryError
        val detailKey = "primaryError=$primaryError"
        // Keyed by error host hash, page host hash and primary error code, so each combination
        // logs once per 60-second window.
        if (WebViewDiagnostics.shouldLog("webview_ssl_error", "$errorHostHash|$pageHostHash", detailKey)) {
            Logger.info("kind=webview_ssl_error primaryError=$primaryError errorHost=$errorHost errorHostHash=$errorHostHash pageHostHash=$pageHostHash")
        }
        //证书校验失败时不继续加载
        Logger.info("cancel on ssl error:$error")
        // Cancelling applies to every SSL error type, and no error is allowed to proceed.
        handler.cancel()
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)

    }

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        x509KeyManager?.let {
            val privateKey = it.getPrivateKey(keyAlias)
            val chain = it.getCertificateChain(keyAlias)
            request.proceed(privateKey, chain)
        } ?: run {
            request.ignore()
        }
    }

    override fun onPageFinished(view: WebView?, url: String) {
        super.onPageFinished(view, url)
        // Any Throwable is logged here, including an invalid regex coming from config, so a bad
        // pattern cannot break page loading.
        try {
            injectCssToWebviewProcedure(
                view,
                url,
                AppConfig.getInstance().webviewCssUrlPattern,
                AppConfig.getInstance().webviewCssContent
            )
            // Any value other than the exact string true, including null, keeps this built-in
            // hiding rule active.
            if (AppConfig.getInstance().webviewCssDisabledForDingTalkWolai != "true") {
                val wolaiCss = "#wolai-header-bar, .title-operate-bar, .wolai-page-header {display: none !important}"
                injectCssToWebviewProcedure(
                    view,
                    url,
                    ".*wolai.dingtalk.com.*",
                    wolaiCss
                )
            }
        } catch (e: Throwable) {
            Logger.error(e.stackTraceToString())
        }
    }

    private fun injectCssToWebviewProcedure(view: WebView?, url: String, cssUrlPattern: String?, cssContent: String?) {
        // A blank pattern or blank CSS turns injection into a no-op.
        if (cssUrlPattern.isNullOrBlank()) {
            return
        }
        if (cssContent.isNullOrBlank()) {
            return
        }
        val regex = Regex(cssUrlPattern)
        // matches requires the whole URL to match, which is why the built-in pattern wraps the
        // host in .* on both sides.
        if (regex.matches(url)) {
            Logger.info("inject css:$cssContent")

            //在页面头部插入 style 元素注入样式，内容作为转义后的字符串字面量传入
            val jsToHideElements = "(function() {" +
                    "var style = document.createElement('style');" +
                    "style.innerHTML = " + JSONObject.quote(cssContent) + ";" +
                    "document.head.appendChild(style);" +
                    "})();"
            // A null view runs nothing, and the null callback discards the script's return value.
            view?.evaluateJavascript(jsToHideElements, null)
        } else {
            Logger.debug("cssUrlPattern not match:$url")
        }
    }

    private val context: Context
        get() = ApplicationContext.context

}
