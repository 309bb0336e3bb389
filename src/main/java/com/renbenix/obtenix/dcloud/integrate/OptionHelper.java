/*
 * Reads the URL and title extras that H5PlusHelper stores, for use by SDK_WebView and
 * WebviewModeListener.
 */
package com.renbenix.obtenix.dcloud.integrate;

import android.content.Intent;

class OptionHelper {

    private static String defaultUrl = "http://www.portal.example";

    public static String getUrl(Intent intent) {
        // The default is used only when the intent itself is null; a non-null intent lacking the
        // extra yields null.
        String url = defaultUrl;
        if (intent != null) {
            url = intent.getStringExtra(SDK_WebView.INTENT_EXTRA_KEY_URL);
        }
        return url;
    }


    public static String getTitle(Intent intent) {
        if (intent != null) {
            return intent.getStringExtra(SDK_WebView.INTENT_EXTRA_KEY_TITLE);
        }
        return null;
    }
}
