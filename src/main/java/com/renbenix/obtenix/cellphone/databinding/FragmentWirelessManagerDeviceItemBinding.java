/*
 * Binds the fragment_wireless_manager_device_item layout: a LinearLayout root holding a
 * RelativeLayout under divider and a TextView for the device name. Both inflate overloads end in
 * bind, which looks up divider and then wireless_device_name, and throws if either is missing,
 * naming the first absent id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentWirelessManagerDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout divider;

  @NonNull
  public final TextView wirelessDeviceName;

  private FragmentWirelessManagerDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout divider, @NonNull TextView wirelessDeviceName) {
    this.rootView = rootView;
    this.divider = divider;
    this.wirelessDeviceName = wirelessDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWirelessManagerDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no layout params from a container, so use the
    // other overload when the view will be placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWirelessManagerDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wireless_manager_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWirelessManagerDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      RelativeLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when divider was found. If this lookup also fails, id now holds
      // wireless_device_name and that name is reported.
      id = R.id.wireless_device_name;
      TextView wirelessDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (wirelessDeviceName == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException.
      return new FragmentWirelessManagerDeviceItemBinding((LinearLayout) rootView, divider,
          wirelessDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
