/*
 * Loads URLs into WebViews. A URL that LocalH5UrlRouter says must be resolved goes through a
 * background resolve step, and the result is then loaded on the UI thread. Before each load, this
 * object records the URL for that WebView in programmaticLoads. When the WebView's override
 * callback later sees that URL, shouldOverrideOwnH5UrlLoading consumes the record and lets the
 * load through instead of routing it again. Navigations the page starts itself are cancelled,
 * resolved and reloaded the same way, and clear drops a WebView's pending records.
 */
package com.renbenix.obtenix.phone.webview

import android.webkit.WebView

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.NetworkHelp
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager

import java.util.Collections
import java.util.WeakHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LocalH5WebViewLoader {
    // URLs loaded by the app itself; the next override check for such a URL lets the WebView load it as is
    private val programmaticLoads = Collections.synchronizedMap(WeakHashMap<WebView, MutableSet<String>>())

    @JvmStatic
    fun loadInitialUrl(webView: WebView?, url: String?) {
        loadUrl(webView, url, LocalH5RouteSource.WEBVIEW_INITIAL)
    }

    @JvmStatic
    fun loadNavigationUrl(webView: WebView?, url: String?) {
        loadUrl(webView, url, LocalH5RouteSource.WEBVIEW_NAVIGATION)
    }

    @JvmStatic
    fun shouldOverrideOwnH5UrlLoading(webView: WebView?, url: String?): Boolean {
        // This check runs first so that a URL this object just loaded is not routed again, which
        // would cancel and reissue the same load without end.
        if (consumeProgrammaticLoad(webView, url)) {
            return false
        }
        val originalUrl = url ?: ""
        if (!LocalH5UrlRouter.shouldResolve(originalUrl)) {
            return false
        }
        // Returning true cancels the WebView's own load, and the resolved URL arrives later
        // through loadDirect.
        loadNavigationUrl(webView, originalUrl)
        return true
    }

    @JvmStatic
    fun consumeProgrammaticLoad(webView: WebView?, url: String?): Boolean {
        if (webView == null) {
            return false
        }
        // A null URL is keyed as the empty string, which matches the key loadDirect records when
        // loadUrl received null.
        val key = url ?: ""
        synchronized(programmaticLoads) {
            val urls = programmaticLoads[webView] ?: return false
            // Each record satisfies one check only. Because the records are a set, loading the
            // same URL twice before any check leaves a single record.
            val matched = urls.remove(key)
            if (urls.isEmpty()) {
                programmaticLoads.remove(webView)
            }
            return matched
        }
    }

    @JvmStatic
    fun clear(webView: WebView?) {
        if (webView == null) {
            return
        }
        synchronized(programmaticLoads) {
            programmaticLoads.remove(webView)
        }
    }

    private fun loadUrl(webView: WebView?, url: String?, source: LocalH5RouteSource) {
        val originalUrl = url ?: ""
        if (webView == null) {
            Logger.error("webview null")
            return
        }
        if (!LocalH5UrlRouter.shouldResolve(originalUrl)) {
            loadDirect(webView, originalUrl)
            return
        }
        // Resolution runs on the IO dispatcher, and the load then hops back to the UI thread,
        // where WebView calls belong.
        ThreadPoolExecutorManager.getDefaultScope().launch(Dispatchers.IO) {
            val decision = LocalH5UrlRouter.resolveUrl(originalUrl, source)
            LocalH5UrlRouter.logDecision(decision)
            ApplicationContext.runOnUiThread {
                loadDirect(webView, decision.url)
            }
        }
    }

    private fun loadDirect(webView: WebView, url: String) {
        // The URL is marked before loadUrl so that the record already exists when the override
        // callback fires for it.
        markProgrammaticLoad(webView, url)
        NetworkHelp.setCookies(url)
        webView.loadUrl(url)
    }

    private fun markProgrammaticLoad(webView: WebView, url: String) {
        synchronized(programmaticLoads) {
            programmaticLoads.getOrPut(webView) { mutableSetOf() }.add(url)
        }
    }
}
