/*
 * Shows a phone login screen built from a view binding: a phone-or-email field, a password field,
 * a login button and a Compose footer with forget-password and register actions. Once the view
 * exists, the fields are looked up, the saved identity is filled in, and text watchers keep the
 * button enabled only while both fields hold text. Tapping login hides the keyboard, checks the
 * network, shows a progress dialog and runs the login request in the view's lifecycle scope.
 * Success navigates onward, while failure maps the returned code to a toast or a dialog. Show and
 * hide callbacks toggle the root layout and dismiss the dialog.
 */
package com.renbenix.plugin.substitute.fragment.master

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.cellphone.databinding.FragmentLoginBinding
import com.renbenix.obtenix.client.common.composeui.theme.QmAppTheme
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.phone.security.XjbPhoneLoginManager
import com.renbenix.obtenix.phone.ui.dialog.progress.ProgressDialog
import com.renbenix.obtenix.phone.ui.fragment.PhoneTitleBarFragment
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.ui.dialog.alert.TipsDialog
import com.renbenix.obtenix.ui.fragment.ILegacyFragmentShowHide
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.ui.validator.PhoneEmailInputHelper
import kotlinx.coroutines.launch

class LoginFragment : PhoneTitleBarFragment(), ILegacyFragmentShowHide {

    /**
     * Backing field for the binding; it is non-null only between onCreateView and onDestroyView,
     * so reading binding outside that window throws.
     */
    private var _binding: FragmentLoginBinding? = null
    private val binding get() = _binding!!

    var mPhoneNumEt: TextInputEditText? = null

    var mPasswordEt: TextInputEditText? = null

    var mLoginBtn: Button? = null

    var mRootLayout: View? = null

    private var mProgressDialog: ProgressDialog? = null

    /**
     * Context used for keyboard and system services; it prefers the controller's owner and falls
     * back to the hosting activity, which throws if the fragment is not attached.
     */
    internal val activityContext: Activity
        get() = MasterFragmentController.owner ?: requireActivity()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        val rootView = binding.root
        // Read once when the view is built, so a later change to this flag is not reflected in the
        // register label until the view is recreated.
        val isLegacyForLogin = PhoneNavigationOpenHelper.isLegacyForLogin()
        val bottomComposeView = binding.bottomComposeView
        // Disposes the composition when the view tree's lifecycle is destroyed, so the footer
        // lives as long as the fragment view rather than the window.
        bottomComposeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        bottomComposeView.setContent {
            QmAppTheme {
                val opTop: String = getString(R.string.forget_password)
                val opBottom: String = getString(
                    if (isLegacyForLogin) R.string.register_now else R.string.register_now_aliyunsdk
                )
                // The forget-password action reads the current phone text before destroying the
                // current tag, so the reset screen can be prefilled; both actions tear down this
                // entry before navigating.
                LoginBottomContent(
                    onForgetPasswordClick = {
                        // 忘记密码
                        val curPhone = mPhoneNumEt?.text?.toString()
                        MasterFragmentController.destroyCurrentTag()
                        PhoneNavigationOpenHelper.navigateToUnifiedResetPasswordFragment(curPhone)
                    },
                    onRegisterClick = {
                        // 注册
                        MasterFragmentController.destroyCurrentTag()
                        PhoneNavigationOpenHelper.navigateToUnifiedRegisterFragment()
                    },
                    opTop,
                    opBottom
                )
            }
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive after onDestroyView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info("initView")
        setTitleLightColorScheme(true)
        // Order matters: views must be bound before initViewAfterBind dereferences them with !!,
        // and onShowLegacy needs mRootLayout.
        __bindViews(view)
        __bindClicks(view)
        initViewAfterBind()
        // Makes the root visible and prunes other fragments on first display, the same work a
        // later show callback does.
        onShowLegacy()
    }

    private fun __bindClicks(view: View) {
        // Looks the button up by id again instead of using mLoginBtn; this throws if the layout
        // has no btn_login.
        view.findViewById<View>(R.id.btn_login)!!.setOnClickListener {
            login()
        }
    }

    private fun __bindViews(view: View) {
        mPhoneNumEt = view.findViewById(R.id.et_phone_number)
        mPasswordEt = view.findViewById(R.id.et_password)
        mRootLayout = view.findViewById(R.id.login_root_layout)
        mLoginBtn = view.findViewById(R.id.btn_login)
    }

    private fun initViewAfterBind() {
        // 输入限制
        val emailTextInputHelper = PhoneEmailInputHelper()
        emailTextInputHelper.setEditTextInputRestrictionByEmailOem(
            mPhoneNumEt, R.string.phone_number_or_email_hint
        )
        val preferenceUtil = PreferenceUtil.getInstance()
        val identity: String? = preferenceUtil.identity
        // The text is set before the watchers are attached, so it does not trigger
        // decideLoginBtnStatus; the next line computes the initial state explicitly.
        mPhoneNumEt!!.setText(identity)
        decideLoginBtnStatus()
        // Every edit in either field recomputes the button state. For example, clearing the
        // password disables the button even if the phone field still has text.
        mPhoneNumEt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                decideLoginBtnStatus()
            }
        })
        mPasswordEt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                decideLoginBtnStatus()
            }
        })
    }

    fun login() {
        // 隐藏软键盘
        AndroidSystemHelper.hideKeyBoard(activityContext, mPhoneNumEt!!)
        AndroidSystemHelper.hideKeyBoard(activityContext, mPasswordEt!!)
        // The inputs are read only when both texts are non-null; otherwise the method returns
        // without any feedback.
        if (mPhoneNumEt!!.text != null && mPasswordEt!!.text != null) {
            val phoneNum = mPhoneNumEt!!.text.toString()
            val password = mPasswordEt!!.text.toString()
            // The network check comes before any dialog is shown, so an offline tap leaves nothing
            // to dismiss.
            if (!CommonUtils.isNetworkAvailable()) {
                ToastManager.showPhoneToast(activity, getString(R.string.network_not_available))
                return
            }
            mProgressDialog =
                ProgressDialog.newInstance(getString(R.string.is_login))
            // The reference is kept so that dismissDialog, including the call from onHideLegacy,
            // can close it later.
            mProgressDialog?.show(getParentFragmentManager(), "dialog_progress")
            // Tied to the view lifecycle: if the view is destroyed mid-request, the coroutine is
            // cancelled and the result handling below does not run.
            viewLifecycleOwner.lifecycleScope.launch {
                val phoneLegacyLoginResult = XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(
                    phoneNum, password
                )
                // Dismissed before the result is inspected, so the dialog closes on both the
                // success and the failure path.
                dismissDialog()
                val isLoginResponseRetOk =
                    XjbWebResultSuspendUtil.isResponseRetOK(phoneLegacyLoginResult)
                // A null result gives a null code, which falls through to the generic retry toast.
                val code = phoneLegacyLoginResult?.retCode
                // On success the soft input is hidden using the phone field's window token before
                // moving on to the post-login screen.
                if (isLoginResponseRetOk) {
                    (activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        mPhoneNumEt!!.windowToken,
                        0
                    )
                    PhoneNavigationOpenHelper.fragmentJumpAfterLoginSuccess()
                } else {
                    Logger.error("code:$code")
                    // Specific return codes get their own message. Code 12 shows a tips dialog,
                    // while the other listed codes and any unlisted code show a toast.
                    if (code == 4) {
                        // 用户不存在
                        ToastManager.showPhoneToast(getString(R.string.user_not_exist))
                    } else if (code == 12) {
                        // 账号或密码错误
                        TipsDialog.newInstance(
                            getString(R.string.login_failed),
                            getString(R.string.account_or_password_error)
                        ).show(getParentFragmentManager(), "tips_dialog")
                    } else if (code == 21) {
                        // 权限不足
                        ToastManager.showPhoneToast(getString(R.string.login_no_permissions))
                    } else if (code == 22) {
                        // 关桌场景，提示店铺服务到期
                        ToastManager.showPhoneToast(getString(R.string.login_service_only))
                    } else if (code == 23) {
                        // 关桌场景，提示店铺名下没有可用服务
                        ToastManager.showPhoneToast(getString(R.string.login_no_permissions_service))
                    } else if (code == 25) {
                        // 关桌场景，提示权限不足
                        ToastManager.showPhoneToast(getString(R.string.login_no_permissions_service_2))
                    } else {
                        ToastManager.showPhoneToast(getString(R.string.login_error_repeat))
                    }
                    // Reached only on failure; the success path navigates away without calling it.
                    ProcessShow.close()
                }
            }
        }
    }

    private fun onHideLegacy() {
        dismissDialog()
        // Visibility is written only when it actually changes.
        if (mRootLayout!!.visibility != View.GONE) {
            mRootLayout!!.visibility = View.GONE
        }
    }

    private fun onShowLegacy() {
        if (mRootLayout!!.visibility != View.VISIBLE) {
            mRootLayout!!.visibility = View.VISIBLE
        }
        // Asks the controller to remove every fragment except those with this class name, so
        // showing login clears other screens.
        MasterFragmentController.removeAllFragmentExcept(this::class.java.name)
    }

    private fun decideLoginBtnStatus() {
        // Both fields need at least one character. For example, phone "abc" with an empty password
        // gives false, so the button gets the grey background and is disabled.
        val loginState =
            mPhoneNumEt!!.text != null && mPasswordEt!!.text != null &&
                mPhoneNumEt!!.text!!.length > 0 && mPasswordEt!!.text!!.length > 0
        mLoginBtn!!.setBackgroundResource(if (loginState) R.drawable.ripple_btn_bg else R.drawable.shape_grey_btn_bg)
        mLoginBtn!!.isEnabled = loginState
    }

    internal fun dismissDialog() {
        // Can be called repeatedly or before any login; dismiss runs only when a dialog exists and
        // isDismiss reports that it is still open.
        if (mProgressDialog != null && !mProgressDialog!!.isDismiss()) {
            mProgressDialog?.dismiss()
        }
    }

    /***** impl ILegacyFragmentShowHide *****/
    override fun onChgFragmentShow(extraParam: Any?) {
        // A show callback from the navigation framework repeats the visibility and pruning work
        // from onViewCreated.
        onShowLegacy()
    }

    override fun onChgFragmentHide(extraParam: Any?) {
        // A hide callback closes any progress dialog and collapses the root layout.
        onHideLegacy()
    }
    /***** over ILegacyFragmentShowHide *****/
}
