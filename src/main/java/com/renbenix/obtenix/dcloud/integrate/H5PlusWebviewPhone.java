/*
 * Phone variant of the 5+ webview activity that inflates a phone-specific layout. Once the base
 * class has built the webview container, it applies an immersive status bar to its window.
 */
package com.renbenix.obtenix.dcloud.integrate;

import android.os.Bundle;
import android.view.View;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.os.AndroidSystemHelper;

/**
 * 5+ Webview，<br>
 * 在需要使用5+ Webview的地方设置此Activity的Intent-Extra-Data即可直接打开数据准备好的参考URL。
 */
public class H5PlusWebviewPhone extends SDK_WebView {

    @Override
    protected View inflateRootLayout() {
        return getLayoutInflater().inflate(R.layout.activity_sdkwebview_phone, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSystemHelper.immersiveStatusBar(getWindow());
    }
}
