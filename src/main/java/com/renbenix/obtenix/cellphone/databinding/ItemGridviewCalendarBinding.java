/*
 * Wraps the item_gridview_calendar layout, a LinearLayout root holding one text view, in a holder
 * with typed fields. Both inflate overloads funnel into bind, which requires the current_day child
 * to exist and the root to be a LinearLayout.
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

public final class ItemGridviewCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentDay;

  /**
   * Refers to the root view itself, not a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout llItem;

  private ItemGridviewCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentDay, @NonNull LinearLayout llItem) {
    this.rootView = rootView;
    this.currentDay = currentDay;
    this.llItem = llItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridviewCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridviewCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params, and attaching is done separately. Otherwise the
    // inflater would return the parent, and bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.item_gridview_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridviewCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.current_day;
      TextView currentDay = ViewBindings.findChildViewById(rootView, id);
      if (currentDay == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the child check
      // has passed.
      LinearLayout llItem = (LinearLayout) rootView;

      return new ItemGridviewCalendarBinding((LinearLayout) rootView, currentDay, llItem);
    }
    // Runs only when current_day was not found, since it is the single ID checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
