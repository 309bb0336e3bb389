/*
 * Binds a date header item whose layout root is itself a TextView, so getRoot and
 * tvBoxAppUsageDateHeader hand back the same view. There is no id lookup at all; bind only checks
 * for null and casts the given view.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbenix.obtenix.cellphone.R;

public final class ItemBoxAppUsageHistoryDateHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvBoxAppUsageDateHeader;

  private ItemBoxAppUsageHistoryDateHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView tvBoxAppUsageDateHeader) {
    this.rootView = rootView;
    this.tvBoxAppUsageDateHeader = tvBoxAppUsageDateHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoxAppUsageHistoryDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoxAppUsageHistoryDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_box_app_usage_history_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoxAppUsageHistoryDateHeaderBinding bind(@NonNull View rootView) {
    // Checks for null before any cast, so a null argument fails with a message naming rootView. A
    // non-null view that is not a TextView instead fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Field and root are one object, so text set through either shows on the same header.
    TextView tvBoxAppUsageDateHeader = (TextView) rootView;

    return new ItemBoxAppUsageHistoryDateHeaderBinding((TextView) rootView,
        tvBoxAppUsageDateHeader);
  }
}
