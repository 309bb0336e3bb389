/*
 * Binds the views of the groupcall_listview_item_right_message layout, rooted in a RelativeLayout,
 * to typed final fields. inflate inflates without attaching, adds the view to the parent when
 * asked, and passes the root to bind. bind finds each required child by ID and throws
 * NullPointerException with the name of the first one it cannot find. Any instance therefore has a
 * non-null root and non-null public fields.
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

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.cellphone.R;

public final class GroupcallListviewItemRightMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView civHistoryRightmsgHeadphoto;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView ivHistoryRightmsgPic;

  @NonNull
  public final ImageView ivHistoryRightmsgSharepic;

  @NonNull
  public final View pointAbnormal;

  @NonNull
  public final RelativeLayout rlHistoryRightmsgContent;

  @NonNull
  public final TextView tvHistoryRightmsgTxt;

  @NonNull
  public final TextView tvTime;

  /**
   * Only bind calls this, once all children are found.
   */
  private GroupcallListviewItemRightMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView civHistoryRightmsgHeadphoto, @NonNull TextView groupName,
      @NonNull ImageView ivHistoryRightmsgPic, @NonNull ImageView ivHistoryRightmsgSharepic,
      @NonNull View pointAbnormal, @NonNull RelativeLayout rlHistoryRightmsgContent,
      @NonNull TextView tvHistoryRightmsgTxt, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.civHistoryRightmsgHeadphoto = civHistoryRightmsgHeadphoto;
    this.groupName = groupName;
    this.ivHistoryRightmsgPic = ivHistoryRightmsgPic;
    this.ivHistoryRightmsgSharepic = ivHistoryRightmsgSharepic;
    this.pointAbnormal = pointAbnormal;
    this.rlHistoryRightmsgContent = rlHistoryRightmsgContent;
    this.tvHistoryRightmsgTxt = tvHistoryRightmsgTxt;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that bind received.
    return rootView;
  }

  @NonNull
  public static GroupcallListviewItemRightMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved against one and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupcallListviewItemRightMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false in all cases, so the parent only provides layout params
    // and the view is added below when requested; bind always receives the layout root.
    View root = inflater.inflate(R.layout.groupcall_listview_item_right_message, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupcallListviewItemRightMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id assignment comes before its lookup, so on a break id names the missing view; lookups
    // follow field order and stop at the first failure.
    missingId: {
      id = R.id.civ_history_rightmsg_headphoto;
      // The found view is cast to CircleImageView on assignment, so a different view class under
      // this ID throws ClassCastException.
      CircleImageView civHistoryRightmsgHeadphoto = ViewBindings.findChildViewById(rootView, id);
      if (civHistoryRightmsgHeadphoto == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.iv_history_rightmsg_pic;
      ImageView ivHistoryRightmsgPic = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryRightmsgPic == null) {
        break missingId;
      }

      id = R.id.iv_history_rightmsg_sharepic;
      ImageView ivHistoryRightmsgSharepic = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryRightmsgSharepic == null) {
        break missingId;
      }

      id = R.id.point_abnormal;
      View pointAbnormal = ViewBindings.findChildViewById(rootView, id);
      if (pointAbnormal == null) {
        break missingId;
      }

      id = R.id.rl_history_rightmsg_content;
      RelativeLayout rlHistoryRightmsgContent = ViewBindings.findChildViewById(rootView, id);
      if (rlHistoryRightmsgContent == null) {
        break missingId;
      }

      id = R.id.tv_history_rightmsg_txt;
      TextView tvHistoryRightmsgTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryRightmsgTxt == null) {
        break missingId;
      }

      id = R.id.tv_Time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all eight views are found; the RelativeLayout cast holds for roots from
      // inflate and throws ClassCastException otherwise.
      return new GroupcallListviewItemRightMessageBinding((RelativeLayout) rootView,
          civHistoryRightmsgHeadphoto, groupName, ivHistoryRightmsgPic, ivHistoryRightmsgSharepic,
          pointAbnormal, rlHistoryRightmsgContent, tvHistoryRightmsgTxt, tvTime);
    }
    // Converts the ID into its package:id/name resource name, e.g. one ending in id/tv_Time when
    // the time view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception whose message carries only the first missing view's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
