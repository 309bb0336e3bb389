/*
 * Holds typed references to the views of the register fragment layout, built either by inflating
 * that layout or by binding an existing view tree. Both inflate methods pass the new root to bind,
 * which looks up thirteen child IDs in order and throws a NullPointerException naming the first
 * one missing. registerRootLayout is not looked up: it is the root view itself, so it and
 * getRoot() return the same object. The phone number field has the type OneKeyClearEditText, so
 * the layout must declare that class under R.id.et_phone_number.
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

/**
 * Implements ViewBinding with a RelativeLayout root, matching the cast that bind applies to the
 * view it receives.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRegisterNext;

  @NonNull
  public final TextView detail;

  /**
   * Typed as a plain View, so any view class in the layout under R.id.divider satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText etImageCode;

  /**
   * Declared as OneKeyClearEditText rather than EditText. If the layout puts another view class
   * under this ID, the assignment in bind throws ClassCastException instead of returning null.
   */
  @NonNull
  public final OneKeyClearEditText etPhoneNumber;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final RelativeLayout imageCodePart;

  @NonNull
  public final ImageView ivImageCode;

  /**
   * Refers to the same object as rootView; it is kept as its own field because the layout's root
   * carries an ID.
   */
  @NonNull
  public final RelativeLayout registerRootLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLoginRightNow;

  @NonNull
  public final TextView tvVerificationCode;

  @NonNull
  public final RelativeLayout verificationCodePart;

  private FragmentRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRegisterNext, @NonNull TextView detail, @NonNull View divider,
      @NonNull EditText etImageCode, @NonNull OneKeyClearEditText etPhoneNumber,
      @NonNull EditText etVerificationCode, @NonNull RelativeLayout imageCodePart,
      @NonNull ImageView ivImageCode, @NonNull RelativeLayout registerRootLayout,
      @NonNull TextView title, @NonNull TextView tvForgetPassword,
      @NonNull TextView tvLoginRightNow, @NonNull TextView tvVerificationCode,
      @NonNull RelativeLayout verificationCodePart) {
    this.rootView = rootView;
    this.btnRegisterNext = btnRegisterNext;
    this.detail = detail;
    this.divider = divider;
    this.etImageCode = etImageCode;
    this.etPhoneNumber = etPhoneNumber;
    this.etVerificationCode = etVerificationCode;
    this.imageCodePart = imageCodePart;
    this.ivImageCode = ivImageCode;
    this.registerRootLayout = registerRootLayout;
    this.title = title;
    this.tvForgetPassword = tvForgetPassword;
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
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup jumps past the return to the throw below, and id tells that throw which ID
    // was missing.
    missingId: {
      id = R.id.btn_register_next;
      Button btnRegisterNext = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterNext == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_image_code;
      EditText etImageCode = ViewBindings.findChildViewById(rootView, id);
      if (etImageCode == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      // findChildViewById returns whatever view has this ID, and the assignment casts it to
      // OneKeyClearEditText. A view of another class therefore fails here with ClassCastException
      // rather than taking the missing-view path.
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

      // No lookup and no null check here. findChildViewById searches only the root's descendants,
      // so it would never find the root's own ID, and the root itself stands in for that view.
      RelativeLayout registerRootLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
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

      // Passes rootView twice, once as the private root and once as registerRootLayout, so both
      // fields hold the same view.
      return new FragmentRegisterBinding((RelativeLayout) rootView, btnRegisterNext, detail, divider,
          etImageCode, etPhoneNumber, etVerificationCode, imageCodePart, ivImageCode,
          registerRootLayout, title, tvForgetPassword, tvLoginRightNow, tvVerificationCode,
          verificationCodePart);
    }
    // Builds a readable package:type/entry name from the ID that failed, for example the name of
    // R.id.title if only that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
