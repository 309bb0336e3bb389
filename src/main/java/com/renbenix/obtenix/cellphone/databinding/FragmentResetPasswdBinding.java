/*
 * Holds direct references to every view of the password-reset layout so callers avoid repeated
 * lookups. Instances come only from bind: callers either call it on an existing view tree or go
 * through an inflate overload, which first builds the tree from the layout resource. bind looks up
 * each required child by ID in a fixed order and throws a NullPointerException naming the first
 * one that is absent. As a result, every field of a constructed binding is non-null. The root
 * layout is exposed twice, through getRoot and as resetPwdRootLayout.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.phone.ui.view.OneKeyClearEditText;

public final class FragmentResetPasswdBinding implements ViewBinding {
  /**
   * Root of the tree and the value getRoot returns; bind casts the given view to RelativeLayout,
   * so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnResetPwd;

  @NonNull
  public final TextView detail;

  @NonNull
  public final EditText etImageCode;

  @NonNull
  public final OneKeyClearEditText etPassword;

  @NonNull
  public final OneKeyClearEditText etPhoneNumber;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final RelativeLayout imageCodePart;

  @NonNull
  public final ImageView ivImageCode;

  /**
   * Same object as rootView, because bind assigns it from the root instead of looking it up, so it
   * can never be the view reported as missing.
   */
  @NonNull
  public final RelativeLayout resetPwdRootLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvLoginRightNow;

  @NonNull
  public final TextView tvVerificationCode;

  @NonNull
  public final RelativeLayout verificationCodePart;

  /**
   * Only bind calls this, after checking that each argument is non-null; every field is final and
   * set exactly once here.
   */
  private FragmentResetPasswdBinding(@NonNull RelativeLayout rootView, @NonNull Button btnResetPwd,
      @NonNull TextView detail, @NonNull EditText etImageCode,
      @NonNull OneKeyClearEditText etPassword, @NonNull OneKeyClearEditText etPhoneNumber,
      @NonNull EditText etVerificationCode, @NonNull RelativeLayout imageCodePart,
      @NonNull ImageView ivImageCode, @NonNull RelativeLayout resetPwdRootLayout,
      @NonNull TextView title, @NonNull TextView tvLoginRightNow,
      @NonNull TextView tvVerificationCode, @NonNull RelativeLayout verificationCodePart) {
    this.rootView = rootView;
    this.btnResetPwd = btnResetPwd;
    this.detail = detail;
    this.etImageCode = etImageCode;
    this.etPassword = etPassword;
    this.etPhoneNumber = etPhoneNumber;
    this.etVerificationCode = etVerificationCode;
    this.imageCodePart = imageCodePart;
    this.ivImageCode = ivImageCode;
    this.resetPwdRootLayout = resetPwdRootLayout;
    this.title = title;
    this.tvLoginRightNow = tvLoginRightNow;
    this.tvVerificationCode = tvVerificationCode;
    this.verificationCodePart = verificationCodePart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswdBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, so the root gets no parent-derived layout parameters until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets the root get layout parameters of the parent's type, while
    // attaching stays explicit below; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_reset_passwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup runs after any attach, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswdBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it names exactly the view that was null; for
    // example, if title is absent, the first eight lookups pass and id still holds R.id.title.
    missingId: {
      id = R.id.btn_reset_pwd;
      Button btnResetPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPwd == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.et_image_code;
      EditText etImageCode = ViewBindings.findChildViewById(rootView, id);
      if (etImageCode == null) {
        break missingId;
      }

      id = R.id.et_password;
      // The XML must declare this ID with the OneKeyClearEditText class, otherwise the implicit
      // cast from the generic lookup throws ClassCastException.
      OneKeyClearEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      OneKeyClearEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      EditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.image_code_part;
      RelativeLayout imageCodePart = ViewBindings.findChildViewById(rootView, id);
      if (imageCodePart == null) {
        break missingId;
      }

      id = R.id.iv_image_code;
      ImageView ivImageCode = ViewBindings.findChildViewById(rootView, id);
      if (ivImageCode == null) {
        break missingId;
      }

      // The cast happens after eight lookups, so a root that is not a RelativeLayout but also
      // lacks an earlier view reports that missing ID instead of a ClassCastException.
      RelativeLayout resetPwdRootLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_login_right_now;
      TextView tvLoginRightNow = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginRightNow == null) {
        break missingId;
      }

      id = R.id.tv_verification_code;
      TextView tvVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationCode == null) {
        break missingId;
      }

      id = R.id.verification_code_part;
      RelativeLayout verificationCodePart = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodePart == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is passed both as the root and as
      // resetPwdRootLayout.
      return new FragmentResetPasswdBinding((RelativeLayout) rootView, btnResetPwd, detail,
          etImageCode, etPassword, etPhoneNumber, etVerificationCode, imageCodePart, ivImageCode,
          resetPwdRootLayout, title, tvLoginRightNow, tvVerificationCode, verificationCodePart);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
