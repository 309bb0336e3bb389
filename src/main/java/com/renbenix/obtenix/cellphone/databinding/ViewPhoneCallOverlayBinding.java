/*
 * Binds the view_phone_call_overlay layout, whose root FrameLayout is exposed both as getRoot()
 * and as phoneCallOverlayRoot, plus two children found by ID. bind casts the root first, then
 * looks up the touch layer and the video container, and throws naming the first one missing. Both
 * inflate overloads go through bind, so every binding holds all three distinct views.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ViewPhoneCallOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout phoneCallOverlayRoot;

  /**
   * Typed as plain View, so any view class under this ID passes the lookup without a cast failure.
   */
  @NonNull
  public final View phoneCallOverlayTouchLayer;

  @NonNull
  public final FrameLayout phoneCallOverlayVideoContainer;

  private ViewPhoneCallOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout phoneCallOverlayRoot, @NonNull View phoneCallOverlayTouchLayer,
      @NonNull FrameLayout phoneCallOverlayVideoContainer) {
    this.rootView = rootView;
    this.phoneCallOverlayRoot = phoneCallOverlayRoot;
    this.phoneCallOverlayTouchLayer = phoneCallOverlayTouchLayer;
    this.phoneCallOverlayVideoContainer = phoneCallOverlayVideoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneCallOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhoneCallOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here. Attaching happens in the next
    // step and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_phone_call_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhoneCallOverlayBinding bind(@NonNull View rootView) {
    // The root view itself is the overlay root.
    FrameLayout phoneCallOverlayRoot = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.phone_call_overlay_touch_layer;
      View phoneCallOverlayTouchLayer = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallOverlayTouchLayer == null) {
        break missingId;
      }

      id = R.id.phone_call_overlay_video_container;
      FrameLayout phoneCallOverlayVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallOverlayVideoContainer == null) {
        break missingId;
      }

      // rootView and phoneCallOverlayRoot end up referring to the same FrameLayout object.
      return new ViewPhoneCallOverlayBinding((FrameLayout) rootView, phoneCallOverlayRoot,
          phoneCallOverlayTouchLayer, phoneCallOverlayVideoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
