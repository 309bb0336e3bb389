/*
 * Holds typed references to the views of the phone_device_network_status_bottom_sheet layout,
 * whose root is a NestedScrollView. Both inflate overloads build the view tree and end in bind,
 * which looks up eighteen children by id in a fixed order. It then either returns one binding
 * holding all of them or throws on the first id it cannot find. Every field is set once by the
 * private constructor and never changes, so a binding only mirrors the tree it was made from.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class PhoneDeviceNetworkStatusBottomSheetBinding implements ViewBinding {
  /**
   * Same object as nsvDeviceNetworkStatusSheet: bind casts the one root view for both fields, and
   * getRoot returns this one.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed TextView, so the view with btn_device_network_refresh must be a TextView or a subclass
   * such as Button. Any other type fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView btnDeviceNetworkRefresh;

  @NonNull
  public final LinearLayout cardDeviceNetworkInfo;

  @NonNull
  public final LinearLayout cardDeviceNetworkReason;

  @NonNull
  public final LinearLayout cardDeviceNetworkRecent;

  @NonNull
  public final LinearLayout cardDeviceNetworkSummary;

  @NonNull
  public final ImageView ivDeviceNetworkSummaryIcon;

  @NonNull
  public final LinearLayout llDeviceNetworkInfoRows;

  @NonNull
  public final LinearLayout llDeviceNetworkReasonRows;

  @NonNull
  public final LinearLayout llDeviceNetworkRecentRows;

  @NonNull
  public final LinearLayout llDeviceNetworkRefresh;

  @NonNull
  public final LinearLayout llDeviceNetworkSheetContent;

  /**
   * Not found by id: bind fills it from the root itself, so it is always the same view that
   * getRoot returns.
   */
  @NonNull
  public final NestedScrollView nsvDeviceNetworkStatusSheet;

  @NonNull
  public final ProgressBar pbDeviceNetworkRefresh;

  @NonNull
  public final TextView tvDeviceNetworkConnectionTitle;

  @NonNull
  public final TextView tvDeviceNetworkReasonTitle;

  @NonNull
  public final TextView tvDeviceNetworkRefreshMessage;

  @NonNull
  public final TextView tvDeviceNetworkStale;

  @NonNull
  public final TextView tvDeviceNetworkStatusChip;

  @NonNull
  public final TextView tvDeviceNetworkSummary;

  /**
   * Private, so instances come only from bind. Arguments follow the same alphabetical order as the
   * fields, and swapping two of the same type, such as two of the LinearLayout rows, would still
   * compile but wire the wrong views.
   */
  private PhoneDeviceNetworkStatusBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnDeviceNetworkRefresh, @NonNull LinearLayout cardDeviceNetworkInfo,
      @NonNull LinearLayout cardDeviceNetworkReason, @NonNull LinearLayout cardDeviceNetworkRecent,
      @NonNull LinearLayout cardDeviceNetworkSummary, @NonNull ImageView ivDeviceNetworkSummaryIcon,
      @NonNull LinearLayout llDeviceNetworkInfoRows, @NonNull LinearLayout llDeviceNetworkReasonRows,
      @NonNull LinearLayout llDeviceNetworkRecentRows, @NonNull LinearLayout llDeviceNetworkRefresh,
      @NonNull LinearLayout llDeviceNetworkSheetContent,
      @NonNull NestedScrollView nsvDeviceNetworkStatusSheet,
      @NonNull ProgressBar pbDeviceNetworkRefresh, @NonNull TextView tvDeviceNetworkConnectionTitle,
      @NonNull TextView tvDeviceNetworkReasonTitle,
      @NonNull TextView tvDeviceNetworkRefreshMessage, @NonNull TextView tvDeviceNetworkStale,
      @NonNull TextView tvDeviceNetworkStatusChip, @NonNull TextView tvDeviceNetworkSummary) {
    this.rootView = rootView;
    this.btnDeviceNetworkRefresh = btnDeviceNetworkRefresh;
    this.cardDeviceNetworkInfo = cardDeviceNetworkInfo;
    this.cardDeviceNetworkReason = cardDeviceNetworkReason;
    this.cardDeviceNetworkRecent = cardDeviceNetworkRecent;
    this.cardDeviceNetworkSummary = cardDeviceNetworkSummary;
    this.ivDeviceNetworkSummaryIcon = ivDeviceNetworkSummaryIcon;
    this.llDeviceNetworkInfoRows = llDeviceNetworkInfoRows;
    this.llDeviceNetworkReasonRows = llDeviceNetworkReasonRows;
    this.llDeviceNetworkRecentRows = llDeviceNetworkRecentRows;
    this.llDeviceNetworkRefresh = llDeviceNetworkRefresh;
    this.llDeviceNetworkSheetContent = llDeviceNetworkSheetContent;
    this.nsvDeviceNetworkStatusSheet = nsvDeviceNetworkStatusSheet;
    this.pbDeviceNetworkRefresh = pbDeviceNetworkRefresh;
    this.tvDeviceNetworkConnectionTitle = tvDeviceNetworkConnectionTitle;
    this.tvDeviceNetworkReasonTitle = tvDeviceNetworkReasonTitle;
    this.tvDeviceNetworkRefreshMessage = tvDeviceNetworkRefreshMessage;
    this.tvDeviceNetworkStale = tvDeviceNetworkStale;
    this.tvDeviceNetworkStatusChip = tvDeviceNetworkStatusChip;
    this.tvDeviceNetworkSummary = tvDeviceNetworkSummary;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to NestedScrollView, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneDeviceNetworkStatusBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneDeviceNetworkStatusBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that parent only supplies the root's layout params. Attaching is
    // done on the next lines, which need a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.phone_device_network_status_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child is missing, the exception is thrown after the
    // root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static PhoneDeviceNetworkStatusBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Lookups run in field order, so when several ids are missing, the message names the first one
    // in this sequence. For example, if card_device_network_info and tv_device_network_summary are
    // both absent, only card_device_network_info is reported.
    missingId: {
      // id is assigned before each lookup, so a break always leaves in id the view that was just
      // missed rather than the previous one.
      id = R.id.btn_device_network_refresh;
      TextView btnDeviceNetworkRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceNetworkRefresh == null) {
        break missingId;
      }

      id = R.id.card_device_network_info;
      // findChildViewById returns a generic type, so the cast to LinearLayout happens at this
      // assignment. A view of another type under this id throws here instead of yielding null.
      LinearLayout cardDeviceNetworkInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardDeviceNetworkInfo == null) {
        break missingId;
      }

      id = R.id.card_device_network_reason;
      LinearLayout cardDeviceNetworkReason = ViewBindings.findChildViewById(rootView, id);
      if (cardDeviceNetworkReason == null) {
        break missingId;
      }

      id = R.id.card_device_network_recent;
      LinearLayout cardDeviceNetworkRecent = ViewBindings.findChildViewById(rootView, id);
      if (cardDeviceNetworkRecent == null) {
        break missingId;
      }

      id = R.id.card_device_network_summary;
      LinearLayout cardDeviceNetworkSummary = ViewBindings.findChildViewById(rootView, id);
      if (cardDeviceNetworkSummary == null) {
        break missingId;
      }

      id = R.id.iv_device_network_summary_icon;
      ImageView ivDeviceNetworkSummaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceNetworkSummaryIcon == null) {
        break missingId;
      }

      id = R.id.ll_device_network_info_rows;
      LinearLayout llDeviceNetworkInfoRows = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceNetworkInfoRows == null) {
        break missingId;
      }

      id = R.id.ll_device_network_reason_rows;
      LinearLayout llDeviceNetworkReasonRows = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceNetworkReasonRows == null) {
        break missingId;
      }

      id = R.id.ll_device_network_recent_rows;
      LinearLayout llDeviceNetworkRecentRows = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceNetworkRecentRows == null) {
        break missingId;
      }

      id = R.id.ll_device_network_refresh;
      LinearLayout llDeviceNetworkRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceNetworkRefresh == null) {
        break missingId;
      }

      id = R.id.ll_device_network_sheet_content;
      LinearLayout llDeviceNetworkSheetContent = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceNetworkSheetContent == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly, so this step cannot break the
      // block. A root that is not a NestedScrollView throws ClassCastException rather than the
      // missing-view exception.
      NestedScrollView nsvDeviceNetworkStatusSheet = (NestedScrollView) rootView;

      id = R.id.pb_device_network_refresh;
      ProgressBar pbDeviceNetworkRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pbDeviceNetworkRefresh == null) {
        break missingId;
      }

      id = R.id.tv_device_network_connection_title;
      TextView tvDeviceNetworkConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNetworkConnectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_device_network_reason_title;
      TextView tvDeviceNetworkReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNetworkReasonTitle == null) {
        break missingId;
      }

      id = R.id.tv_device_network_refresh_message;
      TextView tvDeviceNetworkRefreshMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNetworkRefreshMessage == null) {
        break missingId;
      }

      id = R.id.tv_device_network_stale;
      TextView tvDeviceNetworkStale = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNetworkStale == null) {
        break missingId;
      }

      id = R.id.tv_device_network_status_chip;
      TextView tvDeviceNetworkStatusChip = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNetworkStatusChip == null) {
        break missingId;
      }

      id = R.id.tv_device_network_summary;
      TextView tvDeviceNetworkSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNetworkSummary == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so getRoot and nsvDeviceNetworkStatusSheet
      // return the same instance.
      return new PhoneDeviceNetworkStatusBottomSheetBinding((NestedScrollView) rootView,
          btnDeviceNetworkRefresh, cardDeviceNetworkInfo, cardDeviceNetworkReason,
          cardDeviceNetworkRecent, cardDeviceNetworkSummary, ivDeviceNetworkSummaryIcon,
          llDeviceNetworkInfoRows, llDeviceNetworkReasonRows, llDeviceNetworkRecentRows,
          llDeviceNetworkRefresh, llDeviceNetworkSheetContent, nsvDeviceNetworkStatusSheet,
          pbDeviceNetworkRefresh, tvDeviceNetworkConnectionTitle, tvDeviceNetworkReasonTitle,
          tvDeviceNetworkRefreshMessage, tvDeviceNetworkStale, tvDeviceNetworkStatusChip,
          tvDeviceNetworkSummary);
    }
    // Reached only through a break. getResourceName turns the int id into a name of the form
    // package:id/entry, such as package:id/pb_device_network_refresh when the progress bar is
    // absent, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
