/*
 * Binds one row of the app usage history list: a LinearLayout root holding three TextViews (app
 * name, duration, start time) and a divider View, each found by id under the root. Both inflate
 * overloads end in bind, and bind can also take a root that was inflated elsewhere. The binding
 * keeps final references to the found views, so a list row can be filled again and again without
 * repeated id searches. If any of the four views is absent, bind throws instead of returning a
 * partial binding.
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

public final class ItemBoxAppUsageHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBoxAppUsageAppName;

  @NonNull
  public final TextView tvBoxAppUsageDuration;

  @NonNull
  public final TextView tvBoxAppUsageStartTime;

  @NonNull
  public final View vBoxAppUsageRowDivider;

  private ItemBoxAppUsageHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBoxAppUsageAppName, @NonNull TextView tvBoxAppUsageDuration,
      @NonNull TextView tvBoxAppUsageStartTime, @NonNull View vBoxAppUsageRowDivider) {
    this.rootView = rootView;
    this.tvBoxAppUsageAppName = tvBoxAppUsageAppName;
    this.tvBoxAppUsageDuration = tvBoxAppUsageDuration;
    this.tvBoxAppUsageStartTime = tvBoxAppUsageStartTime;
    this.vBoxAppUsageRowDivider = vBoxAppUsageRowDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params declared on the row's root in XML are not applied
   * until some caller adds the row to a parent.
   */
  @NonNull
  public static ItemBoxAppUsageHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoxAppUsageHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and then adds the view by hand. This way bind receives the
    // row's own root rather than the parent that LayoutInflater returns when attaching. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_box_app_usage_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoxAppUsageHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so breaking out of this labeled block leaves id
    // holding the first view not found. For example, if the duration TextView is absent, the break
    // at that check skips the return and id stays R.id.tv_box_app_usage_duration.
    missingId: {
      id = R.id.tv_box_app_usage_app_name;
      TextView tvBoxAppUsageAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxAppUsageAppName == null) {
        break missingId;
      }

      id = R.id.tv_box_app_usage_duration;
      TextView tvBoxAppUsageDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxAppUsageDuration == null) {
        break missingId;
      }

      id = R.id.tv_box_app_usage_start_time;
      TextView tvBoxAppUsageStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxAppUsageStartTime == null) {
        break missingId;
      }

      id = R.id.v_box_app_usage_row_divider;
      View vBoxAppUsageRowDivider = ViewBindings.findChildViewById(rootView, id);
      if (vBoxAppUsageRowDivider == null) {
        break missingId;
      }

      return new ItemBoxAppUsageHistoryBinding((LinearLayout) rootView, tvBoxAppUsageAppName,
          tvBoxAppUsageDuration, tvBoxAppUsageStartTime, vBoxAppUsageRowDivider);
    }
    // Resolves the id left by the break into its resource name for the message, so the exception
    // shows an entry such as tv_box_app_usage_duration rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
