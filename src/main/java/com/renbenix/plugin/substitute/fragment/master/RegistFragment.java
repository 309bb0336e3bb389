/*
 * Drives the first registration screen, where the user enters a phone number (or, in "emailuser"
 * builds, a phone number or email), solves an image code, asks for a verification code and then
 * moves on. getVerificationCode validates the input and records the number in mVerifyPhoneNum. It
 * then sends the request with mVerifyHandler as callback and starts a one-second QmTimeTask whose
 * ticks reach mCountDownHandler to run a 60-step countdown on the request button. mVerifyHandler
 * stores the parsed reply in mVerifyCodeResult, which onNext checks against the typed code before
 * passing phone and code to RegistNextFragment. Edits to the phone and verification fields re-run
 * decideNextBtnStatus, and stopTimer ends the countdown when it finishes or on destroy.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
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
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.api.bean.VerifyCodeResultExtend;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager;
import com.renbenix.obtenix.config.DefaultCompileOemInfoChecker;
import com.renbenix.obtenix.config.OemItem;
import com.renbenix.obtenix.kmp.common.string.StringHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.os.AndroidSystemHelper;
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

public class RegistFragment extends BasePhoneTitleBarFragment implements TextWatcher {

  TextView mTitleTv;

  OneKeyClearEditText mPhoneNumEt;

  EditText mImageCodeEt;

  ImageView mImageCodeIv;

  EditText mVerificationCode;

  TextView mVerifyCodeCountDown;

  Button mNextBtn;

  /**
   * Root container that onHide hides and onShow shows again.
   */
  View mRootLayout;
  /**
   * Holds the image code view pair set in initViewAfterBind; it is renewed on creation, on tap and
   * after every correct check in getVerificationCode.
   */
  private ImageCodeController imageCodeController = new ImageCodeController();


  private QmTimeTask mQmTimeTask;
  /**
   * Number the last verification request was sent for; it starts empty, and onNext rejects any
   * phone text that differs from it, so editing the number after requesting forces a new request.
   */
  private String mVerifyPhoneNum = "";

  /**
   * Parsed reply of the latest successful request; it stays null until the first reply arrives,
   * and onNext refuses to continue while it is null.
   */
  private VerifyCodeResultExtend mVerifyCodeResult;

  /**
   * Callback for the verification request; both paths return early once the fragment is finished,
   * so no toast or state change happens after teardown.
   */
  private ResultCallback mVerifyHandler = new ResultCallback() {

    @Override
    public void processMessage(String response) {
      if (isFinished()) return;

      // Overwrites any earlier result, so onNext only accepts the code from the most recent reply.
      mVerifyCodeResult = JsonUtils.jsonToBean(response, VerifyCodeResultExtend.class);

      Logger.info(StringsValue.getStringByID(R.string.get_auth_code_success));
      ToastManager.showPhoneToast(getActivity(), getString(R.string.get_auth_code_success));

    }

    @Override
    public void onError(int errorCode) {
      if (isFinished()) return;

      showErrorMessage(errorCode);
      Logger.error(StringsValue.getStringByID(R.string.get_auth_code_fail));
    }
  };

  private static final int COUNT_DOWN = 1;

  /**
   * Built without an explicit looper, so it binds to the looper of the thread that creates the
   * fragment and the timer task's messages are handled there.
   */
  private Handler mCountDownHandler = new Handler(new Handler.Callback() {
    // The counter lives in the callback and persists across requests; it is reset to 60 only when
    // a countdown reaches zero.
    int count = 60;
    String countDownFormatter = StringsValue.getStringByID(R.string.regenerate_code_timer_formatter);

    @Override
    public boolean handleMessage(Message msg) {
      if (isFinished()) return false;

      // Trace with one-second ticks: count 60 shows 59 on the first tick and count 1 shows 0 on
      // the sixtieth. The sixty-first tick finds 0, restores the normal style and label,
      // re-enables the button and stops the timer.
      if (count <= 0) {
        mVerifyCodeCountDown.setTextAppearance(getActivity(), R.style.VerificationTextNormal);
        mVerifyCodeCountDown.setText(R.string.get_auth_code);
        mVerifyCodeCountDown.setEnabled(true);
        count = 60;
        stopTimer();
      } else {
        if (msg.what == COUNT_DOWN)
          mVerifyCodeCountDown.setText(String.format(countDownFormatter, --count));
      }
      return false;
    }
  });

  @Override
  protected void __bindClicks(View view) {
    // Both bottom links share bottomMenuJumpFragment, which switches on the id of the clicked
    // view.
    view.findViewById(R.id.tv_login_right_now).setOnClickListener(view1 -> bottomMenuJumpFragment(view1));
    view.findViewById(R.id.tv_forget_password).setOnClickListener(view1 -> bottomMenuJumpFragment(view1));
    view.findViewById(R.id.btn_register_next).setOnClickListener(view1 -> onNext());
    view.findViewById(R.id.iv_image_code).setOnClickListener(view1 -> clickToRefrshImageCode());
    view.findViewById(R.id.tv_verification_code).setOnClickListener(view1 -> getVerificationCode());
  }

  @Override
  protected void __bindViews(View view) {
    mTitleTv = (TextView) view.findViewById(R.id.title);
    mPhoneNumEt = (OneKeyClearEditText) view.findViewById(R.id.et_phone_number);
    mImageCodeEt = (EditText) view.findViewById(R.id.et_image_code);
    mImageCodeIv = (ImageView) view.findViewById(R.id.iv_image_code);
    mVerificationCode = (EditText) view.findViewById(R.id.et_verification_code);
    mVerifyCodeCountDown = (TextView) view.findViewById(R.id.tv_verification_code);
    mNextBtn = (Button) view.findViewById(R.id.btn_register_next);
    mRootLayout = view.findViewById(R.id.register_root_layout);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_register;
  }

  @Override
  protected void initViewAfterBind() {
    // Sets the disabled look before the watchers are attached, since no text event has fired yet.
    decideNextBtnStatus();
    mPhoneNumEt.addTextChangedListener(this);
    mVerificationCode.addTextChangedListener(this);
    imageCodeController.setViews(mImageCodeIv, mImageCodeEt);
    imageCodeController.renewImageCode();
    // Email-capable build: replaces the input filters with a 50-character limit and plain text
    // input so that addresses can be typed.
    if (OemItem.isOem("emailuser")) {
      mPhoneNumEt.setHint(R.string.phone_number_or_email_hint);
      mPhoneNumEt.setFilters(new InputFilter[]{
          new InputFilter.LengthFilter(50) {
          }
      });
      mPhoneNumEt.setInputType(InputType.TYPE_CLASS_TEXT);
      mTitleTv.setText(R.string.phone_register_title_neutral);
    }
    XjbAppEncryptSessionManager.getInstance().clearAppEncryptedSession();
  }

  public void bottomMenuJumpFragment(View v) {
    switch (v.getId()) {
      case R.id.tv_login_right_now:
        PhoneNavigationOpenHelper.INSTANCE.navigateToLegacyLoginFragment();
        break;
      case R.id.tv_forget_password:
        Bundle bundle = new Bundle();
        // Carries whatever the phone field holds, possibly empty, to the reset screen.
        bundle.putString("userTel", mPhoneNumEt.getText().toString());
        MasterFragmentController.getInstance().chgFragment(ResetPasswordFragment.class.getName(), bundle);
        break;
      default:
        break;
    }
  }

  public void onNext() {

    AndroidSystemHelper.hideKeyBoard(getOwner(), mPhoneNumEt);
    AndroidSystemHelper.hideKeyBoard(getOwner(), mImageCodeEt);
    AndroidSystemHelper.hideKeyBoard(getOwner(), mVerificationCode);

    if (mVerifyCodeResult == null) {
      ToastManager.showPhoneToast(getActivity(), getString(R.string.get_auth_code_));
      return;
    }

    // The comparison is exact, so even an added space counts as a different number and asks for a
    // new code.
    String usertel = mPhoneNumEt.getText() != null ? mPhoneNumEt.getText().toString() : "";
    if (!usertel.equals(mVerifyPhoneNum)) {
      ToastManager.showPhoneToast(getActivity(), getString(R.string.verification_code_again));
      Logger.info("phone number changed before register step 2");
      return;
    }

    String code = mVerificationCode.getText().toString();
    String resultCode = mVerifyCodeResult.getCode();
    // verifyOld is true on a mismatch: the reply carried a plain code and
    // compareWithBlankCharsRemoved reports the typed code as different from it.
    boolean verifyOld = (StringUtils.isNotBlank(resultCode) &&
        !StringHelper.INSTANCE.compareWithBlankCharsRemoved(code, resultCode));

    // verifyNew is also a mismatch flag; it is set only when the reply carries a sha256WithSalt8
    // value and the builder rejects the typed code against it.
    boolean verifyNew = false;
    String sha256WithSalt8 = mVerifyCodeResult.getCodeSha256WithSalt8();
    if (StringUtils.isNotBlank(sha256WithSalt8)) {
      VeriCodeResultBuilder builder = new VeriCodeResultBuilder();
      verifyNew = !builder.verifySha265WithSalt8Code(sha256WithSalt8, code);
    }

    // Either failing check blocks the step; when the reply holds neither field, both flags stay
    // false and the step proceeds.
    if (verifyOld || verifyNew) {
      int strIdentify = 0;
      // The wording follows the build: email-capable builds use the generic code error and others
      // use the SMS one.
      if (OemItem.isOem("emailuser")) {
        strIdentify = R.string.auth_code_error;
      } else {
        strIdentify = R.string.sms_auth_code_error;
      }
      String aurhErr = getString(strIdentify);
      ToastManager.showPhoneToast(getActivity(), aurhErr);
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putString("userTel", usertel);
    bundle.putString("verifyCode", code);

    MasterFragmentController.getInstance().chgFragment(RegistNextFragment.class.getName(), bundle);

  }

  public void clickToRefrshImageCode() {
    imageCodeController.renewImageCode();
  }

  public void getVerificationCode() {

    if (mPhoneNumEt.getText() == null) {
      ToastManager.showPhoneToast(getActivity(), getString(R.string.telephone_number_cannot_null));
      return;
    }
    String phoneNumber = mPhoneNumEt.getText().toString();
    if (TextUtils.isEmpty(phoneNumber)) {
      ToastManager.showPhoneToast(getActivity(), getString(R.string.telephone_number_cannot_null));
      return;
    }

    // Returns without a toast of its own when the image code check fails.
    if (!imageCodeController.checkImageCodeCorrect()) {
      return;
    }

    // The image code is renewed before the format check, so a request rejected for a bad number
    // still uses up the entered image code.
    imageCodeController.renewImageCode();

    // Starts as illegal and is cleared only by a passing format rule. Email-capable builds accept
    // digits or an email; others accept a cell phone number, or any input when the novalidphone
    // function is enabled.
    boolean illegal = true;
    if (OemItem.isOem("emailuser")) {
      InputFormatChecker checker = new InputFormatChecker();
      if (checker.isPhoneDigitsInput(phoneNumber) || checker.isEmailUserInput(phoneNumber)) illegal = false;
    } else {
      if (CommonUtils.isCellPhone(phoneNumber) || DefaultCompileOemInfoChecker.INSTANCE.judgeFunction("novalidphone"))
        illegal = false;
    }

    if (illegal) {
      String illegalText = OemItem.isOem("emailuser") ? getString(R.string.input_useful_telephone_number_or_email) :
          getString(R.string.input_useful_telephone_number);
      ToastManager.showPhoneToast(getActivity(), illegalText);
      return;
    }

    // Recorded before the request is sent, so onNext compares against this number even while the
    // reply is still pending.
    mVerifyPhoneNum = phoneNumber;
    SdkInterfaceManager.getHostNetItf().get_verifycode(phoneNumber, mVerifyHandler);

    // Disables the button for the countdown; the handler re-enables it when the count reaches
    // zero.
    mVerifyCodeCountDown.setTextAppearance(getActivity(), R.style.VerificationTextCountDown);
    mVerifyCodeCountDown.setEnabled(false);

    // Each run posts COUNT_DOWN to mCountDownHandler, which updates the countdown text.
    mQmTimeTask = new QmTimeTask(1000L, new TimerTask() {
      @Override
      public void run() {
        mCountDownHandler.sendEmptyMessage(COUNT_DOWN);
      }
    });
    mQmTimeTask.start();

  }


  /**
   * This methods is used to show message when get_auth_code is wrong
   */
  private void showErrorMessage(int errorCode) {
    // Codes 14, 2 and 11 get specific messages; 10 and any other code fall through to the generic
    // retry text.
    switch (errorCode) {
      case 14:
        ToastManager.showPhoneToast(getActivity(), getString(R.string.message_use_max_today));
        break;
      case 2:
        ToastManager.showPhoneToast(getActivity(), getString(R.string.user_exist));
        break;
      case 11:
        ToastManager.showPhoneToast(getActivity(), getString(R.string.illegitimacy));
        break;
      case 10:
      default:
        ToastManager.showPhoneToast(getActivity(), getString(R.string.get_auth_fail_again));
        break;
    }
  }

  private void decideNextBtnStatus() {
    // Next is enabled only when the phone, image code and verification code fields are all
    // non-empty, and the background changes to match.
    boolean enable = !TextUtils.isEmpty(mPhoneNumEt.getText()) && !TextUtils.isEmpty(mImageCodeEt.getText())
        && !TextUtils.isEmpty(mVerificationCode.getText());

    mNextBtn.setBackgroundResource(enable ? R.drawable.ripple_btn_bg : R.drawable.shape_grey_btn_bg);
    mNextBtn.setEnabled(enable);
  }

  private void stopTimer() {
    // Null before the first request, so a destroy without any request does nothing here.
    if (mQmTimeTask != null) {
      mQmTimeTask.stop();
    }
  }

  @Override
  public void onShow() {
    super.onShow();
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
  protected boolean isStatusBarLightColor() {
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the ticks so no further countdown messages arrive after teardown; the handler also
    // checks isFinished.
    stopTimer();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Shared by the phone and verification fields, so every edit to either one re-evaluates the
    // Next button.
    decideNextBtnStatus();
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
