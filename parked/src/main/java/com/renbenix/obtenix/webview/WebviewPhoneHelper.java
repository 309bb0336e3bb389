package com.renbenix.obtenix.webview;

import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment;

public class WebviewPhoneHelper {
    public WebviewPhoneHelper() {

    }

    /**
     * Opens the url in the phone web view fragment under the given header.
     */
    public void openUrlWithWebviewPhone(String url, String headerText) {
        WebViewHelper.openUrlWithWebviewFragment(WebShowPhoneFragment.class, url, headerText);
    }
}
