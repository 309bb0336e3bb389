package com.renbenix.obtenix.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory

/**
 * WebView 页面的通用处理：特殊 url 过滤、返回键、打开网页页面
 */
object WebViewHelper {
    /**
     * Argument keys read by the web view fragments (WebShowPhoneFragment.PARAM_KEY_WEB_URL and
     * PARAM_KEY_WEB_TITLE).
     */
    const val PARAM_KEY_WEB_URL = "webUrl"
    const val PARAM_KEY_WEB_TITLE = "webTitle"

    /**
     * http(s) and about/file/javascript pages load in the WebView (false). Other schemes (tel:,
     * mailto:, sms:, intent:, app schemes) are handed to the system and the WebView does not load
     * them (true), whether or not an app could open them.
     */
    @JvmStatic
    fun shouldOverrideUrlLoading(context: Context, view: WebView?, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val scheme = Uri.parse(url).scheme?.lowercase()
        if (scheme == null || scheme == "http" || scheme == "https" || scheme == "about"
            || scheme == "file" || scheme == "javascript"
        ) {
            return false
        }
        try {
            val intent = if (scheme == "intent") {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    component = null
                    selector = null
                }
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error("no activity for url:$url")
        } catch (e: Exception) {
            Logger.error("open url failed:$url,${e.message}")
        }
        return true
    }

    /**
     * Opens the url in the given web view fragment, with headerText as its title.
     */
    @JvmStatic
    fun openUrlWithWebviewFragment(fragmentClass: Class<out Fragment>, url: String?, headerText: String?) {
        val bundle = Bundle()
        bundle.putString(PARAM_KEY_WEB_URL, url)
        bundle.putString(PARAM_KEY_WEB_TITLE, headerText)
        FragmentControllerFactory.legacyController.chgFragment(fragmentClass, bundle)
    }

    /**
     * 网页内有历史则后退一页，否则返回上一个页面
     */
    @JvmStatic
    fun webviewFragmentBack(webView: WebView?) {
        if (!webviewInterceptFragmentBack(webView)) {
            FragmentControllerFactory.legacyController.chgFragmentBack()
        }
    }

    /**
     * Returns true when the back press went to the page's own history; false means the page has
     * none and the fragment should go back.
     */
    @JvmStatic
    fun webviewInterceptFragmentBack(webView: WebView?): Boolean {
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }
}
