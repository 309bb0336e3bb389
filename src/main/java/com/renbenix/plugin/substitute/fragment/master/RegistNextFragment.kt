package com.renbenix.plugin.substitute.fragment.master

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.lifecycle.lifecycleScope

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.phone.application.ApplicationHelper
import com.renbenix.obtenix.phone.security.XjbPhoneLoginManager
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.phone.ui.view.OneKeyClearEditText
import com.renbenix.obtenix.ui.toast.ToastManager
import kotlinx.coroutines.launch

/**
 * 注册第二步：设置密码，注册成功后直接登录。
 * RegistFragment passes the checked phone number ("userTel") and SMS code ("verifyCode").
 */
class RegistNextFragment : BasePhoneTitleBarFragment() {

    var mPasswordEt: OneKeyClearEditText? = null
    var mEnsurePasswordEt: OneKeyClearEditText? = null
    var mRegisterAndLogin: Button? = null
    var mRootLayout: View? = null

    private var userTel: String? = null
    private var verifyCode: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_register_next

    override fun __bindViews(root: View) {
        mPasswordEt = root.findViewById(R.id.et_password)
        mEnsurePasswordEt = root.findViewById(R.id.et_ensure_password)
        mRegisterAndLogin = root.findViewById(R.id.btn_register_and_login)
        mRootLayout = root.findViewById(R.id.register_next_root_layout)
    }

    override fun __bindClicks(root: View) {
        root.findViewById<View>(R.id.btn_register_and_login)!!.setOnClickListener { registerAndLogin() }
        root.findViewById<View>(R.id.tv_login_right_now)!!.setOnClickListener { v -> skipTargetFragment(v) }
        root.findViewById<View>(R.id.tv_forget_password)!!.setOnClickListener { v -> skipTargetFragment(v) }
    }

    override fun initViewAfterBind() {
        userTel = arguments?.getString("userTel")
        verifyCode = arguments?.getString("verifyCode")
    }

    fun registerAndLogin() {
        val pwd = mPasswordEt!!.text.toString()
        if (pwd.isEmpty()) {
            ToastManager.showPhoneToast(activity, getString(R.string.password_cannot_null))
            return
        }
        if (pwd.contains(" ")) {
            ToastManager.showPhoneToast(activity, getString(R.string.password_cannot_constrain_space))
            return
        }
        val ensurePwd = mEnsurePasswordEt!!.text.toString()
        if (ensurePwd.isEmpty()) {
            ToastManager.showPhoneToast(activity, getString(R.string.ensure_password_cannot_null))
            return
        }
        if (ensurePwd != pwd) {
            ToastManager.showPhoneToast(activity, getString(R.string.twice_input_password_diff))
            return
        }
        ApplicationHelper.registUser(userTel, pwd, verifyCode, object : ResultCallback() {
            override fun processMessage(data: String?) {
                if (isFinished) return
                ToastManager.showPhoneToast(activity, getString(R.string.register_success))
                login(userTel, pwd)
            }

            override fun onError(code: Int) {
                if (isFinished) return
                // Same codes as the one-page sign-up: 10 old code, 11 illegal request, 2 user exists.
                val tip = when (code) {
                    10 -> R.string.auth_code_old_get_again
                    11 -> R.string.illegitimacy
                    2 -> R.string.user_exist
                    else -> R.string.register_fail_get_again
                }
                ToastManager.showPhoneToast(activity, getString(tip))
                Logger.error(getString(R.string.register_fail) + code)
            }
        })
    }

    private fun login(tel: String?, pwd: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val loginResult = XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(tel, pwd)
            if (XjbWebResultSuspendUtil.isResponseRetOK(loginResult)) {
                PhoneNavigationOpenHelper.fragmentJumpAfterRegisterLoginSuccess()
            } else {
                // Registered but not logged in: the login page takes over with the new account.
                Logger.error("login after register failed code:${loginResult?.retCode}")
                ToastManager.showPhoneToast(activity, getString(R.string.login_failed))
                PhoneNavigationOpenHelper.navigateToLegacyLoginFragment()
            }
        }
    }

    fun skipTargetFragment(v: View) {
        when (v.id) {
            R.id.tv_login_right_now -> PhoneNavigationOpenHelper.navigateToLegacyLoginFragment()
            R.id.tv_forget_password -> {
                val bundle = Bundle()
                bundle.putString("userTel", userTel)
                MasterFragmentController.getInstance().chgFragment(ResetPasswordFragment::class.java.name, bundle)
            }
        }
    }
}
