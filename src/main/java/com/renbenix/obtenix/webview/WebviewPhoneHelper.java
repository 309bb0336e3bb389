package com.renbenix.obtenix.webview;

import android.os.Bundle;

import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment;
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory;

public class WebviewPhoneHelper {
    public WebviewPhoneHelper() {

    }

    /**
     * Opens the url in the phone web view fragment under the given header.
     */
    public void openUrlWithWebviewPhone(String url, String headerText) {
        WebViewHelper.openUrlWithWebviewFragment(WebShowPhoneFragment.class, url, headerText);
    }

    /**
     * Opens the url in the phone web view fragment on a dark background, with the title bar in
     * its colours for a dark background.
     */
    public void openDarkUrlWithWebviewPhone(String url, String headerText) {
        Bundle bundle = new Bundle();
        bundle.putString(WebShowPhoneFragment.PARAM_KEY_WEB_URL, url);
        bundle.putString(WebShowPhoneFragment.PARAM_KEY_WEB_TITLE, headerText);
        bundle.putString(WebShowPhoneFragment.PARAM_KEY_BG_COLOR, "#000000");
        bundle.putBoolean(WebShowPhoneFragment.PARAM_KEY_IS_BG_LIGHT, false);
        FragmentControllerFactory.getLegacyController().chgFragment(WebShowPhoneFragment.class, bundle);
    }
}
