/*
 * Binds the guide image and the fragment container of the activity_logo layout under a
 * RelativeLayout root. inflate builds the tree and delegates to bind, which checks iv_guide before
 * logo_frame_fragment_container. bind throws a NullPointerException naming whichever view is
 * missing first; on success both fields are non-null.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ActivityLogoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final FrameLayout logoFrameFragmentContainer;

  private ActivityLogoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGuide,
      @NonNull FrameLayout logoFrameFragmentContainer) {
    this.rootView = rootView;
    this.ivGuide = ivGuide;
    this.logoFrameFragmentContainer = logoFrameFragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the layout's own root, which bind
    // then casts; attaching, if asked, happens next.
    View root = inflater.inflate(R.layout.activity_logo, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      // Reached only after iv_guide was found, so an error with this id means only the container
      // is absent.
      id = R.id.logo_frame_fragment_container;
      FrameLayout logoFrameFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoFrameFragmentContainer == null) {
        break missingId;
      }

      // Fails with ClassCastException if rootView is not a RelativeLayout.
      return new ActivityLogoBinding((RelativeLayout) rootView, ivGuide, logoFrameFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
