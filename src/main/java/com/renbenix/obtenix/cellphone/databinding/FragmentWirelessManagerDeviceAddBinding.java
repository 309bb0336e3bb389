/*
 * Gives typed access to the fragment_wireless_manager_device_add layout: a RelativeLayout root
 * with one required TextView. inflate inflates the layout without attaching it, optionally adds it
 * to the parent and hands it to bind, which finds the text view or throws.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentWirelessManagerDeviceAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView wirelessDeviceAdd;

  private FragmentWirelessManagerDeviceAddBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView wirelessDeviceAdd) {
    this.rootView = rootView;
    this.wirelessDeviceAdd = wirelessDeviceAdd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWirelessManagerDeviceAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWirelessManagerDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only to give the root matching layout params. Attachment is left
    // to the addView call that follows, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_wireless_manager_device_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWirelessManagerDeviceAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wireless_device_add;
      // The search runs over the root's descendants, so this id must be on a child and not on the
      // root.
      TextView wirelessDeviceAdd = ViewBindings.findChildViewById(rootView, id);
      if (wirelessDeviceAdd == null) {
        break missingId;
      }

      return new FragmentWirelessManagerDeviceAddBinding((RelativeLayout) rootView,
          wirelessDeviceAdd);
    }
    // Reached only through a break, and getResourceName turns the int id into a readable name
    // ending in id/wireless_device_add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
