/*
 * Binds the phone_history_item_groupcall_left_message layout, a RelativeLayout row. inflate builds
 * the view tree and hands it to bind, which looks up nine children by id in field order and packs
 * them with the root into one binding, or throws on the first id it cannot find. Two children must
 * be HistoryRoundCornerImageView, imported from com.renbenix.plugin.substitute.view, and one may
 * be any View. The rest are ImageView, RelativeLayout or TextView.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.HistoryRoundCornerImageView;
import com.renbenix.obtenix.cellphone.R;

public final class PhoneHistoryItemGroupcallLeftMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HistoryRoundCornerImageView civHistoryLeftmsgHeadphoto;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView ivHistoryLeftmsgPic;

  @NonNull
  public final HistoryRoundCornerImageView ivHistoryLeftmsgSharepic;

  /**
   * Typed as plain View, so any widget with the point_abnormal id is accepted. Callers can use
   * only View methods on it without a cast.
   */
  @NonNull
  public final View pointAbnormal;

  @NonNull
  public final RelativeLayout rlHistoryLeftmsgContent;

  @NonNull
  public final TextView tvHistoryLeftmsgTxt;

  @NonNull
  public final TextView tvHistoryMediaDuration;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, and bind is the only caller, passing arguments in field order. Same-typed neighbours,
   * such as the three TextViews at the end, must not be swapped.
   */
  private PhoneHistoryItemGroupcallLeftMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull HistoryRoundCornerImageView civHistoryLeftmsgHeadphoto, @NonNull TextView groupName,
      @NonNull ImageView ivHistoryLeftmsgPic,
      @NonNull HistoryRoundCornerImageView ivHistoryLeftmsgSharepic, @NonNull View pointAbnormal,
      @NonNull RelativeLayout rlHistoryLeftmsgContent, @NonNull TextView tvHistoryLeftmsgTxt,
      @NonNull TextView tvHistoryMediaDuration, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.civHistoryLeftmsgHeadphoto = civHistoryLeftmsgHeadphoto;
    this.groupName = groupName;
    this.ivHistoryLeftmsgPic = ivHistoryLeftmsgPic;
    this.ivHistoryLeftmsgSharepic = ivHistoryLeftmsgSharepic;
    this.pointAbnormal = pointAbnormal;
    this.rlHistoryLeftmsgContent = rlHistoryLeftmsgContent;
    this.tvHistoryLeftmsgTxt = tvHistoryLeftmsgTxt;
    this.tvHistoryMediaDuration = tvHistoryMediaDuration;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneHistoryItemGroupcallLeftMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneHistoryItemGroupcallLeftMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here. The explicit addView below needs a non-null parent
    // when attachToParent is true, and bind runs after it.
    View root = inflater.inflate(R.layout.phone_history_item_groupcall_left_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneHistoryItemGroupcallLeftMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Lookups run in this order, so a layout missing both group_name and tv_Time reports only
    // group_name, since the first break ends the search.
    missingId: {
      id = R.id.civ_history_leftmsg_headphoto;
      // The generic return is cast to HistoryRoundCornerImageView at this assignment. A plain
      // ImageView under this id therefore throws ClassCastException here, not the missing-view
      // exception.
      HistoryRoundCornerImageView civHistoryLeftmsgHeadphoto = ViewBindings.findChildViewById(rootView, id);
      if (civHistoryLeftmsgHeadphoto == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.iv_history_leftmsg_pic;
      ImageView ivHistoryLeftmsgPic = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryLeftmsgPic == null) {
        break missingId;
      }

      id = R.id.iv_history_leftmsg_sharepic;
      HistoryRoundCornerImageView ivHistoryLeftmsgSharepic = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryLeftmsgSharepic == null) {
        break missingId;
      }

      id = R.id.point_abnormal;
      View pointAbnormal = ViewBindings.findChildViewById(rootView, id);
      if (pointAbnormal == null) {
        break missingId;
      }

      id = R.id.rl_history_leftmsg_content;
      RelativeLayout rlHistoryLeftmsgContent = ViewBindings.findChildViewById(rootView, id);
      if (rlHistoryLeftmsgContent == null) {
        break missingId;
      }

      id = R.id.tv_history_leftmsg_txt;
      TextView tvHistoryLeftmsgTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryLeftmsgTxt == null) {
        break missingId;
      }

      id = R.id.tv_history_media_duration;
      TextView tvHistoryMediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryMediaDuration == null) {
        break missingId;
      }

      id = R.id.tv_Time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast only now, after every child was found, so a missing child is reported
      // before any problem with the root's type.
      return new PhoneHistoryItemGroupcallLeftMessageBinding((RelativeLayout) rootView,
          civHistoryLeftmsgHeadphoto, groupName, ivHistoryLeftmsgPic, ivHistoryLeftmsgSharepic,
          pointAbnormal, rlHistoryLeftmsgContent, tvHistoryLeftmsgTxt, tvHistoryMediaDuration,
          tvTime);
    }
    // Reached only through a break. The resource name, such as package:id/tv_Time, is appended to
    // the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
