/*
 * Wraps the pay_result layout, whose root LinearLayout is the only view held. There are no child
 * lookups, so bind succeeds for any non-null LinearLayout root.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbenix.obtenix.cellphone.R;

public final class PayResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PayResultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayResultBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding with a null root would be
    // returned. The exception names the parameter instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PayResultBinding((LinearLayout) rootView);
  }
}
