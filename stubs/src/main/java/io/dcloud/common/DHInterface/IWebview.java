package io.dcloud.common.DHInterface;

import android.view.View;
import android.webkit.WebView;

/**
 * Stand-in for the DCloud 5+ SDK's webview handle: the Android WebView, its frame, and the root
 * layout notification.
 */
public interface IWebview {
    WebView obtainWebview();

    IFrameView obtainFrameView();

    void onRootViewGlobalLayout(View rootView);
}
