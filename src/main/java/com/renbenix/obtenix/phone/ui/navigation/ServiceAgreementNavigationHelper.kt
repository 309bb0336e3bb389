/*
 * Opens the service agreement or the privacy policy in the system browser. Both use full URLs
 * built by PhoneNavigationOpenHelper on the public server address; the class holds no state.
 */
package com.renbenix.obtenix.phone.ui.navigation

import android.app.Activity
import com.renbenix.obtenix.os.AndroidSystemHelper

class ServiceAgreementNavigationHelper {

    /**
     * 跳转至服务协议
     */
    fun goToServiceAgreement(logoActivity: Activity) {
        val openUrl = PhoneNavigationOpenHelper.getPublicServiceAgreementFullUrl()
        AndroidSystemHelper.openBrowserUrl(logoActivity,openUrl)
    }

    /**
     * 跳转至隐私政策页面
     */
    fun goToPrivacyPolicy(logoActivity: Activity) {
        val openUrl = PhoneNavigationOpenHelper.getPublicPrivacyPolicyFullUrl()
        AndroidSystemHelper.openBrowserUrl(logoActivity,openUrl)
    }
}
