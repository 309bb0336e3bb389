/*
 * Exposes a small native API to JavaScript in a WebView under the global name qmnativejsapi, so
 * page scripts can log out, go back one fragment or exit the app. Registering and unregistering
 * both act on the given WebView by that same name, and both always return true.
 */
package com.renbenix.obtenix.phone.webview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.phone.application.ApplicationHelper;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.phone.keepalive.RestartManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.security.PhoneLoginSessionManager;

import org.json.JSONObject;

public class QmNativeJsApiManager {

    private static final String QM_NATIVE_JS_API_NAME = "qmnativejsapi";

    private static final QmNativeJsApiManager ourInstance = new QmNativeJsApiManager();

    public static QmNativeJsApiManager getInstance() {
        return ourInstance;
    }

    private QmNativeJsApiManager() {
    }

    public boolean registerQmNativeJsApiForWebView(WebView webView) {
        Logger.info("registerQmNativeJsApiForWebview");
        // A fresh QmNativeJsApi is created for each registration. Only its @JavascriptInterface
        // methods are visible to the page, and registering again under the same name replaces the
        // earlier object.
        webView.addJavascriptInterface(new QmNativeJsApi(), QM_NATIVE_JS_API_NAME);
        return true;
    }

    public boolean unregisterQmNativeJsApiForWebView(WebView webView) {
        Logger.info("unregisterQmNativeJsApiForWebView");
        webView.removeJavascriptInterface(QM_NATIVE_JS_API_NAME);
        return true;
    }

    protected void executeQmJsApi(String qmJsApi, JSONObject jsonObject) {}

    public static class QmNativeJsApi {
        @JavascriptInterface
        public void logout() {
            Logger.info("logout:" + null);
            PhoneLoginSessionManager.getInstance().logOut();
        }

        @JavascriptInterface
        public void pageback() {
            Logger.info("pageback:" + null);
            // WebView calls these methods on a background thread, so fragment changes and app exit
            // are posted to the UI thread. logout runs directly on the calling thread.
            ApplicationContext.runOnUiThread(() -> {
                MasterFragmentController.getInstance().chgFragmentBack();
            });
        }

        @JavascriptInterface
        public void exit() {
            Logger.info("exit:" + null);
            ApplicationContext.runOnUiThread(() -> {
                ApplicationHelper.exitProcedure();
                RestartManager.getInstance().exit();
            });
        }
    }
}
