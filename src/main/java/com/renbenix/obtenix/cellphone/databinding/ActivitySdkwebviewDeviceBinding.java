/*
 * Binds the activity_sdkwebview_device layout: a LinearLayout root and its single FrameLayout
 * child rootview5pluswebivew. inflate builds the tree from that layout and forwards it to bind.
 * bind either returns a binding with both views set or throws a NullPointerException naming the
 * missing id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ActivitySdkwebviewDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout rootview5pluswebivew;

  private ActivitySdkwebviewDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout rootview5pluswebivew) {
    this.rootView = rootView;
    this.rootview5pluswebivew = rootview5pluswebivew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySdkwebviewDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdkwebviewDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, so bind sees the layout itself;
    // parent only informs layout parameters.
    View root = inflater.inflate(R.layout.activity_sdkwebview_device, parent, false);
    // parent must be non-null when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdkwebviewDeviceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rootview5pluswebivew;
      FrameLayout rootview5pluswebivew = ViewBindings.findChildViewById(rootView, id);
      // This is the only lookup, so the error below can only ever name rootview5pluswebivew.
      if (rootview5pluswebivew == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException for any other root type.
      return new ActivitySdkwebviewDeviceBinding((LinearLayout) rootView, rootview5pluswebivew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
