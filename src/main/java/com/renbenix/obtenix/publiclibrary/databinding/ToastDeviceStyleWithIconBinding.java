/*
 * Binds the toast_device_style_with_icon layout: a RelativeLayout root with one TextView found by
 * toast_text. inflate inflates the layout and then calls bind, and bind alone uses the private
 * constructor. If toast_text is absent, bind throws a NullPointerException naming the resource.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.publiclibrary.R;

/**
 * 此类由 ViewBinding 工具生成。不要修改。
 */
public final class ToastDeviceStyleWithIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Never null. It is resolved inside this layout's own root, so other layouts that also use the
   * toast_text ID do not affect it.
   */
  @NonNull
  public final TextView toastText;

  private ToastDeviceStyleWithIconBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView toastText) {
    this.rootView = rootView;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastDeviceStyleWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastDeviceStyleWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, with attach set to false, is used only to build layout params, and attaching
    // happens below if requested.
    View root = inflater.inflate(R.layout.toast_device_style_with_icon, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastDeviceStyleWithIconBinding bind(@NonNull View rootView) {
    // The only ID looked up is toast_text, so after a break id names it in the exception message.
    int id;
    missingId: {
      id = R.id.toast_text;
      // If the view with this ID is not a TextView, this assignment throws ClassCastException.
      TextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      // Casting the root only after the lookup means a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ToastDeviceStyleWithIconBinding((RelativeLayout) rootView, toastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
