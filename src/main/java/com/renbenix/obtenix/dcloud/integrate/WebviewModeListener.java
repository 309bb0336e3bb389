/*
 * Receives the 5+ core status callbacks for SDK_WebView. When the core is ready it initialises the
 * SDK and requests its features. When initialisation ends it creates a webview for the intent's
 * URL, keeps it in the webview field, and attaches it to the container through the state callback,
 * which also makes it visible later. A layout listener registered in the constructor reports each
 * global layout of the container to that webview.
 */
package com.renbenix.obtenix.dcloud.integrate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

class WebviewModeListener implements ICore.ICoreStatusListener {

    LinearLayout btns = null;
    Activity activity = null;
    Intent intent;
    ViewGroup mRootView = null;
    IWebview webview = null;

    ProgressDialog pd = null;

    public WebviewModeListener(Activity root, final ViewGroup mRoot) {
        activity = root;
        // The intent is captured now, so onCoreInitEnd reads the same URL extra the activity was
        // started with.
        intent = activity.getIntent();

        mRootView = mRoot;
        btns = new LinearLayout(root);

        mRootView.setBackgroundColor(Color.WHITE);

        // Each global layout of the container is reported to the webview held in the shared field.
        ViewTreeObserver vto = mRootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                webview.onRootViewGlobalLayout(mRootView);
            }
        });
    }

    @Override
    public void onCoreInitEnd(ICore coreHandler) {
        String url = OptionHelper.getUrl(intent);
        // The result is stored in the shared field that SDK_WebView's back button and the layout
        // listener read.
        webview = SDK.createWebview(activity, url, "TestAppid", new IWebviewStateListener() {

            @Override
            public Object onCallBack(int pType, Object pArgs) {
                switch (pType) {
                    case -1:
                        // webview 已创建：先隐藏再挂到根布局
                        IWebview readyWebview = (IWebview) pArgs;
                        readyWebview.obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
                        SDK.attach(mRootView, readyWebview);
                        break;
                    case 1:
                        // 页面加载完成后显示
                        webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                return null;
            }
        });

        // Back on the webview's key release finishes the activity outright, unlike the title bar
        // button, which first tries webview history.
        WebView main = webview.obtainWebview();
        main.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        activity.finish();
                    }
                }
                // Returning false leaves the event unconsumed, so the webview's own key handling
                // still receives it.
                return false;
            }

        });
    }

    @Override
    public void onCoreReady(ICore coreHandler) {
        try {
            // Features are requested only after SDK initialisation, and an exception from either
            // call is printed rather than rethrown.
            SDK.initSDK(coreHandler);
            SDK.requestAllFeature();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCoreStop() {
        return false;
    }
}
