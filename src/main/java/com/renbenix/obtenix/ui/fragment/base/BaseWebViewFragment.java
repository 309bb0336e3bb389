/*
 * Abstract fragment that shows the page named by the url argument in a WebView, with JavaScript on
 * and zoom off. After binding, it loads the URL and swaps two overlays. The loading layout shows
 * on each load and hides when a page finishes, and the error layout hides on each load and shows
 * on a load error. The reload button starts the same load again. The WebView follows the
 * fragment's pause and resume and is torn down in onDestroy. Subclasses only adjust the background
 * through the two protected setters.
 */
package com.renbenix.obtenix.ui.fragment.base;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.fragment.BaseTitleBarFragment;

public abstract class BaseWebViewFragment extends BaseTitleBarFragment {

    private final static String TAG = "BaseWebViewFragment";

    public static final String URL_KEY = "url";
    public static final String URL_DEFAULT = "about:blank";

    RelativeLayout mLayout;

    RelativeLayout mWebLoading;

    RelativeLayout mWebLoadError;

    WebView mWebView;

    private String mUrl;


    @Override
    protected void __bindViews(final View rootView) {
        mLayout = (RelativeLayout) rootView.findViewById(R.id.web_view_container);
        mWebLoading = (RelativeLayout) rootView.findViewById(R.id.web_view_loading);
        mWebLoadError = (RelativeLayout) rootView.findViewById(R.id.web_view_load_error);
        mWebView = (WebView) rootView.findViewById(R.id.web_view);

    }

    @Override
    protected void __bindClicks(final View rootView) {
        rootView.findViewById(R.id.layout_reload).setOnClickListener(view -> reloading());
    }

    @Override
    protected void initViewAfterBind() {
        // Colour 0 is fully transparent, so the background of the container layout shows through
        // the page.
        mWebView.setBackgroundColor(0);
        initWebSettings();
        mWebView.setWebViewClient(mWebViewClient);
        // Without arguments mUrl stays unset. With arguments but no url key, it falls back to
        // about:blank.
        if (getArguments() != null) {
            this.mUrl = getArguments().getString(URL_KEY, URL_DEFAULT);
        }
        loadUrl();
    }

    /**
     * Resets both overlays before each load, so a reload after an error hides the error layout and
     * shows the loading one again.
     */
    private void loadUrl() {
        if (mWebLoading.getVisibility() != View.VISIBLE) {
            mWebLoading.setVisibility(View.VISIBLE);
        }
        if (mWebLoadError.getVisibility() != View.GONE) {
            mWebLoadError.setVisibility(View.GONE);
        }
        mWebView.loadUrl(this.mUrl);
    }

    @Override
    public void onPause() {
        //关闭一切html中的播放声音视频的电话
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    private void initWebSettings() {
        WebSettings ws = mWebView.getSettings();
        // 支持javascript
        ws.setJavaScriptEnabled(true);
        //不支持缩放
        ws.setSupportZoom(false);
        ws.setDisplayZoomControls(false);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebLoading.getVisibility() != View.GONE) {
                mWebLoading.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mWebLoadError.getVisibility() != View.VISIBLE) {
                mWebLoadError.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            // Any certificate error cancels the request instead of proceeding, so that page does
            // not load.
            handler.cancel();
        }
    };

    /**
     * Applies one resource to the container and both overlays so they match. The colour setter
     * below changes only the container.
     */
    protected void setLayoutBackground(int resId) {
        mLayout.setBackgroundResource(resId);
        mWebLoading.setBackgroundResource(resId);
        mWebLoadError.setBackgroundResource(resId);
    }

    protected void setLayoutBackgroundColor(int backgroundColor) {
        mLayout.setBackgroundColor(backgroundColor);
    }


    public void reloading() {
        loadUrl();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy(), as the platform expects.
        // mWebView is null afterwards, so nothing that touches it may run after this.
        mLayout.removeView(mWebView);
        mWebView.loadUrl("about:blank");
        mWebView.stopLoading();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }
}
