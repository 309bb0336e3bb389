package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

/**
 * Stand-in for the DCloud 5+ SDK's integration entry (not served by Maven Central): creates a
 * plain Android WebView inside a frame, reports its states to the listener and attaches it to a
 * container. The 5+ JS features are not there: requestAllFeature only records the request.
 */
public class SDK {
    public enum IntegratedMode {
        WEBVIEW,
        RUNTIME,
        WEBAPP
    }

    private static ICore core;
    private static boolean allFeaturesRequested;

    public static void initSDK(ICore coreHandler) {
        core = coreHandler;
    }

    public static void requestAllFeature() {
        if (core == null) {
            throw new IllegalStateException("initSDK first");
        }
        allFeaturesRequested = true;
    }

    public static boolean isAllFeatureRequested() {
        return allFeaturesRequested;
    }

    public static IWebview createWebview(Activity activity, String url, String appid, final IWebviewStateListener listener) {
        final SimpleWebview webview = new SimpleWebview(activity);
        webview.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                listener.onCallBack(IWebviewStateListener.ON_PAGE_STARTED, webview);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                listener.onCallBack(IWebviewStateListener.ON_PAGE_FINISHED, webview);
            }
        });
        listener.onCallBack(IWebviewStateListener.ON_WEBVIEW_READY, webview);
        if (url != null) {
            webview.webView.loadUrl(url);
        }
        return webview;
    }

    public static void attach(ViewGroup container, IWebview webview) {
        View main = webview.obtainFrameView().obtainMainView();
        if (main.getParent() instanceof ViewGroup) {
            ((ViewGroup) main.getParent()).removeView(main);
        }
        container.addView(main, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class SimpleWebview implements IWebview, IFrameView {
        final WebView webView;
        final FrameLayout frame;

        SimpleWebview(Activity activity) {
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            frame = new FrameLayout(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        @Override
        public WebView obtainWebview() {
            return webView;
        }

        @Override
        public IFrameView obtainFrameView() {
            return this;
        }

        @Override
        public void onRootViewGlobalLayout(View rootView) {
            frame.requestLayout();
        }

        @Override
        public View obtainMainView() {
            return frame;
        }
    }
}
