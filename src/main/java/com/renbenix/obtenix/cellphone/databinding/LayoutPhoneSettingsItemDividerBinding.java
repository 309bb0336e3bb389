/*
 * Wraps a layout whose root is a RelativeLayout with no children referenced by id. The binding
 * therefore exposes only that root, through getRoot().
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbenix.obtenix.cellphone.R;

public final class LayoutPhoneSettingsItemDividerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutPhoneSettingsItemDividerBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneSettingsItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhoneSettingsItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent set to false keeps the root detached, so bind sees it the same
    // way whether or not it is added afterwards.
    View root = inflater.inflate(R.layout.layout_phone_settings_item_divider, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and parent must then be non-null or addView
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhoneSettingsItemDividerBinding bind(@NonNull View rootView) {
    // Rejects a null root, which the cast below would otherwise let through into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout throws a ClassCastException.
    return new LayoutPhoneSettingsItemDividerBinding((RelativeLayout) rootView);
  }
}
