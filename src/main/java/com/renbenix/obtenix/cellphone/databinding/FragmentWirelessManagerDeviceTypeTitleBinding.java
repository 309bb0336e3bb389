/*
 * Wraps the fragment_wireless_manager_device_type_title layout, a RelativeLayout root with one
 * TextView, so callers reach the text through a field instead of a lookup. inflate passes the
 * inflated tree to bind, which needs the text view under the root and throws with its resource
 * name when it is absent.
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

public final class FragmentWirelessManagerDeviceTypeTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView wirelessDeviceTypeTitle;

  private FragmentWirelessManagerDeviceTypeTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView wirelessDeviceTypeTitle) {
    this.rootView = rootView;
    this.wirelessDeviceTypeTitle = wirelessDeviceTypeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWirelessManagerDeviceTypeTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWirelessManagerDeviceTypeTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the binding's root is the inflated layout itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_wireless_manager_device_type_title, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWirelessManagerDeviceTypeTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before the lookup lets the code after the block report this id if the view is
      // absent.
      id = R.id.wireless_device_type_title;
      TextView wirelessDeviceTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (wirelessDeviceTypeTitle == null) {
        break missingId;
      }

      return new FragmentWirelessManagerDeviceTypeTitleBinding((RelativeLayout) rootView,
          wirelessDeviceTypeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
