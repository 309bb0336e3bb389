/*
 * Binds the item_peace_activity_day_container layout: a LinearLayout root that also holds a nested
 * LinearLayout for rows. The root is exposed twice, through getRoot and as
 * llPeaceActivityDayContainer, so both refer to the same object. Only the rows layout is found by
 * id. inflate creates the layout and hands it to bind, which checks and wraps it.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

@SuppressWarnings("all")
public final class ItemPeaceActivityDayContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView. bind casts the root once for each field.
   */
  @NonNull
  public final LinearLayout llPeaceActivityDayContainer;

  @NonNull
  public final LinearLayout llPeaceActivityDayRows;

  private ItemPeaceActivityDayContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPeaceActivityDayContainer,
      @NonNull LinearLayout llPeaceActivityDayRows) {
    this.rootView = rootView;
    this.llPeaceActivityDayContainer = llPeaceActivityDayContainer;
    this.llPeaceActivityDayRows = llPeaceActivityDayRows;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPeaceActivityDayContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPeaceActivityDayContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_peace_activity_day_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPeaceActivityDayContainerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported.
    int id;
    missingId: {
      // The root is cast before any lookup. A root that is not a LinearLayout therefore fails with
      // ClassCastException even when the rows view exists.
      LinearLayout llPeaceActivityDayContainer = (LinearLayout) rootView;

      id = R.id.ll_peace_activity_day_rows;
      LinearLayout llPeaceActivityDayRows = ViewBindings.findChildViewById(rootView, id);
      if (llPeaceActivityDayRows == null) {
        break missingId;
      }

      return new ItemPeaceActivityDayContainerBinding((LinearLayout) rootView,
          llPeaceActivityDayContainer, llPeaceActivityDayRows);
    }
    // ll_peace_activity_day_rows is the only lookup that can break out, so this message always
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
