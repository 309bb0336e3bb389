/*
 * Binds one item_peace_activity_ledger row. The row is a LinearLayout root holding a replay
 * TextView, two ImageViews, a content layout, a subtitle TextView inside its own LinearLayout, a
 * title TextView and a plain View. The inflate overloads produce the root and hand it to bind.
 * bind resolves the eight children by id in a fixed order and constructs the binding only when all
 * are present. Any absent child stops the lookups and raises a NullPointerException naming that
 * child's resource id.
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

@SuppressWarnings("all")
public final class ItemPeaceActivityLedgerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView although its id starts with btn, so any TextView or subclass at that id
   * satisfies the lookup.
   */
  @NonNull
  public final TextView btnPeaceActivityReplay;

  @NonNull
  public final ImageView ivPeaceActivityNoReplayInfo;

  @NonNull
  public final LinearLayout llPeaceActivityRowContent;

  @NonNull
  public final LinearLayout llPeaceActivityRowSubtitle;

  @NonNull
  public final TextView tvPeaceActivityRowSubtitle;

  @NonNull
  public final TextView tvPeaceActivityRowTitle;

  /**
   * Typed ImageView, so the view at tv_peace_activity_type_icon must be an ImageView or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView tvPeaceActivityTypeIcon;

  /**
   * Typed as a plain View, so any widget at this id is accepted.
   */
  @NonNull
  public final View vPeaceActivityRowDivider;

  private ItemPeaceActivityLedgerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPeaceActivityReplay, @NonNull ImageView ivPeaceActivityNoReplayInfo,
      @NonNull LinearLayout llPeaceActivityRowContent,
      @NonNull LinearLayout llPeaceActivityRowSubtitle, @NonNull TextView tvPeaceActivityRowSubtitle,
      @NonNull TextView tvPeaceActivityRowTitle, @NonNull ImageView tvPeaceActivityTypeIcon,
      @NonNull View vPeaceActivityRowDivider) {
    this.rootView = rootView;
    this.btnPeaceActivityReplay = btnPeaceActivityReplay;
    this.ivPeaceActivityNoReplayInfo = ivPeaceActivityNoReplayInfo;
    this.llPeaceActivityRowContent = llPeaceActivityRowContent;
    this.llPeaceActivityRowSubtitle = llPeaceActivityRowSubtitle;
    this.tvPeaceActivityRowSubtitle = tvPeaceActivityRowSubtitle;
    this.tvPeaceActivityRowTitle = tvPeaceActivityRowTitle;
    this.tvPeaceActivityTypeIcon = tvPeaceActivityTypeIcon;
    this.vPeaceActivityRowDivider = vPeaceActivityRowDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no parent to build layout params from until it is
   * added somewhere.
   */
  @NonNull
  public static ItemPeaceActivityLedgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPeaceActivityLedgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the caller asked, so bind gets the row root rather than
    // parent. Attaching then happens by hand.
    View root = inflater.inflate(R.layout.item_peace_activity_ledger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPeaceActivityLedgerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported.
    int id;
    // Lookups follow field order, replay button first and divider last. With several ids absent,
    // the message names only the earliest.
    missingId: {
      id = R.id.btn_peace_activity_replay;
      TextView btnPeaceActivityReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnPeaceActivityReplay == null) {
        break missingId;
      }

      id = R.id.iv_peace_activity_no_replay_info;
      ImageView ivPeaceActivityNoReplayInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivPeaceActivityNoReplayInfo == null) {
        break missingId;
      }

      id = R.id.ll_peace_activity_row_content;
      LinearLayout llPeaceActivityRowContent = ViewBindings.findChildViewById(rootView, id);
      if (llPeaceActivityRowContent == null) {
        break missingId;
      }

      id = R.id.ll_peace_activity_row_subtitle;
      LinearLayout llPeaceActivityRowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (llPeaceActivityRowSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_peace_activity_row_subtitle;
      TextView tvPeaceActivityRowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPeaceActivityRowSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_peace_activity_row_title;
      TextView tvPeaceActivityRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPeaceActivityRowTitle == null) {
        break missingId;
      }

      id = R.id.tv_peace_activity_type_icon;
      ImageView tvPeaceActivityTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvPeaceActivityTypeIcon == null) {
        break missingId;
      }

      id = R.id.v_peace_activity_row_divider;
      View vPeaceActivityRowDivider = ViewBindings.findChildViewById(rootView, id);
      if (vPeaceActivityRowDivider == null) {
        break missingId;
      }

      return new ItemPeaceActivityLedgerBinding((LinearLayout) rootView, btnPeaceActivityReplay,
          ivPeaceActivityNoReplayInfo, llPeaceActivityRowContent, llPeaceActivityRowSubtitle,
          tvPeaceActivityRowSubtitle, tvPeaceActivityRowTitle, tvPeaceActivityTypeIcon,
          vPeaceActivityRowDivider);
    }
    // Reached only through a break, with id holding the failed lookup. For a missing divider the
    // message ends in id/v_peace_activity_row_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
