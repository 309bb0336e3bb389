/*
 * Fills the login request's push token and token type from
 * UnsupportedVendorPushCapability.runtimeLoginPushInfo, replacing whatever values the LoginInfo
 * already held.
 */
package com.renbenix.obtenix.phone.security

import com.renbenix.obtenix.client.bothdeviceandphone.security.IAppEndExtraLoginInfo
import com.renbenix.obtenix.kmp.common.api.c2s.LoginInfo
import com.renbenix.obtenix.phone.rtc.push.UnsupportedVendorPushCapability

object PhoneExtraLoginInfoManager : IAppEndExtraLoginInfo {

    override fun extraUpdateLoginInfo(loginInfo: LoginInfo) {
        val info = UnsupportedVendorPushCapability.runtimeLoginPushInfo()
        loginInfo.pushToken = info.token
        loginInfo.pushTokenType = info.tokenType
    }
}
