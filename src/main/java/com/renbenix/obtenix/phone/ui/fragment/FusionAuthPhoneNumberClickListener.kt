/*
 * Handles click events from the SDK controls on the one-click login page. Each event's code and
 * JSON are logged, and a match on the login-button code tells the owning fragment that the user
 * started authentication.
 */
package com.renbenix.obtenix.phone.ui.fragment

import android.content.Context
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.renbenix.obtenix.log.Logger

/**
 * 一键登录页 SDK 控件点击埋点。
 *
 * - code 700002：一键登录按钮点击，标记为用户主动发起认证。
 * - 其它 code：只打印日志。
 */
internal class FusionAuthPhoneNumberClickListener(
    private val fragment: FusionAuthLoginFragment
) : AuthUIControlClickListener {
    override fun onClick(code: String?, context: Context?, data: String?) {
        Logger.info("一键登录界面 SDK 控件点击: code:$code,json:$data")
        // This is string equality, so a null or unknown code only gets logged.
        if (code == CODE_AUTH_LOGIN_BTN) {
            fragment.markUserInitiatedAuthAction("number auth login button")
        }
    }

    private companion object {
        const val CODE_AUTH_LOGIN_BTN = "700002"
    }
}
