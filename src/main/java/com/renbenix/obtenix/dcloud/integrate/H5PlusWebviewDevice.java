/*
 * Full-screen variant of the 5+ webview activity that supplies its own device layout. After the
 * base setup in onCreate, it hides the status and navigation bars on its window.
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
public class H5PlusWebviewDevice extends SDK_WebView {

    @Override
    protected View inflateRootLayout() {
        return getLayoutInflater().inflate(R.layout.activity_sdkwebview_device, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏，隐藏状态栏和虚拟菜单栏
        AndroidSystemHelper.fullScreenAndHideNavigation(this.getWindow());
    }
}
