/*
 * Connects a LoginFragment to its inflated login layout and later detaches it. The constructor
 * looks up each required view in source and stores it on the target's fields. It also attaches
 * debounced click listeners that call back into the target. unbind reverses all of this and may
 * run only once per instance, because it throws once target has been cleared.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;
import com.renbenix.obtenix.ui.view.OneKeyClearEditText;

public class LoginFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginFragment target;

  private View loginBtnView;

  private View registerView;

  private View forgetPasswordView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhoneNumEt'", OneKeyClearEditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", OneKeyClearEditText.class);
    target.mRootLayout = Utils.findRequiredView(source, R.id.login_root_layout, "field 'mRootLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'login'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    // The clickable views are kept here so unbind can remove their listeners, although only the
    // login button is also stored on the target.
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'skipTargetFragment'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Register and forget-password both call skipTargetFragment and pass the clicked view, so
        // the target must tell the two apart from that argument.
        target.skipTargetFragment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'skipTargetFragment'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipTargetFragment(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Calling unbind twice fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumEt = null;
    target.mPasswordEt = null;
    target.mRootLayout = null;
    target.mLoginBtn = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;

    // Parent bindings are released after this class's own, so the title-bar fields are cleared
    // last.
    super.unbind();
  }
}
