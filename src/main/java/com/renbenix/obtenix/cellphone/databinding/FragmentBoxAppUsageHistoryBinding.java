/*
 * Gives typed, non-null references to the eight required views of the
 * fragment_box_app_usage_history layout, including a RecyclerView from AndroidX. Inflation goes
 * through either inflate overload into bind. bind finds each view by id in a fixed order and
 * either returns a new instance holding them all, or throws for the first id it cannot find. The
 * root is cast to LinearLayout.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentBoxAppUsageHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout. The field itself stays private.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBoxAppUsageRetry;

  @NonNull
  public final ImageView ivBoxAppUsageStateIcon;

  @NonNull
  public final LinearLayout llBoxAppUsageState;

  @NonNull
  public final ProgressBar pbBoxAppUsageLoading;

  /**
   * Stored as the AndroidX RecyclerView type, so an adapter or layout manager can be set on it
   * without casting.
   */
  @NonNull
  public final RecyclerView rvBoxAppUsageHistory;

  @NonNull
  public final TextView tvBoxAppUsageHeaderMeta;

  @NonNull
  public final TextView tvBoxAppUsageStateDesc;

  @NonNull
  public final TextView tvBoxAppUsageStateTitle;

  /**
   * Private, reached only from bind after all eight lookups have produced non-null views.
   */
  private FragmentBoxAppUsageHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBoxAppUsageRetry, @NonNull ImageView ivBoxAppUsageStateIcon,
      @NonNull LinearLayout llBoxAppUsageState, @NonNull ProgressBar pbBoxAppUsageLoading,
      @NonNull RecyclerView rvBoxAppUsageHistory, @NonNull TextView tvBoxAppUsageHeaderMeta,
      @NonNull TextView tvBoxAppUsageStateDesc, @NonNull TextView tvBoxAppUsageStateTitle) {
    this.rootView = rootView;
    this.btnBoxAppUsageRetry = btnBoxAppUsageRetry;
    this.ivBoxAppUsageStateIcon = ivBoxAppUsageStateIcon;
    this.llBoxAppUsageState = llBoxAppUsageState;
    this.pbBoxAppUsageLoading = pbBoxAppUsageLoading;
    this.rvBoxAppUsageHistory = rvBoxAppUsageHistory;
    this.tvBoxAppUsageHeaderMeta = tvBoxAppUsageHeaderMeta;
    this.tvBoxAppUsageStateDesc = tvBoxAppUsageStateDesc;
    this.tvBoxAppUsageStateTitle = tvBoxAppUsageStateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoxAppUsageHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoxAppUsageHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent, when given, only supplies layout params, and the
    // manual addView below does the attaching. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_box_app_usage_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxAppUsageHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return. Control then reaches the error path
    // with id set to the lookup that failed.
    missingId: {
      // The retry button is checked first, so if it is absent no later view is looked up and only
      // its id is reported.
      id = R.id.btn_box_app_usage_retry;
      Button btnBoxAppUsageRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnBoxAppUsageRetry == null) {
        break missingId;
      }

      id = R.id.iv_box_app_usage_state_icon;
      ImageView ivBoxAppUsageStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBoxAppUsageStateIcon == null) {
        break missingId;
      }

      id = R.id.ll_box_app_usage_state;
      LinearLayout llBoxAppUsageState = ViewBindings.findChildViewById(rootView, id);
      if (llBoxAppUsageState == null) {
        break missingId;
      }

      id = R.id.pb_box_app_usage_loading;
      ProgressBar pbBoxAppUsageLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbBoxAppUsageLoading == null) {
        break missingId;
      }

      id = R.id.rv_box_app_usage_history;
      RecyclerView rvBoxAppUsageHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvBoxAppUsageHistory == null) {
        break missingId;
      }

      id = R.id.tv_box_app_usage_header_meta;
      TextView tvBoxAppUsageHeaderMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxAppUsageHeaderMeta == null) {
        break missingId;
      }

      id = R.id.tv_box_app_usage_state_desc;
      TextView tvBoxAppUsageStateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxAppUsageStateDesc == null) {
        break missingId;
      }

      id = R.id.tv_box_app_usage_state_title;
      TextView tvBoxAppUsageStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxAppUsageStateTitle == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded. A root that is not a LinearLayout makes this cast
      // throw ClassCastException.
      return new FragmentBoxAppUsageHistoryBinding((LinearLayout) rootView, btnBoxAppUsageRetry,
          ivBoxAppUsageStateIcon, llBoxAppUsageState, pbBoxAppUsageLoading, rvBoxAppUsageHistory,
          tvBoxAppUsageHeaderMeta, tvBoxAppUsageStateDesc, tvBoxAppUsageStateTitle);
    }
    // Turns the id into its full resource name. A missing rv_box_app_usage_history, for example,
    // produces a message ending in id/rv_box_app_usage_history.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
