/*
 * Shows a web page in a fragment, configured from its arguments Bundle: URL, title, optional
 * "more" button, background colour and orientation. initViewAfterBind reads the arguments into
 * fields, styles the title bar and background, sets up the WebView and shows a loading indicator
 * that onPageFinished closes. URLs that LocalH5UrlRouter wants resolved are resolved on an IO
 * coroutine and loaded back on the UI thread; the set localH5ProgrammaticLoads lets the next
 * navigation callback for a resolved URL pass through instead of being routed again. A landscape
 * request switches orientation on show and is undone on pause, hide, view destruction, or before
 * opening a portrait "more" page.
 */
package com.renbenix.plugin.substitute.fragment.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.NetworkHelp
import com.renbenix.obtenix.phone.webview.LocalH5RouteSource
import com.renbenix.obtenix.phone.webview.LocalH5UrlRouter
import com.renbenix.obtenix.phone.webview.PhoneQmDownloadListener
import com.renbenix.obtenix.phone.webview.PhoneWebViewSetting
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.screenorientation.ScreenOrientationSetting
import com.renbenix.obtenix.ui.activity.ActivityOrientationHelper
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.IFragmentBackInterceptor
import com.renbenix.obtenix.ui.statusbar.StatusBarDisplayManager
import com.renbenix.obtenix.webview.QmDefaultWebChromeClient
import com.renbenix.obtenix.webview.QmDefaultWebViewClient
import com.renbenix.obtenix.webview.WebViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

open class WebShowPhoneFragment : BasePhoneTitleBarFragment(), IFragmentBackInterceptor {

    protected var pageRootView: View? = null
    /**
     * Bound in __bindViews and set to null in destroyWebviewProcedure; resolveAndLoadUrl compares
     * it by identity to drop results that arrive for a WebView no longer in use.
     */
    @JvmField protected var webview: WebView? = null

    @JvmField protected var webUrl: String? = null
    @JvmField protected var webTitle: String? = null
    protected var moreUrl: String? = null
    /**
     * True only when the moreOrientation argument equals "portrait"; it only has an effect
     * together with requestLandscape in clickMoreProcedure.
     */
    protected var moreUrlRequestPortrait = false
    @JvmField protected var moreTitle: String? = null
    /**
     * Zero means no icon, so the icon button stays hidden.
     */
    protected var moreIcon: Int = 0
    protected var bgColor: String? = null
    protected var isBgLight = true
    /**
     * True only when the orientation argument equals "landscape"; a missing or different value
     * leaves every orientation and status-bar helper below a no-op.
     */
    @JvmField protected var requestLandscape = false
    protected var qmChromeClient = QmDefaultWebChromeClient()
    // 设置下载监听，以支持网页内的下载
    protected var qmDownloadListener = PhoneQmDownloadListener()
    /**
     * Holds URLs loaded after routing. shouldOverrideUrlLoading removes an entry the first time it
     * sees it, so a URL the router already chose is not resolved again; cleared when the WebView
     * is destroyed.
     */
    private val localH5ProgrammaticLoads = mutableSetOf<String>()

    override fun __bindViews(view: View) {
        pageRootView = view.findViewById(R.id.pageRoot)
        webview = view.findViewById(R.id.webview)
    }

    /**
     * Sets the title only for a non-empty argument; initViewAfterBind reads webTitle again from
     * the same Bundle.
     */
    override fun initTitle() {
        val args = arguments
        if (args != null) {
            webTitle = args.getString(PARAM_KEY_WEB_TITLE)
            if (!TextUtils.isEmpty(webTitle)) {
                setTitle(webTitle)
            }
        }
    }

    override fun initViewAfterBind() {
        super.initViewAfterBind()
        val args = arguments
        if (args != null) {
            webUrl = args.getString(PARAM_KEY_WEB_URL)
            webTitle = args.getString(PARAM_KEY_WEB_TITLE)
            moreUrl = args.getString(PARAM_KEY_MORE_URL)
            moreTitle = args.getString(PARAM_KEY_MORE_TITLE)
            moreIcon = args.getInt(PARAM_KEY_MORE_ICON, 0)
            bgColor = args.getString(PARAM_KEY_BG_COLOR)
            isBgLight = args.getBoolean(PARAM_KEY_IS_BG_LIGHT, true)
            // A missing orientation string compares unequal, giving false.
            requestLandscape = PARAM_VALUE_LANDSCAPE == args.getString(PARAM_KEY_ORIENTATION)
            moreUrlRequestPortrait = PARAM_VALUE_PORTRAIT == args.getString(PARAM_KEY_MORE_URL_ORIENTATION)
        }
        if (!TextUtils.isEmpty(moreTitle)) {
            setMoreButtonText(moreTitle)
            showMoreTextButton()
        }
        // The text button and the icon button are handled independently, so both can be shown when
        // both arguments are given.
        if (moreIcon != 0) {
            setMoreButtonIcon(moreIcon)
            showMoreButton()
        }
        if (!TextUtils.isEmpty(bgColor)) {
            // bgColor must be a string Color.parseColor accepts, such as "#FFFFFF", or it throws.
            pageRootView!!.setBackgroundColor(Color.parseColor(bgColor))
        }
        setLightColorTitleBar(isBgLight)
        hideStatusBarRegionIfLandscape()
        initWebView()
        // Shown after initWebView has started the load; onPageFinished closes it.
        ProcessShow.show(StringsValue.getStringByID(R.string.loading))
    }

    override fun isStatusBarLightColor(): Boolean {
        return isBgLight
    }

    override fun onShow() {
        super.onShow()
        // Switches to sensor landscape only when the screen is not already landscape.
        if (!ScreenOrientationSetting.isLandscape() && requestLandscape) {
            ActivityOrientationHelper.setOrientationSensorLandscape(null)
        }
        hideStatusBarRegionIfLandscape()
    }

    override fun onPause() {
        super.onPause()
        restorePhonePortraitAfterLandscapeWebPage("onPause")
    }

    override fun onHide() {
        super.onHide()
        restorePhonePortraitAfterLandscapeWebPage("onHide")
    }

    private fun initWebView() {
        PhoneWebViewSetting.setQmWebViewCommonSetting(webview)
        webview?.webViewClient = object : QmDefaultWebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 路由解析后主动加载的地址不再重复解析
                if (localH5ProgrammaticLoads.remove(url)) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                if (LocalH5UrlRouter.shouldResolve(url)) {
                    resolveAndLoadUrl(view, url, LocalH5RouteSource.WEBVIEW_NAVIGATION)
                    // Returning true stops the WebView loading the original URL; the resolved URL
                    // is loaded later by resolveAndLoadUrl.
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                // Closes the loading indicator on every finished page, not only the first.
                ProcessShow.close()
            }
        }
        webview?.setWebChromeClient(qmChromeClient)
        webview?.setDownloadListener(qmDownloadListener)
        loadInitialUrl(webUrl)
    }

    private fun loadInitialUrl(url: String?) {
        // A null URL becomes an empty string before being checked and loaded.
        val rawUrl = url ?: ""
        val view = webview
        if (view == null) {
            Logger.error("webview null")
            return
        }
        if (!LocalH5UrlRouter.shouldResolve(rawUrl)) {
            // URLs that need no routing load at once, without a thread switch.
            loadUrlWithCookies(view, rawUrl)
            return
        }
        resolveAndLoadUrl(view, rawUrl, LocalH5RouteSource.WEBVIEW_INITIAL)
    }

    private fun resolveAndLoadUrl(view: WebView, url: String, source: LocalH5RouteSource) {
        // Resolution runs on the IO dispatcher; the load has to come back to the UI thread because
        // WebView calls belong there.
        ThreadPoolExecutorManager.getDefaultScope().launch(Dispatchers.IO) {
            val decision = LocalH5UrlRouter.resolveUrl(url, source)
            LocalH5UrlRouter.logDecision(decision)
            ApplicationContext.runOnUiThread(Runnable {
                // After destroyWebviewProcedure webview is null, so a late result for a destroyed
                // page is dropped here.
                if (webview !== view) {
                    Logger.info("local_h5_router skip load, webview changed")
                    return@Runnable
                }
                // markRouterLoad records decision.url so that, if shouldOverrideUrlLoading is
                // called for it, the router is not run a second time.
                loadUrlWithCookies(view, decision.url, markRouterLoad = true)
            })
        }
    }

    /**
     * 写入Cookie后执行loadUrl
     */
    internal fun loadUrlWithCookies(view: WebView, url: String, markRouterLoad: Boolean = false) {
        if (markRouterLoad) {
            localH5ProgrammaticLoads.add(url)
        }
        // Cookies are written for the URL before loadUrl so the request made by loadUrl can carry
        // them.
        NetworkHelp.setCookies(url)
        view.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        qmChromeClient.onActivityResultWebviewWrapper(requestCode, resultCode, data)
    }

    override fun interceptBack(): Boolean {
        // True means the WebView handled back and the fragment stays; false means the page is
        // leaving, so the WebView is torn down now.
        val result = WebViewHelper.webviewInterceptFragmentBack(webview)
        if (!result) {
            destroyWebviewProcedure()
        }
        return result
    }

    /**
     * 页面销毁时的执行步骤
     */
    private fun destroyWebviewProcedure() {
        localH5ProgrammaticLoads.clear()
        PhoneWebViewSetting.clearQmWebViewCommonSettingBeforeDestroyed(webview)
        webview?.destroy()
        // Nulling the field makes later webview?. calls no-ops and makes pending router callbacks
        // skip their load.
        webview = null
    }

    /**
     * 必须有moreUrl时才会触发事件
     */
    override fun clickMoreTextBtn() {
        // isBlank treats null, empty and whitespace-only URLs alike as missing.
        if (StringUtils.isBlank(moreUrl)) {
            Logger.error("moreUrl empty")
            return
        }
        clickMoreProcedure()
    }

    override fun clickMoreBtn() {
        if (StringUtils.isBlank(moreUrl)) {
            Logger.error("moreUrl empty")
            return
        }
        clickMoreProcedure()
    }

    private fun clickMoreProcedure() {
        // Only the URL and title are put in the Bundle; the orientation, colour and icon keys are
        // left out.
        val args = Bundle()
        args.putString(PARAM_KEY_WEB_URL, moreUrl)
        args.putString(PARAM_KEY_WEB_TITLE, moreTitle)
        // Portrait is restored before switching only when this page is landscape and the more page
        // asks for portrait.
        if (requestLandscape && moreUrlRequestPortrait) {
            restorePhonePortraitAfterLandscapeWebPage("moreUrlRequestPortrait")
        }
        MasterFragmentController.chgFragment(WebShowMoreFragment::class.java, args)
    }

    override fun onDestroyView() {
        Logger.info("onDestroyView")
        // Orientation is restored before the WebView is destroyed and before the superclass runs.
        restorePhonePortraitAfterLandscapeWebPage("onDestroyView")
        destroyWebviewProcedure()
        super.onDestroyView()
    }

    override fun onDestroy() {
        Logger.info("onDestroy")
        // Usually runs after onDestroyView, when webview is already null, so the WebView is not
        // destroyed twice.
        destroyWebviewProcedure()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_webview
    }

    private fun restorePhonePortraitAfterLandscapeWebPage(reason: String) {
        if (!requestLandscape) {
            return
        }
        // Prefers getOwner() and falls back to the fragment's activity; with neither, only an
        // error is logged.
        val owner = getOwner() ?: activity
        if (owner == null) {
            Logger.error("restore landscape web page portrait failed, activity null, reason:$reason")
            return
        }
        Logger.info("restore landscape web page portrait, reason:$reason")
        ActivityOrientationHelper.setOrientationPortrait(owner)
        // Resets the status bar, undoing hideStatusBarByFullScreen from
        // hideStatusBarRegionIfLandscape.
        StatusBarDisplayManager.getInstance().resetStatusBarDefaultStatus(owner.window)
    }

    /**
     * Called from initViewAfterBind and again on every onShow, so full screen is reapplied each
     * time the landscape page is shown.
     */
    private fun hideStatusBarRegionIfLandscape() {
        if (!requestLandscape) {
            return
        }
        val activity = activity
        if (activity == null) {
            Logger.error("activity null, not able to hide navigation")
            return
        }
        StatusBarDisplayManager.getInstance().hideStatusBarByFullScreen(activity.window)
        hideStatusBarRegion()
    }

    companion object {
        /**
         * Bundle keys and values read by initViewAfterBind; clickMoreProcedure reuses the URL and
         * title keys for WebShowMoreFragment.
         */
        const val PARAM_KEY_WEB_URL = "webUrl"
        const val PARAM_KEY_WEB_TITLE = "webTitle"
        const val PARAM_KEY_MORE_URL = "moreUrl"
        const val PARAM_KEY_MORE_TITLE = "moreTitle"
        const val PARAM_KEY_MORE_ICON = "moreIcon"
        const val PARAM_KEY_BG_COLOR = "bgColor"
        const val PARAM_KEY_IS_BG_LIGHT = "isBgLight"
        const val PARAM_KEY_ORIENTATION = "orientation"
        const val PARAM_VALUE_LANDSCAPE = "landscape"
        const val PARAM_KEY_MORE_URL_ORIENTATION = "moreOrientation"
        const val PARAM_VALUE_PORTRAIT = "portrait"
    }

}
