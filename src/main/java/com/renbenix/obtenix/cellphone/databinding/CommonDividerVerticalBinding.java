/*
 * Holds only the root View of the vertical divider layout and has no child fields. The inflate
 * overloads inflate it without letting the inflater attach it, add it to parent themselves when
 * asked, and pass it to bind, which null-checks it and wraps it unchanged, whatever its type.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbenix.obtenix.cellphone.R;

public final class CommonDividerVerticalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CommonDividerVerticalBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDividerVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDividerVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_divider_vertical, parent, false);
    // parent must be non-null when attachToParent is true, since the call goes straight to
    // addView, and this happens before bind is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDividerVerticalBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonDividerVerticalBinding(rootView);
  }
}
