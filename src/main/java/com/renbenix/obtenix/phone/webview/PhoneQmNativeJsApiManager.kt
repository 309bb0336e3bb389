/*
 * Bridges a WebView page and native code in both directions. Registering adds a QmNativeJsApi
 * instance under the name qmnativejsapi, so page scripts can call it to log out, go back, switch
 * orientation, exit, refresh user info, start downloads or list the download methods;
 * unregistering removes it. In the other direction, executeQmJsApiOnNotificationReceived calls a
 * page function with one quoted string argument. Most bridge methods move their work onto the UI
 * thread because WebView calls them on a background thread of its own.
 */
package com.renbenix.obtenix.phone.webview

import android.app.DownloadManager
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.client.bothdeviceandphone.context.AppUserContextHelper
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.keepalive.RestartManager
import com.renbenix.obtenix.phone.security.PhoneLogoutWrapper
import com.renbenix.obtenix.ui.activity.ActivityOrientationHelper
import com.renbenix.obtenix.webview.QmDownloadManagerHelper

import org.json.JSONObject

object PhoneQmNativeJsApiManager {

    // 注册的接口的名称
    private const val QM_NATIVE_JS_API_NAME = "qmnativejsapi"


    /**
     * Returns true in every case, including when the WebView is null and nothing is registered.
     */
    fun registerQmNativeJsApiForWebView(webView: WebView?): Boolean {
        Logger.info("registerQmNativeJsApiForWebview")
        if (webView == null) {
            Logger.error("webview null")
            return true
        }
        // Each registration creates a fresh QmNativeJsApi, which page scripts then reach as
        // window.qmnativejsapi.
        webView.addJavascriptInterface(QmNativeJsApi(), QM_NATIVE_JS_API_NAME)
        return true
    }



    fun unregisterQmNativeJsApiForWebView(webView: WebView?):Boolean {
        Logger.info("unregisterQmNativeJsApiForWebView")
        if (webView == null) {
            Logger.error("webview null")
            return true;
        }
        // The removal is seen by JavaScript only after the page is next loaded or reloaded.
        webView.removeJavascriptInterface(QM_NATIVE_JS_API_NAME)
        return true
    }

    // native 调用js通知
    /**
     * 通知webview收到了消息
     * @param webview
     */
    fun executeQmJsApiOnNotificationReceived(webview: WebView?, paramStr: String) {
        executeQmJsApi(webview, "onQmNotificationReceived", paramStr);
    }

    /**
     * Builds a one-argument call to the named page function and logs whatever value the script
     * returns.
     */
    private fun executeQmJsApi(webview: WebView?, jsApi: String, paramStr: String) {
        if (webview == null) {
            Logger.warn("webview null")
            return
        }
        // JSONObject.quote makes paramStr a quoted, escaped JavaScript string, so {"a":1} arrives
        // as the string "{\"a\":1}". The javascript: prefix is read by the engine as a statement
        // label, so the call still runs.
        webview.evaluateJavascript(
            "javascript:$jsApi(${JSONObject.quote(paramStr)})"
        ) { s ->
            Logger.debug("onReceiveValue:$jsApi, $s")
        }
    }
    /**
     * logout and getSupportedDownloadMethods run on the calling bridge thread, while every other
     * public method posts its work to the UI thread.
     */
    class QmNativeJsApi {

        @JavascriptInterface
        fun logout() {
            Logger.info("logout:null")
            PhoneLogoutWrapper.logOutWrapper()
        }

        //页面返回
        @JavascriptInterface
        fun pageback() {
            Logger.info("pageback:null")
            ApplicationContext.runOnUiThread {
                MasterFragmentController.chgFragmentBack()
            }
        }

        //横屏
        @JavascriptInterface
        fun pagelandscape() {
            Logger.info("pagelandscape:null")
            ApplicationContext.runOnUiThread {
                ActivityOrientationHelper.setOrientationLandscape()
            }
        }

        //竖屏
        @JavascriptInterface
        fun pageportrait() {
            Logger.info("pageportrait:null")
            ApplicationContext.runOnUiThread {
                ActivityOrientationHelper.setOrientationPortrait()
            }
        }

        //退出登录并退出应用
        @JavascriptInterface
        fun exit() {
            Logger.info("exit:null")
            ApplicationContext.runOnUiThread {
                // Both steps run in one UI-thread task, so logout always happens before the exit
                // request.
                XjbLoginManager.doLogout()
                RestartManager.getInstance().exit()
            }
        }

        //请求一次 userme 接口
        @JavascriptInterface
        fun refreshuserme() {
            Logger.info("refreshuserme:null")
            ApplicationContext.runOnUiThread {
                AppUserContextHelper.requestSimpleRefreshUserInfo()
            }
        }

        /**
         * Forwards the named arguments to QmDownloadManagerHelper and tags the request with
         * downloadMethod.
         */
        private fun downloadFileInternal(
            url: String,
            filename: String,
            title: String,
            description: String,
            downloadMethod: String
        ): Long {
            return QmDownloadManagerHelper.downloadFile(
                url = url,
                filename = filename,
                title = title,
                description = description,
                downloadMethod = downloadMethod
            )
        }

        //下载文件 - 方法1：简单版本
        /**
         * Native简单下载方案
         * JS调用：window.qmnativejsapi.downloadFile('{"url":"link"}')
         */
        @JavascriptInterface
        fun downloadFile(paramsJson: String) {
            Logger.info("downloadFile[native_simple]: $paramsJson")
            // Parsing happens inside the posted task, so the JavaScript call returns at once, and
            // a bad JSON string is only logged.
            ApplicationContext.runOnUiThread {
                try {
                    val json = JSONObject(paramsJson)
                    // getString throws when url is missing, and the catch below logs the failure.
                    // The title reuses the filename, which defaults to download_ plus the current
                    // milliseconds.
                    val url = json.getString("url")
                    val filename = json.optString("filename", "download_${System.currentTimeMillis()}")

                    downloadFileInternal(
                        url = url,
                        filename = filename,
                        title = filename,
                        description = "正在下载文件",
                        downloadMethod = "native_simple"
                    )
                } catch (e: Exception) {
                    Logger.error("Download[native_simple] failed: ${e.message}")
                }
            }
        }

        //下载文件 - 方法2：带更多参数的版本
        /**
         * Native高级下载方案
         * JS调用：window.qmnativejsapi.downloadFileWithParams('{"url":"...","filename":"...","title":"...","description":"..."}')
         */
        @JavascriptInterface
        fun downloadFileWithParams(paramsJson: String) {
            Logger.info("downloadFileWithParams[native_advanced]: $paramsJson")
            ApplicationContext.runOnUiThread {
                try {
                    val json = JSONObject(paramsJson)
                    val url = json.getString("url")
                    // Defaults chain: for '{"url":"u"}', both filename and title become
                    // download_file, and the description falls back to the fixed text.
                    val filename = json.optString("filename", "download_file")
                    val title = json.optString("title", filename)
                    val description = json.optString("description", "正在下载文件")

                    downloadFileInternal(
                        url = url,
                        filename = filename,
                        title = title,
                        description = description,
                        downloadMethod = "native_advanced"
                    )
                } catch (e: Exception) {
                    Logger.error("Download[native_advanced] failed: ${e.message}")
                }
            }
        }

        //获取支持的下载方式
        /**
         * 返回当前设备支持的下载方式
         * JS调用：window.qmnativejsapi.getSupportedDownloadMethods()
         */
        @JavascriptInterface
        fun getSupportedDownloadMethods(): String {
            Logger.info("getSupportedDownloadMethods called")

            // The order is fixed: with DownloadManager present the result is
            // native_simple,native_advanced,webview_listener,html5_link, and without it the result
            // is webview_listener,html5_link.
            val methods = mutableListOf<String>()

            // 检查DownloadManager是否可用
            try {
                val downloadManager: DownloadManager? =
                    ApplicationContext.context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
                if (downloadManager != null) {
                    methods.add("native_simple")
                    methods.add("native_advanced")
                }
            } catch (e: Exception) {
                Logger.warn("DownloadManager not available: ${e.message}")
            }

            // WebView相关方式（这些由系统处理）
            methods.add("webview_listener") // setDownloadListener方式
            methods.add("html5_link") // download属性链接方式

            val result = methods.joinToString(",")
            Logger.info("Supported download methods: $result")
            return result
        }

    }

    /**
     * Returns the object itself so that Java callers can keep calling getInstance.
     */
    @Deprecated(message = "请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): PhoneQmNativeJsApiManager = this
}
