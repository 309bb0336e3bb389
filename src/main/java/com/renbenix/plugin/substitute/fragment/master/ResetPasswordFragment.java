/*
 * Drives a password-reset screen where the user enters an account, solves an image code, requests
 * a verification code and then submits a new password. getVerificationCode checks the account and
 * the image code, asks the host network interface for a code, and starts a one-second timer whose
 * ticks reach mCountDownHandler to run the resend countdown. The reply lands in mVerifyHandler,
 * which stores mVerifyCodeResult. resetPassword will not proceed until that field is set, and it
 * checks the typed code against it locally before submitting. Text watchers keep the submit button
 * enabled only while the three required fields are filled.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.api.bean.VerifyCodeResultExtend;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.config.DefaultCompileOemInfoChecker;
import com.renbenix.obtenix.config.OemItem;
import com.renbenix.obtenix.kmp.common.api.c2s.PwdInfo;
import com.renbenix.obtenix.kmp.common.string.StringHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.os.AndroidSystemHelper;
import com.renbenix.obtenix.phone.format.FormatUtils;
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper;
import com.renbenix.obtenix.phone.ui.utils.QmTimeTask;
import com.renbenix.obtenix.phone.ui.view.OneKeyClearEditText;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.security.vericode.VeriCodeResultBuilder;
import com.renbenix.obtenix.ui.controller.ImageCodeController;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.validator.InputFormatChecker;

import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own TextWatcher for the phone, password and verification-code fields, so any edit in
 * them re-evaluates the submit button.
 */
public class ResetPasswordFragment extends BasePhoneTitleBarFragment implements TextWatcher {
    /**
     * Message code posted on each timer tick; handleMessage decrements the counter only for this
     * code.
     */
    private static final int COUNT_DOWN = 0x01;

    ImageView mImageCodeIv;

    EditText mImageCodeEt;

    OneKeyClearEditText mPhoneNumEt;

    EditText mVerificationCode;

    TextView mVerifyCodeCountDown;

    Button mResetPasswordBtn;

    OneKeyClearEditText mPasswordEt;

    View mRootLayout;

    private QmTimeTask mQmTimeTask;

    /**
     * Null until a code request succeeds; each later successful reply replaces it, so the latest
     * reply is what resetPassword checks against.
     */
    private VerifyCodeResultExtend mVerifyCodeResult;

    private ImageCodeController imageCodeController = new ImageCodeController();

    private ResultCallback mVerifyHandler = new ResultCallback() {

        @Override
        public void processMessage(String jsonString) {
            // Replies that arrive after the screen has finished are dropped, so nothing is stored
            // for a screen that is gone.
            if (isFinished()) return;
            mVerifyCodeResult = JsonUtils.jsonToBean(jsonString, VerifyCodeResultExtend.class);
            Logger.info(StringsValue.getStringByID(R.string.get_auth_code_success));
        }

        @Override
        public void onError(int errorCode) {
            // Logged before the finished check, so failures are recorded even when no toast can be
            // shown.
            Logger.error(StringsValue.getStringByID(R.string.get_auth_code_fail));
            if (isFinished()) return;
            showErrorMessage(errorCode);
        }
    };

    private ResultCallback mHandlerSubmit = new ResultCallback() {
        @Override
        public void processMessage(String jsonString) {
            if (isFinished())
                return;
            ToastManager.showPhoneToast(getActivity(), getString(R.string.reset_password_success));
            Logger.info(StringsValue.getStringByID(R.string.reset_password_success));
            // On success the screen closes itself via back() after the toast.
            back();
        }

        @Override
        public void onError(int errorCode) {
            Logger.error(
                    StringsValue.getStringByID(R.string.get_auth_code_fail)
                    + errorCode);
            if (isFinished())
                return;
            showErrorMessage(errorCode);
        }
    };

    private Handler mCountDownHandler = new Handler(new Handler.Callback() {

        // The counter lives in the callback object and persists between countdowns; only the
        // end-of-countdown branch resets it to 60.
        int count = 60; // 60秒后重新获取
        String countDownFormatter = StringsValue.getStringByID(R.string.regenerate_code_timer_formatter);

        @Override
        public boolean handleMessage(Message msg) {

            // Checked before decrementing: ticks 1 to 60 show 59 down to 0, and tick 61 finds 0,
            // restores the label, re-enables it, resets to 60 and stops the timer, so a resend
            // unlocks after about 61 seconds.
            if (count <= 0) {
                mVerifyCodeCountDown.setTextAppearance(getActivity(), R.style.VerificationTextNormal);
                mVerifyCodeCountDown.setText(R.string.get_auth_code);
                mVerifyCodeCountDown.setEnabled(true);
                count = 60;
                stopTimer();
                return false;
            }

            // Runs on the thread the handler was created on, so the label is updated there rather
            // than on the timer task's thread.
            switch (msg.what) {
                case COUNT_DOWN:
                mVerifyCodeCountDown.setText(String.format(countDownFormatter, --count));
                    break;
            }

            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_passwd;
    }

    @Override
    protected void __bindViews(View rootView) {
        mPhoneNumEt = (OneKeyClearEditText) rootView.findViewById(R.id.et_phone_number);
        mImageCodeEt = (EditText) rootView.findViewById(R.id.et_image_code);
        mImageCodeIv = rootView.findViewById(R.id.iv_image_code);
        mPasswordEt = (OneKeyClearEditText) rootView.findViewById(R.id.et_password);
        mVerificationCode = (EditText) rootView.findViewById(R.id.et_verification_code);
        mResetPasswordBtn = (Button) rootView.findViewById(R.id.btn_reset_pwd);
        mVerifyCodeCountDown = (TextView) rootView.findViewById(R.id.tv_verification_code);
        mRootLayout = rootView.findViewById(R.id.reset_pwd_root_layout);
    }

    @Override
    protected void __bindClicks(View rootView) {
        rootView.findViewById(R.id.iv_image_code).setOnClickListener(v -> clickToRefrshImageCode());
        rootView.findViewById(R.id.tv_verification_code).setOnClickListener(v -> getVerificationCode());
        rootView.findViewById(R.id.btn_reset_pwd).setOnClickListener(v -> resetPassword());
        rootView.findViewById(R.id.tv_login_right_now).setOnClickListener(v -> gotoLogin());
    }

    @Override
    protected boolean isStatusBarLightColor() {
        return true;
    }

    @Override
    protected void initViewAfterBind() {
        if (getArguments() != null) {
            // Prefills the account from the "userTel" argument, falling back to empty when the key
            // is absent.
            mPhoneNumEt.setText(getArguments().getString("userTel", StringUtils.EMPTY));
        }
        // The listeners are attached only after the prefill, so the setText above does not trigger
        // them; the button state is computed here explicitly.
        decideResetPwdBtnStatus();
        mPhoneNumEt.addTextChangedListener(this);
        mPasswordEt.addTextChangedListener(this);
        mVerificationCode.addTextChangedListener(this);
        imageCodeController.setViews(mImageCodeIv, mImageCodeEt);
        // Loads the first image code as soon as the screen opens.
        imageCodeController.renewImageCode();
        if (OemItem.isOem("emailuser")) {
            mPhoneNumEt.setHint(R.string.phone_number_or_email_hint);
            // Replaces any filters already on the field with a single 50-character cap and
            // switches to plain text input, so email addresses can be typed.
            mPhoneNumEt.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(50) {
                }
            });
            mPhoneNumEt.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void decideResetPwdBtnStatus() {
        // The image-code field is not part of this; it is validated only when a code is requested.
        boolean isActive = mPhoneNumEt.getText() != null && mPasswordEt.getText() != null && mVerificationCode.getText() != null
                && mPhoneNumEt.getText().length() > 0 && mPasswordEt.getText().length() > 0 && mVerificationCode.getText().length() > 0;
        mResetPasswordBtn.setBackgroundResource(isActive ? R.drawable.ripple_btn_bg : R.drawable.shape_grey_btn_bg);
        mResetPasswordBtn.setEnabled(isActive);
    }

    public void clickToRefrshImageCode() {
        imageCodeController.renewImageCode();
    }

    public void getVerificationCode() {
        if (mPhoneNumEt.getText() == null) {
            ToastManager.showPhoneToast(getActivity(), getString(R.string.telephone_number_cannot_null));
            return;
        }
        String telephoneNumber = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(telephoneNumber)) {
            ToastManager.showPhoneToast(getActivity(), getString(R.string.telephone_number_cannot_null));
            return;
        }
        // A wrong image code ends the request here without a toast from this method.
        if (!imageCodeController.checkImageCodeCorrect()) {
            return;
        }
        // A fresh image is fetched right after a correct check, so the next request needs the new
        // image.
        imageCodeController.renewImageCode();
        if (OemItem.isOem("emailuser")) {
            InputFormatChecker checker = new InputFormatChecker();
            // Under the "emailuser" OEM either phone digits or an email-style account is accepted.
            if (!checker.isPhoneDigitsInput(telephoneNumber)
                    && !checker.isEmailUserInput(telephoneNumber)) {
                ToastManager.showPhoneToast(getActivity(), getString(R.string.input_useful_telephone_number));
                return;
            }
        } else if (!CommonUtils.isCellPhone(telephoneNumber)
                && !DefaultCompileOemInfoChecker.INSTANCE.judgeFunction("novalidphone")) {
            ToastManager.showPhoneToast(getActivity(), getString(R.string.input_useful_telephone_number));
            return;
        }
        // The countdown starts as soon as the request is sent, not when the reply arrives, so a
        // failed request still locks the label until the countdown ends.
        SdkInterfaceManager.getHostNetItf().reset_pwd(telephoneNumber, mVerifyHandler);
        mVerifyCodeCountDown.setTextAppearance(getActivity(), R.style.VerificationTextCountDown);
        mVerifyCodeCountDown.setEnabled(false);
        // Schedules a tick every 1000 ms; each tick only posts COUNT_DOWN and leaves the view work
        // to the handler.
        mQmTimeTask = new QmTimeTask(1000L, new TimerTask() {
            @Override
            public void run() {
                mCountDownHandler.sendEmptyMessage(COUNT_DOWN);
            }
        });
        mQmTimeTask.start();
    }

    public void resetPassword() {
        AndroidSystemHelper.hideKeyBoard(getOwner(), mPhoneNumEt);
        AndroidSystemHelper.hideKeyBoard(getOwner(), mPasswordEt);
        AndroidSystemHelper.hideKeyBoard(getOwner(), mImageCodeEt);
        AndroidSystemHelper.hideKeyBoard(getOwner(), mVerificationCode);
        // A code must have been requested successfully first, because the expected code comes from
        // that reply.
        if (mVerifyCodeResult == null) {
            ToastManager.showPhoneToast(getActivity(), getString(R.string.get_auth_code_));
            return;
        }
        // Passwords with spaces are rejected before any code check.
        if (FormatUtils.isContainSpace(mPasswordEt.getText().toString())) {
            ToastManager.showPhoneToast(getActivity(), getString(R.string.password_cannot_constrain_space));
            return;
        }

        String authCode = mVerificationCode.getText().toString();
        String oldAuthCode = mVerifyCodeResult.getCode();
        // Two independent checks: a plain code compared with blank characters removed, and a
        // salted SHA-256 form. Each applies only when its field in the reply is non-blank, so if
        // both are blank, any typed code passes this local check.
        boolean isOldVerifyCodeError = StringUtils.isNotBlank(oldAuthCode)
                && !StringHelper.INSTANCE.compareWithBlankCharsRemoved(authCode, oldAuthCode);
        String sha256withsalt8auth = mVerifyCodeResult.getCodeSha256WithSalt8();
        boolean isNewVerifyCodeError = StringUtils.isNotBlank(sha256withsalt8auth)
                && !(new VeriCodeResultBuilder().verifySha265WithSalt8Code(sha256withsalt8auth, authCode));
        if (isOldVerifyCodeError || isNewVerifyCodeError) {
            // The error wording depends on the OEM: the generic auth-code error for "emailuser",
            // the SMS one otherwise.
            String errorString = getString(OemItem.isOem("emailuser")
                    ? R.string.auth_code_error : R.string.sms_auth_code_error);
            ToastManager.showPhoneToast(getActivity(), errorString);
            return;
        }
        String password = mPasswordEt.getText().toString();
        PwdInfo resetPwdInfo = new PwdInfo();
        resetPwdInfo.setNewUserPwd(password);
        resetPwdInfo.setVericode(authCode);
        resetPwdInfo.setUserType("1");
        // Submits the new password and typed code under the "resetpwdinfo" key; the outcome goes
        // to mHandlerSubmit.
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/resetpwdsubmit",
            "resetpwdinfo", resetPwdInfo, mHandlerSubmit);
    }

    public void gotoLogin() {
        PhoneNavigationOpenHelper.INSTANCE.navigateToLegacyLoginFragment();
    }

    private void stopTimer() {
        // The task is null until the first code request, so destroying the screen before any
        // request is a no-op here.
        if (mQmTimeTask != null) {
            mQmTimeTask.stop();
        }
    }

    private void showErrorMessage(int errorCode) {
        // Code 10 and any unlisted code show the same "try again" toast.
        switch (errorCode) {
            case 10:
                ToastManager.showPhoneToast(getActivity(), getString(R.string.get_auth_fail_again));
                break;
            case 11:
                ToastManager.showPhoneToast(getActivity(), getString(R.string.illegitimacy));
                break;
            case 4:
                ToastManager.showPhoneToast(getActivity(), getString(R.string.user_not_exist));
                break;
            case 14:
                ToastManager.showPhoneToast(getActivity(), getString(R.string.message_use_max_today));
                break;
            case 2: // 用户已存在
                ToastManager.showPhoneToast(getActivity(), getString(R.string.user_exist));
                break;
            default:
                ToastManager.showPhoneToast(getActivity(), getString(R.string.get_auth_fail_again));
                break;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The root layout is shown and hidden along with the fragment's own show and hide events.
        if (mRootLayout.getVisibility() != View.VISIBLE) {
            mRootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (mRootLayout.getVisibility() != View.GONE) {
            mRootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps ticks from reaching the handler after the fragment is
        // destroyed.
        stopTimer();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Called on every edit to any of the three watched fields, so the button tracks their
        // emptiness live.
        decideResetPwdBtnStatus();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
