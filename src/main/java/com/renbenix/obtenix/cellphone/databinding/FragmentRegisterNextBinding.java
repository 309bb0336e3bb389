/*
 * Holds typed references to the views of the second register step, where the password is entered.
 * Callers inflate the layout or bind an existing tree, and both routes end in bind. bind looks up
 * eight child IDs in order and throws a NullPointerException naming the first missing one.
 * registerNextRootLayout is the root view itself rather than a looked-up child. Both password
 * fields have the type OneKeyClearEditText, so the layout must declare that class under both IDs.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.phone.ui.view.OneKeyClearEditText;

/**
 * Implements ViewBinding with a RelativeLayout root, because bind casts the given view to that
 * type.
 */
public final class FragmentRegisterNextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRegisterAndLogin;

  @NonNull
  public final TextView detail;

  @NonNull
  public final View divider;

  /**
   * A second OneKeyClearEditText next to etPassword. The binding does not compare the two, so any
   * check that they match belongs to the caller.
   */
  @NonNull
  public final OneKeyClearEditText etEnsurePassword;

  @NonNull
  public final OneKeyClearEditText etPassword;

  /**
   * Holds the same object as rootView, because the layout's root carries this ID.
   */
  @NonNull
  public final RelativeLayout registerNextRootLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLoginRightNow;

  private FragmentRegisterNextBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRegisterAndLogin, @NonNull TextView detail, @NonNull View divider,
      @NonNull OneKeyClearEditText etEnsurePassword, @NonNull OneKeyClearEditText etPassword,
      @NonNull RelativeLayout registerNextRootLayout, @NonNull TextView title,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvLoginRightNow) {
    this.rootView = rootView;
    this.btnRegisterAndLogin = btnRegisterAndLogin;
    this.detail = detail;
    this.divider = divider;
    this.etEnsurePassword = etEnsurePassword;
    this.etPassword = etPassword;
    this.registerNextRootLayout = registerNextRootLayout;
    this.title = title;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLoginRightNow = tvLoginRightNow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater returns the layout root rather than the parent. Attachment
    // is then done by hand, only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_register_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterNextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this block to the throw below, with id set to the ID that
    // failed. Falling through to the return means all eight lookups succeeded.
    missingId: {
      id = R.id.btn_register_and_login;
      Button btnRegisterAndLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterAndLogin == null) {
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

      id = R.id.et_ensure_password;
      OneKeyClearEditText etEnsurePassword = ViewBindings.findChildViewById(rootView, id);
      if (etEnsurePassword == null) {
        break missingId;
      }

      id = R.id.et_password;
      OneKeyClearEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // Taken from the root without a lookup, since findChildViewById searches only descendants
      // and would not match the root's own ID.
      RelativeLayout registerNextRootLayout = (RelativeLayout) rootView;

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

      // The cast expects a RelativeLayout root, and it runs only after every child lookup has
      // passed.
      return new FragmentRegisterNextBinding((RelativeLayout) rootView, btnRegisterAndLogin, detail,
          divider, etEnsurePassword, etPassword, registerNextRootLayout, title, tvForgetPassword,
          tvLoginRightNow);
    }
    // Names the first missing view. If both et_password and title were absent, only et_password
    // would be reported, because lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
