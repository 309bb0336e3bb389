/*
 * Abstract base for title-bar fragments that show one web page. The URL comes from the fragment
 * arguments, and the WebView is set up and loaded through LocalH5WebViewLoader. The WebViewClient
 * callbacks switch the loading and error overlays, which loadUrl and the reload button also use.
 * onPause and onResume are passed on to the WebView, and onDestroy detaches, clears and destroys
 * it.
 */
package com.renbenix.obtenix.phone.ui.fragment.base;

import android.graphics.Color;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.phone.webview.LocalH5WebViewLoader;
import com.renbenix.obtenix.ui.fragment.BaseTitleBarFragment;

public abstract class BaseWebViewFragment extends BaseTitleBarFragment {
    private static final String TAG = "BaseWebViewFragment";
    /**
     * Argument key read in initViewAfterBind; URL_DEFAULT is the fallback when the key is absent
     * and is also loaded during teardown.
     */
    public final static String URL_KEY = "url";
    public final static String URL_DEFAULT = "about:blank";

    RelativeLayout mLayout;
    RelativeLayout mWebLoading;
    RelativeLayout mWebLoadError;
    WebView mWebView;

    /**
     * Stays null when the fragment has no arguments at all, in which case loadInitialUrl receives
     * null.
     */
    private String mUrl;

    @Override
    protected void __bindClicks(View rootView) {
        rootView.findViewById(R.id.layout_reload).setOnClickListener((v) -> reloading());
    }

    @Override
    protected void __bindViews(View rootView) {
        mLayout = (RelativeLayout) rootView.findViewById(R.id.web_view_container);
        mWebLoading = (RelativeLayout) rootView.findViewById(R.id.web_view_loading);
        mWebLoadError = (RelativeLayout) rootView.findViewById(R.id.web_view_load_error);
        mWebView = (WebView) rootView.findViewById(R.id.web_view);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initViewAfterBind() {
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        initWebSettings();
        // The client is installed before the first loadUrl, so that load's finish and error
        // callbacks update the overlays.
        mWebView.setWebViewClient(mWebViewClient);
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL_KEY, URL_DEFAULT);
        }

        loadUrl();
    }

    private void loadUrl() {
        // Each load, including one from the reload button, shows the loading overlay and hides the
        // error overlay, so a retry after a failure starts from a clean state.
        if (mWebLoading.getVisibility() != View.VISIBLE) {
            mWebLoading.setVisibility(View.VISIBLE);
        }
        if (mWebLoadError.getVisibility() != View.GONE) {
            mWebLoadError.setVisibility(View.GONE);
        }
        LocalH5WebViewLoader.loadInitialUrl(mWebView, mUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    private void initWebSettings() {
        WebSettings wSet = mWebView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setSupportZoom(false);
        wSet.setDisplayZoomControls(false);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the URL itself; the loader decides
            // which URLs it handles.
            return LocalH5WebViewLoader.shouldOverrideOwnH5UrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The loading overlay is hidden on every finish, even after an error, while the error
            // overlay stays visible until the next loadUrl.
            if (mWebLoading.getVisibility() != View.GONE) {
                mWebLoading.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This overload receives legacy error codes; it only reveals the error overlay and
            // leaves hiding the loading overlay to onPageFinished.
            if (mWebLoadError.getVisibility() != View.VISIBLE) {
                mWebLoadError.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding, which then leads to the normal
            // error and finish callbacks.
            handler.cancel();
        }
    };

    /**
     * The same resource goes on the container and both overlays so they match;
     * setLayoutBackgroundColor below changes only the container.
     */
    protected void setLayoutBackground(int resId) {
        mLayout.setBackgroundResource(resId);
        mWebLoading.setBackgroundResource(resId);
        mWebLoadError.setBackgroundResource(resId);
    }

    protected void setLayoutBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void reloading() {
        loadUrl();
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its parent before destroy(), since WebView.destroy expects a
        // view that is no longer attached.
        mLayout.removeView(mWebView);
        LocalH5WebViewLoader.clear(mWebView);
        // Loading about:blank and then stopping drops the current page before the clients are
        // unset and the view destroyed.
        mWebView.loadUrl(URL_DEFAULT);
        mWebView.stopLoading();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.destroy();
        // The field is cleared after destroy, so nothing in this class may touch mWebView once
        // onDestroy has run.
        mWebView = null;
        super.onDestroy();
    }

}
