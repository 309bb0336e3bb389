/*
 * Hosts a WebView whose page address is read from the host application's global map under "h5url",
 * and bridges page script back into native code. initView inflates and configures the WebView
 * once, and onShow reloads the page each time the fragment is shown. Script calls
 * androidShare.jsMethod, which stores the callback name from its JSON argument in jsCallBack, then
 * requests permissions or switches fragments. Replies reach the page as a javascript: URL that
 * calls that callback with a URL-encoded, then Base64-encoded JSON string. Back presses step
 * through WebView history first.
 */
package com.renbenix.plugin.substitute.fragment.base

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.permission.PermissionUtils
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.phone.webview.LocalH5WebViewLoader
import com.renbenix.obtenix.phone.webview.PhoneWebViewSetting
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.IFragmentBackInterceptor
import com.renbenix.obtenix.webview.QmDefaultWebChromeClient
import com.renbenix.obtenix.webview.QmDefaultWebViewClient

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

class H5Fragment : LegacyBaseFragment(), View.OnClickListener, IFragmentBackInterceptor {

    private var webView: WebView? = null

    /**
     * Kept across initView calls, so the layout is inflated and the WebView configured only on the
     * first call and reused afterwards.
     */
    private var _layout: View? = null

    /**
     * Callback name from the latest jsMethod call. onRequestPermissionsResult reads it later, so a
     * newer script call replaces the pending reply target.
     */
    var jsCallBack: String? = null

    var url: String? = ""

    private val urls = mutableListOf<String?>()

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast yields null when the "h5url" key is absent.
        url = SdkInterfaceManager.getHostApplicationItf().getGlobalMap()["h5url"] as String?
        if (_layout == null) {
            _layout = inflater.inflate(R.layout.fragment_h5, container, false)
            webView = _layout!!.findViewById<View>(R.id.webview_h5) as WebView
            setWebViewConfig()
        }
        // Written on every initView call, even when the cached layout is reused.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap()["iswitchtime"] = 1000
        return _layout!!
    }

    override fun onShow() {
        super.onShow()
        refreshHTML()
    }

    /**
     * Rereads "h5url" on each call, so a changed address takes effect the next time the fragment
     * is shown.
     */
    fun refreshHTML() {
        urls.clear()
        url = SdkInterfaceManager.getHostApplicationItf().getGlobalMap()["h5url"] as String?
        urls.add(url)
        LocalH5WebViewLoader.loadInitialUrl(webView, url)
    }

    override fun onDestroyView() {
        LocalH5WebViewLoader.clear(webView)
        super.onDestroyView()
    }

    /**
     * Must run after webView has been found in the layout, since every step dereferences it with
     * !!.
     */
    private fun setWebViewConfig() {
        webView!!.isFocusable = true

        PhoneWebViewSetting.setQmWebViewCommonSetting(webView)
        // Returning the loader's answer means that when it returns true, the WebView does not load
        // that URL itself.
        webView!!.webViewClient = object : QmDefaultWebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                LocalH5WebViewLoader.shouldOverrideOwnH5UrlLoading(view, url)

            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
            }
        }
        webView!!.setOnTouchListener { v, _ ->
            // 禁止父容器拦截触摸事件
            (v as WebView).requestDisallowInterceptTouchEvent(true)
            // Returning false still lets the WebView process the touch normally.
            false
        }
        webView!!.webChromeClient = QmDefaultWebChromeClient()

        // Makes AndroidShareClass reachable from page script as androidShare. Only its
        // @JavascriptInterface methods can be called.
        webView!!.addJavascriptInterface(AndroidShareClass(), "androidShare")
    }

    inner class AndroidShareClass {

        /**
         * WebView calls this off the UI thread, which is why the work is posted to the UI thread
         * before touching fragments or the WebView.
         */
        @JavascriptInterface
        fun jsMethod(type: String, paramFromJS: String) {
            Log.d("nativeapicall:", "$type,$paramFromJS")
            Logger.info("js type=$type")
            val fragment: H5Fragment = this@H5Fragment

            owner.runOnUiThread {
                try {
                    // Malformed JSON throws here and is only logged below, so the page gets no
                    // reply.
                    val obj = JSONObject(paramFromJS)
                    fragment.jsCallBack = null
                    // optString returns an empty string when callbackFunc is missing, which the
                    // reply helpers treat as no callback.
                    fragment.jsCallBack = obj.optString("callbackFunc")

                    if (type == "grantpermission") {
                        val ret: Int =
                            PermissionUtils.checkAndGrantForPhone(
                                MasterFragmentController.owner as Activity,
                                fragment
                            )
                        // A result of 3 replies 0 and a result of 1 replies 1 right away. Other
                        // values send nothing from here, and onRequestPermissionsResult replies
                        // later using the stored jsCallBack.
                        if (ret == 3) {
                            Logger.info("checkAndGrant permission failed, call jscallback")
                            fragment.webviewExecuteJsCallbackFunc(fragment.jsCallBack, 0)
                            return@runOnUiThread
                        } else if (ret == 1) {
                            fragment.webviewExecuteJsCallbackFunc(fragment.jsCallBack, 1)
                            return@runOnUiThread
                        }
                    } else if (type == "navigateto") {
                        val className = obj.getString("className")

                        val goBack: String = obj.optString("keepCurrent")
                        // Unless keepCurrent is exactly "true", chgFragmentBack runs before the
                        // new fragment is opened.
                        if (goBack == null || goBack != "true") {
                            MasterFragmentController.chgFragmentBack()
                        }

                        Logger.info("navigateto: $className")
                        // Any class name containing LoginFragment opens the unified login screen
                        // instead of going through chgFragment.
                        if (className.contains("LoginFragment")) {
                            PhoneNavigationOpenHelper.navigateToUnifiedLoginFragment()
                        } else {
                            MasterFragmentController.chgFragment(className)
                        }

                        // Navigation sends retCode 1 only when the page supplied a callback name.
                        if (!TextUtils.isEmpty(fragment.jsCallBack)) {
                            val ret = JSONObject()
                            ret.put("retCode", 1)
                            fragment.webviewExecuteJsCallbackFunc(fragment.jsCallBack, ret)
                            return@runOnUiThread
                        }
                    }
                } catch (e: Exception) {
                    Logger.error("ex:" + e.message)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns true only when the WebView had history and stepped back one page.
     */
    fun webviewBackIfCan(): Boolean {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
            return true
        } else {
            return false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Log.d("sub frag", "onRequestPermissionsResult:$requestCode")
        // An empty grantResults array counts as denied. For example, [GRANTED, DENIED] replies 0
        // and [GRANTED, GRANTED] replies 1.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        webviewExecuteJsCallbackFunc(jsCallBack, if (granted) 1 else 0)

        // Runs after the reply regardless of the grant result, prompting whenever the app is not
        // exempt from battery optimizations.
        if (!PermissionUtils.isIgnoringBatteryOptimizations(activity)) {
            PermissionUtils.showIgnoringBatteryPermission(activity)
        }
    }

    /**
     * Wraps the code as {"retCode": ret} and does nothing when no callback name is set. JSON and
     * encoding failures are only printed.
     */
    private fun webviewExecuteJsCallbackFunc(jsCallBack: String?, ret: Int) {
        if (!TextUtils.isEmpty(jsCallBack)) {
            val obj = JSONObject()
            try {
                obj.put("retCode", ret)
                webviewExecuteJsCallbackFunc(jsCallBack, obj)
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
    }

    @Throws(UnsupportedEncodingException::class)
    private fun webviewExecuteJsCallbackFunc(jsCallBack: String?, ret: JSONObject) {
        // Example: {"retCode":1} URL-encodes to %7B%22retCode%22%3A1%7D, which is then
        // Base64-encoded and passed as a quoted string argument to the callback.
        val encodeStr = URLEncoder.encode(ret.toString(), "utf-8")
        val js = "javascript:$jsCallBack(\"" + CommonUtils.base64Encode(encodeStr.toByteArray()) + "\")"
        Log.d("sub frag jscall:", js)
        Logger.info(js)
        webView!!.loadUrl(js)
    }

    /**
     * Consumes the back press only while this fragment is the current one and the WebView could go
     * back. Otherwise back handling continues as usual.
     */
    override fun interceptBack(): Boolean =
        MasterFragmentController.isCurrentTagFragmentEqual(H5Fragment::class.java) && webviewBackIfCan()

    override fun onClick(v: View) {}

    override fun getRealName(): String = "H5Fragment"
}
