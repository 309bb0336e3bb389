/*
 * Starts one of two 5+ webview activities for a URL and an optional title. Both values are packed
 * into intent extras under the keys that SDK_WebView reads back through OptionHelper. The two
 * public entry points differ only in which activity class they launch.
 */
package com.renbenix.obtenix.dcloud.h5plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renbenix.obtenix.dcloud.integrate.H5PlusWebviewDevice;
import com.renbenix.obtenix.dcloud.integrate.H5PlusWebviewPhone;
import com.renbenix.obtenix.dcloud.integrate.SDK_WebView;

/**
 * 5+ webview直接打开URL的工具类。
 */
public class H5PlusHelper {

    /**
     * 使用5+ Webview打开URL，全屏并隐藏导航栏。
     */
    public static void openUrlWith5PlusWebviewDevice(Activity activity, String url, String title) {
        openUrlWith5PlushWebviewProcedure(activity, url, title, H5PlusWebviewDevice.class);
    }

    /**
     * 使用5+ Webview打开URL
     */
    public static void openUrlWith5PlusWebviewPhone(Context context, String url, String title) {
        openUrlWith5PlushWebviewProcedure(context, url, title, H5PlusWebviewPhone.class);
    }

    private static void openUrlWith5PlushWebviewProcedure(Context context, String url, String title, Class<? extends SDK_WebView> webviewClass) {
        // The explicit class target makes the chosen subclass handle the launch, and SDK_WebView's
        // onCreate then reads the url and title extras from this intent.
        Intent intent = new Intent(context, webviewClass);
        intent.putExtra(SDK_WebView.INTENT_EXTRA_KEY_URL, url);
        intent.putExtra(SDK_WebView.INTENT_EXTRA_KEY_TITLE, title);
        context.startActivity(intent);
    }
}
