/*
 * Binds the fragment_login layout to typed fields: a Compose host view, a login button, a logo
 * image, two Material text input layouts with their edit texts, and the RelativeLayout root. Both
 * inflate overloads build the hierarchy and call bind. bind resolves seven child ids in a fixed
 * order and throws naming the first one missing. loginRootLayout needs no lookup, because it is
 * the root view itself.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ComposeView hosts Compose UI inside this view-based layout; the binding only holds it and
   * sets no content on it.
   */
  @NonNull
  public final ComposeView bottomComposeView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPhoneNumber;

  /**
   * Same object as rootView; bind takes it from the root by casting, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout loginRootLayout;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextInputLayout usernameTextInputLayout;

  /**
   * Private, so only bind creates instances, after the seven looked-up views have passed their
   * null checks.
   */
  private FragmentLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView bottomComposeView, @NonNull Button btnLogin,
      @NonNull ImageView companyLogo, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etPhoneNumber, @NonNull RelativeLayout loginRootLayout,
      @NonNull TextInputLayout passwordTextInputLayout,
      @NonNull TextInputLayout usernameTextInputLayout) {
    this.rootView = rootView;
    this.bottomComposeView = bottomComposeView;
    this.btnLogin = btnLogin;
    this.companyLogo = companyLogo;
    this.etPassword = etPassword;
    this.etPhoneNumber = etPhoneNumber;
    this.loginRootLayout = loginRootLayout;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.usernameTextInputLayout = usernameTextInputLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the layout root, not parent, and parent still provides
    // layout params; attaching is handled separately.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_compose_view;
      ComposeView bottomComposeView = ViewBindings.findChildViewById(rootView, id);
      if (bottomComposeView == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      TextInputEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is the view itself, and findChildViewById
      // searches only the root's children, so it would not find the root's own id. id still holds
      // R.id.et_phone_number at this point, which is harmless because no break follows before id
      // is reassigned.
      RelativeLayout loginRootLayout = (RelativeLayout) rootView;

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.usernameTextInputLayout;
      TextInputLayout usernameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextInputLayout == null) {
        break missingId;
      }

      // rootView is passed twice in effect, once as the root and once as loginRootLayout, so both
      // fields refer to the same object.
      return new FragmentLoginBinding((RelativeLayout) rootView, bottomComposeView, btnLogin,
          companyLogo, etPassword, etPhoneNumber, loginRootLayout, passwordTextInputLayout,
          usernameTextInputLayout);
    }
    // Converts the id that failed into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
