/*
 * Sets up the two custom buttons on the number-auth page once the SDK hands over its inflated
 * view. Close tears down the fragment's fusion business object. Other-login first records a
 * user-initiated action on the fragment, then passes navigation to FusionNumberAuthModel.
 */
package com.renbenix.obtenix.phone.ui.fragment

import android.view.View
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.log.Logger

/**
 * 一键登录页 view delegate（关闭键、其它登录方式）。
 *
 * 关闭键：立即销毁 SDK 业务对象。
 * 其它登录方式：标记用户发起，走 SDK 原生跳转。
 */
internal class FusionAuthPhoneNumberViewDelegate(
    private val fragment: FusionAuthLoginFragment,
    private val fusionNumberAuthModel: FusionNumberAuthModel
) : AbstractPnsViewDelegate() {

    override fun onViewCreated(view: View) {
        findViewById<View>(R.id.tv_close).setOnClickListener {
            Logger.info("一键登录界面 - 点击退出按钮")
            // The ?. call does nothing while the fragment's business field is null.
            fragment.mAlicomFusionBusiness?.destory()
        }

        findViewById<View>(R.id.tv_other_login).setOnClickListener {
            // The flag is set before otherPhoneLogin, so it is already recorded when the SDK
            // begins the alternate flow.
            fragment.markUserInitiatedAuthAction("number auth other login")
            Logger.info("一键登录界面 - 点击其他登录方式，使用SDK原生跳转")
            fusionNumberAuthModel.otherPhoneLogin()
        }
    }
}
