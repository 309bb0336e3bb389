/*
 * Binds the fragment_peace_activity_ledger layout, whose LinearLayout root must hold fifteen
 * required child views: text views, a retry button, a horizontally scrolling filter strip, a state
 * icon, three linear layouts, a progress bar and a RecyclerView. Both inflate overloads end in
 * bind, which resolves each child by id in a fixed order and returns a binding only when all
 * fifteen are found. After that the binding just hands out the same view references, and getRoot
 * returns the checked root.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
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

public final class FragmentPeaceActivityLedgerBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to LinearLayout; getRoot returns this object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPeaceActivityLoadMore;

  @NonNull
  public final Button btnPeaceActivityRetry;

  @NonNull
  public final HorizontalScrollView hsvPeaceActivityFilters;

  @NonNull
  public final ImageView ivPeaceActivityStateIcon;

  @NonNull
  public final LinearLayout llPeaceActivityDeviceHeader;

  @NonNull
  public final LinearLayout llPeaceActivityFilters;

  @NonNull
  public final LinearLayout llPeaceActivityState;

  @NonNull
  public final ProgressBar pbPeaceActivityLoading;

  @NonNull
  public final RecyclerView rvPeaceActivityLedger;

  @NonNull
  public final TextView tvPeaceActivityDebugBadge;

  @NonNull
  public final TextView tvPeaceActivityDeviceName;

  @NonNull
  public final TextView tvPeaceActivityRefreshChip;

  @NonNull
  public final TextView tvPeaceActivityStateDesc;

  @NonNull
  public final TextView tvPeaceActivityStateTitle;

  @NonNull
  public final TextView tvPeaceActivitySummary;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null,
   * in the same order as the fields and the lookups.
   */
  private FragmentPeaceActivityLedgerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPeaceActivityLoadMore, @NonNull Button btnPeaceActivityRetry,
      @NonNull HorizontalScrollView hsvPeaceActivityFilters,
      @NonNull ImageView ivPeaceActivityStateIcon,
      @NonNull LinearLayout llPeaceActivityDeviceHeader,
      @NonNull LinearLayout llPeaceActivityFilters, @NonNull LinearLayout llPeaceActivityState,
      @NonNull ProgressBar pbPeaceActivityLoading, @NonNull RecyclerView rvPeaceActivityLedger,
      @NonNull TextView tvPeaceActivityDebugBadge, @NonNull TextView tvPeaceActivityDeviceName,
      @NonNull TextView tvPeaceActivityRefreshChip, @NonNull TextView tvPeaceActivityStateDesc,
      @NonNull TextView tvPeaceActivityStateTitle, @NonNull TextView tvPeaceActivitySummary) {
    this.rootView = rootView;
    this.btnPeaceActivityLoadMore = btnPeaceActivityLoadMore;
    this.btnPeaceActivityRetry = btnPeaceActivityRetry;
    this.hsvPeaceActivityFilters = hsvPeaceActivityFilters;
    this.ivPeaceActivityStateIcon = ivPeaceActivityStateIcon;
    this.llPeaceActivityDeviceHeader = llPeaceActivityDeviceHeader;
    this.llPeaceActivityFilters = llPeaceActivityFilters;
    this.llPeaceActivityState = llPeaceActivityState;
    this.pbPeaceActivityLoading = pbPeaceActivityLoading;
    this.rvPeaceActivityLedger = rvPeaceActivityLedger;
    this.tvPeaceActivityDebugBadge = tvPeaceActivityDebugBadge;
    this.tvPeaceActivityDeviceName = tvPeaceActivityDeviceName;
    this.tvPeaceActivityRefreshChip = tvPeaceActivityRefreshChip;
    this.tvPeaceActivityStateDesc = tvPeaceActivityStateDesc;
    this.tvPeaceActivityStateTitle = tvPeaceActivityStateTitle;
    this.tvPeaceActivitySummary = tvPeaceActivitySummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent: the root gets no layout params from a container and is
   * attached nowhere.
   */
  @NonNull
  public static FragmentPeaceActivityLedgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeaceActivityLedgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater can still derive the root's layout params from parent
    // without adding it; the addView below does the attaching, so attachToParent true with a null
    // parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_peace_activity_ledger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeaceActivityLedgerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves this labeled block with id still holding the id that was not
    // found; the block cannot fall through because it ends in a return.
    missingId: {
      id = R.id.btn_peace_activity_load_more;
      // findChildViewById searches the descendants of rootView, not rootView itself, and the
      // result is cast to the local's type, so a view with the right id but another class throws
      // ClassCastException instead of being reported missing.
      TextView btnPeaceActivityLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnPeaceActivityLoadMore == null) {
        break missingId;
      }

      id = R.id.btn_peace_activity_retry;
      Button btnPeaceActivityRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnPeaceActivityRetry == null) {
        break missingId;
      }

      id = R.id.hsv_peace_activity_filters;
      HorizontalScrollView hsvPeaceActivityFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvPeaceActivityFilters == null) {
        break missingId;
      }

      id = R.id.iv_peace_activity_state_icon;
      ImageView ivPeaceActivityStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPeaceActivityStateIcon == null) {
        break missingId;
      }

      id = R.id.ll_peace_activity_device_header;
      LinearLayout llPeaceActivityDeviceHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPeaceActivityDeviceHeader == null) {
        break missingId;
      }

      id = R.id.ll_peace_activity_filters;
      LinearLayout llPeaceActivityFilters = ViewBindings.findChildViewById(rootView, id);
      if (llPeaceActivityFilters == null) {
        break missingId;
      }

      id = R.id.ll_peace_activity_state;
      LinearLayout llPeaceActivityState = ViewBindings.findChildViewById(rootView, id);
      if (llPeaceActivityState == null) {
        // Checks stop at the first missing view: if both ll_peace_activity_state and
        // tv_peace_activity_summary were absent, only ll_peace_activity_state would be named,
        // since it is looked up seventh and the summary fifteenth.
        break missingId;
      }

      id = R.id.pb_peace_activity_loading;
      ProgressBar pbPeaceActivityLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbPeaceActivityLoading == null) {
        break missingId;
      }

      // The view under this id must be an androidx RecyclerView or a subclass of it for this
      // assignment to succeed.
      id = R.id.rv_peace_activity_ledger;
      RecyclerView rvPeaceActivityLedger = ViewBindings.findChildViewById(rootView, id);
      if (rvPeaceActivityLedger == null) {
        break missingId;
      }

      id = R.id.tv_peace_activity_debug_badge;
      TextView tvPeaceActivityDebugBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPeaceActivityDebugBadge == null) {
        break missingId;
      }

      id = R.id.tv_peace_activity_device_name;
      TextView tvPeaceActivityDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvPeaceActivityDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_peace_activity_refresh_chip;
      TextView tvPeaceActivityRefreshChip = ViewBindings.findChildViewById(rootView, id);
      if (tvPeaceActivityRefreshChip == null) {
        break missingId;
      }

      id = R.id.tv_peace_activity_state_desc;
      TextView tvPeaceActivityStateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPeaceActivityStateDesc == null) {
        break missingId;
      }

      id = R.id.tv_peace_activity_state_title;
      TextView tvPeaceActivityStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPeaceActivityStateTitle == null) {
        break missingId;
      }

      id = R.id.tv_peace_activity_summary;
      TextView tvPeaceActivitySummary = ViewBindings.findChildViewById(rootView, id);
      if (tvPeaceActivitySummary == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the cast also requires the layout
      // root to be a LinearLayout.
      return new FragmentPeaceActivityLedgerBinding((LinearLayout) rootView,
          btnPeaceActivityLoadMore, btnPeaceActivityRetry, hsvPeaceActivityFilters,
          ivPeaceActivityStateIcon, llPeaceActivityDeviceHeader, llPeaceActivityFilters,
          llPeaceActivityState, pbPeaceActivityLoading, rvPeaceActivityLedger,
          tvPeaceActivityDebugBadge, tvPeaceActivityDeviceName, tvPeaceActivityRefreshChip,
          tvPeaceActivityStateDesc, tvPeaceActivityStateTitle, tvPeaceActivitySummary);
    }
    // getResourceName turns the numeric id into its full name of package, type and entry, so the
    // message names the missing view, for example ending in id/tv_peace_activity_summary.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no handler; a layout lacking any
    // required id fails at binding time rather than on later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
