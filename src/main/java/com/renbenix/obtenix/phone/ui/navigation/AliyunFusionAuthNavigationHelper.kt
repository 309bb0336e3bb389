/*
 * Routes the user after Fusion verification and completes the pre-verified password reset.
 * navigateAfterVerifySuccess picks a destination by template id. resetPasswordAndNavigate calls
 * resetPasswordForPreVerified, shows a success or failure toast, and on success returns to the
 * legacy login page through exitPreVerifiedResetPage. All navigation goes through
 * PhoneNavigationOpenHelper.
 */
package com.renbenix.obtenix.phone.ui.navigation

import android.content.Context

import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.kmp.common.api.c2s.ResetPwdSubmitParam
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.RequestStateManager
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.UserPasswordRequestService
import com.renbenix.obtenix.phone.security.XjbPhoneLoginManager
import com.renbenix.obtenix.ui.toast.ToastManager
import kotlin.coroutines.cancellation.CancellationException

/**
 * 阿里云Fusion认证导航辅助类
 *
 * 负责处理Fusion SDK相关的页面跳转逻辑
 */
object AliyunFusionAuthNavigationHelper {

    /**
     * 在阿里云Fusion SDK验证成功后，根据templateId进行页面跳转
     *
     * @param currentTemplateId 当前模板ID
     */
    fun navigateAfterVerifySuccess(currentTemplateId: String?) {
        Logger.info("navigateAfterVerifySuccess")
        // "100001" branches on whether the latest unified login was a new registration, and
        // "100003" opens the pre-verified reset page. Any other id, null included, falls back to
        // the post-login jump.
        when (currentTemplateId) {
            "100001" -> {
                if (XjbPhoneLoginManager.isLatestUnifiedLoginNewRegister()) {
                    Logger.info("\u4e00\u952e\u6ce8\u518c\u9a8c\u8bc1\u6210\u529f\uff0c\u8df3\u8f6c\u5230\u8bbe\u7f6e\u6635\u79f0\u5f15\u5bfc\u9875")
                    PhoneNavigationOpenHelper.fragmentJumpAfterRegisterLoginSuccess()
                } else {
                    Logger.info("\u4e00\u952e\u767b\u5f55\u9a8c\u8bc1\u6210\u529f\uff0c\u8df3\u8f6c\u5230\u767b\u5f55\u540e\u4e3b\u9875\u9762")
                    PhoneNavigationOpenHelper.fragmentJumpAfterLoginSuccess()
                }
            }
            "100003" -> {
                Logger.info("重置密码身份验证成功，跳转到设置新密码页面")
                PhoneNavigationOpenHelper.navigateToPreVerifiedPart2ResetPasswordFragment()
            }
            else -> {
                Logger.error("未知模板ID: $currentTemplateId，使用默认跳转逻辑")
                PhoneNavigationOpenHelper.fragmentJumpAfterLoginSuccess()
            }
        }
    }

    fun exitPreVerifiedResetPage() {
        PhoneNavigationOpenHelper.navigateToLegacyLoginFragment()
    }

    suspend fun resetPasswordAndNavigate(
        context: Context,
        newPassword: String,
    ) {
        // False covers a space in the password, a non-OK response and a thrown exception alike.
        if (resetPasswordForPreVerified(
                context = context,
                newPassword = newPassword
            )
        ) {
            ToastManager.showPhoneToast(
                context,
                context.getString(R.string.reset_password_success)
            )
            Logger.info("密码重置成功")
            exitPreVerifiedResetPage()
        } else {
            ToastManager.showPhoneToast(context, "重置密码失败")
        }
    }

    suspend fun resetPasswordForPreVerified(
        context: Context,
        newPassword: String,
    ): Boolean {
        // Any space character rejects the password before a request is made. Other whitespace,
        // such as tabs, is not checked here.
        if (newPassword.contains(" ")) {
            Logger.error("密码不能包含空格")
            ToastManager.showPhoneToast(
                context,
                context.getString(R.string.password_cannot_constrain_space)
            )
            return false
        }
        try {
            val params = ResetPwdSubmitParam().apply {
                this.newUserPwd = newPassword
                this.type = "preverifiedphone"
                // The state sent with type "preverifiedphone" comes from RequestStateManager under
                // the "qmAuthVerify" key.
                this.state = RequestStateManager.getAndClearAuthState("qmAuthVerify")
            }
            val newPresenter = UserPasswordRequestService()
            val result = newPresenter.requestUserPasswordResetQm2httpsSuspend(params)
            // Only a response that XjbWebResultSuspendUtil judges OK returns true. Any other
            // result falls through to the final false without a toast.
            if (XjbWebResultSuspendUtil.isResponseRetOK(result)) {
                return true
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error("重置密码失败: ${e.stackTraceToString()}")
            ToastManager.showPhoneToast(context, "重置密码出错")
            return false
        }
        return false
    }
}
