/*
 * Inflates or wraps the fragment_pay_for layout and exposes its PayPwdEditText as a typed field.
 * Both inflate overloads end in bind, which looks the child up by id and builds the binding only
 * when it is found, otherwise throwing, so ppePwd is never null on a returned binding.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.PayPwdEditText;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentPayForBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PayPwdEditText ppePwd;

  private FragmentPayForBinding(@NonNull LinearLayout rootView, @NonNull PayPwdEditText ppePwd) {
    this.rootView = rootView;
    this.ppePwd = ppePwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayForBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayForBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false; attaching happens
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pay_for, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayForBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ppe_pwd;
      PayPwdEditText ppePwd = ViewBindings.findChildViewById(rootView, id);
      if (ppePwd == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentPayForBinding((LinearLayout) rootView, ppePwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
