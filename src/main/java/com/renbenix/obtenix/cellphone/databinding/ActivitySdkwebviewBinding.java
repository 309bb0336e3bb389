/*
 * Binds the activity_sdkwebview layout, a LinearLayout root holding one FrameLayout with id
 * rootview5pluswebivew. inflate creates the tree and passes it to bind, which fails with a
 * NullPointerException naming that id when it is absent.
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

public final class ActivitySdkwebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout rootview5pluswebivew;

  private ActivitySdkwebviewBinding(@NonNull LinearLayout rootView,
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
  public static ActivitySdkwebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdkwebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root comes back instead of the parent; parent still sets
    // its layout parameters.
    View root = inflater.inflate(R.layout.activity_sdkwebview, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdkwebviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rootview5pluswebivew;
      FrameLayout rootview5pluswebivew = ViewBindings.findChildViewById(rootView, id);
      // With a single lookup, this is the only way to reach the error path below.
      if (rootview5pluswebivew == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout.
      return new ActivitySdkwebviewBinding((LinearLayout) rootView, rootview5pluswebivew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
