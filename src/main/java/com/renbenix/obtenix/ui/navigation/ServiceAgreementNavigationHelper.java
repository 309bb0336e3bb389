/*
 * Opens the service agreement page or the privacy policy page. Each method builds the web API URL
 * with the app's basic info params and passes it, with the given activity, to
 * AndroidSystemHelper.openBrowserUrl.
 */
package com.renbenix.obtenix.ui.navigation;

import android.app.Activity;

import com.renbenix.obtenix.api.WebApi;
import com.renbenix.obtenix.api.WebApiHelper;
import com.renbenix.obtenix.os.AndroidSystemHelper;

/**
 * wap层页面跳转类
 */
public class ServiceAgreementNavigationHelper {

    public void goToServiceAgreement(Activity activity) {
        String webUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(activity, WebApi.APP_SERVICE_AGREEMENT_URL);
        AndroidSystemHelper.openBrowserUrl(activity, webUrl);
    }

    public void goToPrivacyPolicy(Activity activity) {
        String webUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(activity, WebApi.APP_PRIVACY_POLICY_URL);
        AndroidSystemHelper.openBrowserUrl(activity, webUrl);
    }

}
