/*
 * Binds the reset-password screen's views into fields of a ResetPasswordFragment and routes clicks
 * on four of those views to its methods, using ButterKnife's Utils lookups and
 * DebouncingOnClickListener. The constructor fills the fields and keeps each clicked view, so that
 * unbind can later detach its listener. unbind clears the target's fields first, then the
 * listeners, and finally calls the parent binding's unbind.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;
import com.renbenix.obtenix.ui.view.OneKeyClearEditText;

public class ResetPasswordFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
  /**
   * Held only until unbind; a null value here means the bindings were already cleared.
   */
  private ResetPasswordFragment target;

  /**
   * These four views got click listeners and are kept so unbind can remove each one; mRootLayout
   * gets no listener and so is not kept.
   */
  private View imageCodeView;
  private View resetPasswordView;
  private View verifyCodeView;
  private View gotoLoginView;

  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws an exception naming the field when the id is not found in source,
    // so binding fails at once on a layout without these ids.
    target.mPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhoneNumEt'", OneKeyClearEditText.class);
    target.mImageCodeEt = Utils.findRequiredViewAsType(source, R.id.et_image_code, "field 'mImageCodeEt'", EditText.class);
    // This view is both a field and a click target, so it is found once, cast for the field and
    // then stored in imageCodeView.
    View view = Utils.findRequiredView(source, R.id.iv_image_code, "field 'mImageCodeIv' and method 'clickToRefrshImageCode'");
    target.mImageCodeIv = Utils.castView(view, R.id.iv_image_code, "field 'mImageCodeIv'", ImageView.class);
    imageCodeView = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap calls the method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickToRefrshImageCode();
      }
    });
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", OneKeyClearEditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_pwd, "field 'mResetPasswordBtn' and method 'resetPassword'");
    target.mResetPasswordBtn = Utils.castView(view, R.id.btn_reset_pwd, "field 'mResetPasswordBtn'", Button.class);
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verification_code, "field 'mVerifyCodeCountDown' and method 'getVerificationCode'");
    target.mVerifyCodeCountDown = Utils.castView(view, R.id.tv_verification_code, "field 'mVerifyCodeCountDown'", TextView.class);
    verifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getVerificationCode();
      }
    });
    target.mRootLayout = Utils.findRequiredView(source, R.id.reset_pwd_root_layout, "field 'mRootLayout'");
    // This view is only a click target, so no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.tv_login_right_now, "method 'gotoLogin'");
    gotoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoLogin();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordFragment target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumEt = null;
    target.mImageCodeEt = null;
    target.mImageCodeIv = null;
    target.mPasswordEt = null;
    target.mVerificationCode = null;
    target.mResetPasswordBtn = null;
    target.mVerifyCodeCountDown = null;
    target.mRootLayout = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    imageCodeView.setOnClickListener(null);
    imageCodeView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    gotoLoginView.setOnClickListener(null);
    gotoLoginView = null;

    // The parent's bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
