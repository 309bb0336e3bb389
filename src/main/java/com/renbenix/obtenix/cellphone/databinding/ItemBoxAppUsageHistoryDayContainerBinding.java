/*
 * Binds a day group of the app usage history: a LinearLayout root and an inner LinearLayout found
 * by id, ll_box_app_usage_day_rows. The root is exposed twice, through getRoot and as
 * llBoxAppUsageDayContainer. Views enter through either inflate overload or directly through bind,
 * and bind throws with the id's resource name when the inner layout is absent.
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

public final class ItemBoxAppUsageHistoryDayContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBoxAppUsageDayContainer;

  @NonNull
  public final LinearLayout llBoxAppUsageDayRows;

  private ItemBoxAppUsageHistoryDayContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBoxAppUsageDayContainer,
      @NonNull LinearLayout llBoxAppUsageDayRows) {
    this.rootView = rootView;
    this.llBoxAppUsageDayContainer = llBoxAppUsageDayContainer;
    this.llBoxAppUsageDayRows = llBoxAppUsageDayRows;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoxAppUsageHistoryDayContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoxAppUsageHistoryDayContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only and adds the view by hand below. Because
    // of that, bind always gets the container view itself, never the parent.
    View root = inflater.inflate(R.layout.item_box_app_usage_history_day_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoxAppUsageHistoryDayContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // There is just one id search here, so the throw below can only be reached when
    // ll_box_app_usage_day_rows is missing.
    missingId: {
      // The container field is the root cast to LinearLayout, not a search result. A root of any
      // other type throws ClassCastException before the lookup runs.
      LinearLayout llBoxAppUsageDayContainer = (LinearLayout) rootView;

      id = R.id.ll_box_app_usage_day_rows;
      LinearLayout llBoxAppUsageDayRows = ViewBindings.findChildViewById(rootView, id);
      if (llBoxAppUsageDayRows == null) {
        break missingId;
      }

      return new ItemBoxAppUsageHistoryDayContainerBinding((LinearLayout) rootView,
          llBoxAppUsageDayContainer, llBoxAppUsageDayRows);
    }
    // Only the inner rows layout can leave its id here, so the message always names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
