/*
 * Binds the device grid item layout, whose root LinearLayout wraps one container view that bind
 * looks up by ID. inflate builds the view from phone_home_device_grid_item and passes the root to
 * bind. If the container is absent, bind throws a NullPointerException naming its ID.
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

import com.renbenix.obtenix.cellphone.R;

public final class PhoneHomeDeviceGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAllView;

  @NonNull
  public final LinearLayout llHomeDeviceGridContainer;

  private PhoneHomeDeviceGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAllView, @NonNull LinearLayout llHomeDeviceGridContainer) {
    this.rootView = rootView;
    this.llAllView = llAllView;
    this.llHomeDeviceGridContainer = llHomeDeviceGridContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneHomeDeviceGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneHomeDeviceGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params. attachToParent then adds the
    // view separately, and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.phone_home_device_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneHomeDeviceGridItemBinding bind(@NonNull View rootView) {
    // The cast fails with ClassCastException if the root is not a LinearLayout.
    LinearLayout llAllView = (LinearLayout) rootView;

    int id = R.id.ll_home_device_grid_container;
    LinearLayout llHomeDeviceGridContainer = ViewBindings.findChildViewById(rootView, id);
    if (llHomeDeviceGridContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PhoneHomeDeviceGridItemBinding((LinearLayout) rootView, llAllView,
        llHomeDeviceGridContainer);
  }
}
