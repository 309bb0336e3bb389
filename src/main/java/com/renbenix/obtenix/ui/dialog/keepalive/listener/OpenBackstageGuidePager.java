/*
 * Click behaviour that opens the background-permission help page in a webview, using the Context
 * given at construction.
 */
package com.renbenix.obtenix.ui.dialog.keepalive.listener;

import android.content.Context;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.api.WebApi;
import com.renbenix.obtenix.api.WebApiHelper;
import com.renbenix.obtenix.ui.dialog.listener.IClickBehavior;
import com.renbenix.obtenix.webview.WebviewPhoneHelper;

public class OpenBackstageGuidePager implements IClickBehavior {

    private Context mContext;

    public OpenBackstageGuidePager(Context context) {
        mContext = context;
    }

    @Override
    public void onClick() {
        // The URL and title are rebuilt from the stored Context on each click. A new
        // WebviewPhoneHelper is created each time, so nothing is cached between clicks.
        String helpUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
                mContext, WebApi.APP_OTHER_PERMISSION_HELP_URL);
        String title = mContext.getString(R.string.phone_other_permission);
        WebviewPhoneHelper webview = new WebviewPhoneHelper();
        webview.openUrlWithWebviewPhone(helpUrl, title);
    }
}
