/*
 * Wraps one inflated item_title layout, holding its LinearLayout root, a plain View and a TextView
 * as final fields. Each inflate overload ends in bind, which looks up line_red and then tv_title.
 * It returns a binding only if both are found; otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so a view of any class under line_red satisfies the lookup.
   */
  @NonNull
  public final View lineRed;

  @NonNull
  public final TextView tvTitle;

  private ItemTitleBinding(@NonNull LinearLayout rootView, @NonNull View lineRed,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lineRed = lineRed;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the layout root itself rather than the parent; the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_title, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitleBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // On a failed lookup, id still holds the id just tried, so the message names it; line_red wins
    // if both are absent.
    missingId: {
      id = R.id.line_red;
      View lineRed = ViewBindings.findChildViewById(rootView, id);
      if (lineRed == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemTitleBinding((LinearLayout) rootView, lineRed, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
