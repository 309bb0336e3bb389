/*
 * Binds the activity_sdkwebview_phone layout, whose LinearLayout root holds one FrameLayout with
 * id rootview5pluswebivew. inflate produces the tree and hands it to bind. bind returns a binding
 * that exposes the root through getRoot and the FrameLayout as a field, or throws a
 * NullPointerException naming the id if the child is missing.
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

public final class ActivitySdkwebviewPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout rootview5pluswebivew;

  private ActivitySdkwebviewPhoneBinding(@NonNull LinearLayout rootView,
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
  public static ActivitySdkwebviewPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdkwebviewPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so the layout's own root is returned and can be bound.
    View root = inflater.inflate(R.layout.activity_sdkwebview_phone, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdkwebviewPhoneBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rootview5pluswebivew;
      FrameLayout rootview5pluswebivew = ViewBindings.findChildViewById(rootView, id);
      // This is the single required child, so its absence is the only path to the exception below.
      if (rootview5pluswebivew == null) {
        break missingId;
      }

      // Root must be a LinearLayout or the cast throws ClassCastException.
      return new ActivitySdkwebviewPhoneBinding((LinearLayout) rootView, rootview5pluswebivew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
