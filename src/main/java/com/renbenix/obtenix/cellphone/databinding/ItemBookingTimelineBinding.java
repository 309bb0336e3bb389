/*
 * Binds the item_booking_timeline layout, a LinearLayout step cell, to an image view, two plain
 * connector views and a step-name text view. inflate creates the cell and hands it to bind. bind
 * resolves the four ids in order and either returns a complete binding or throws, naming the first
 * one missing. lineLeft and lineRight are typed as View, so any widget with those ids satisfies
 * the lookup.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemBookingTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View lineLeft;

  @NonNull
  public final View lineRight;

  @NonNull
  public final TextView tvStepName;

  private ItemBookingTimelineBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull View lineLeft, @NonNull View lineRight, @NonNull TextView tvStepName) {
    this.rootView = rootView;
    this.image = image;
    this.lineLeft = lineLeft;
    this.lineRight = lineRight;
    this.tvStepName = tvStepName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookingTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the cell's root layout attributes do not become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookingTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. When attachToParent is true, parent has to be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.item_booking_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookingTimelineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Checks image, line_left, line_right, tv_step_name in that order. A cell missing both
    // connector lines reports line_left, because the break stops at the first null.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.line_left;
      // Declared as View, so this lookup cannot fail on type; only absence of the id breaks out.
      View lineLeft = ViewBindings.findChildViewById(rootView, id);
      if (lineLeft == null) {
        break missingId;
      }

      id = R.id.line_right;
      View lineRight = ViewBindings.findChildViewById(rootView, id);
      if (lineRight == null) {
        break missingId;
      }

      id = R.id.tv_step_name;
      TextView tvStepName = ViewBindings.findChildViewById(rootView, id);
      if (tvStepName == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups succeed. A different root type throws
      // ClassCastException here.
      return new ItemBookingTimelineBinding((LinearLayout) rootView, image, lineLeft, lineRight,
          tvStepName);
    }
    // The id left by the break is turned into its resource name, so the message points to the
    // exact missing entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
