/*
 * Binds the views of the groupcall_listview_item_left_message layout, whose root is a
 * RelativeLayout, to typed final fields. inflate inflates the layout without attaching it,
 * optionally adds it to the parent, then hands the root to bind. bind looks up each required child
 * by ID and throws NullPointerException naming the first missing one. Once an instance exists,
 * getRoot and all public fields are non-null.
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

public final class GroupcallListviewItemLeftMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView civHistoryLeftmsgHeadphoto;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView ivHistoryLeftmsgPic;

  @NonNull
  public final ImageView ivHistoryLeftmsgSharepic;

  @NonNull
  public final View pointAbnormal;

  @NonNull
  public final RelativeLayout rlHistoryLeftmsgContent;

  @NonNull
  public final TextView tvHistoryLeftmsgTxt;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so an instance only comes from bind, after every child has been found.
   */
  private GroupcallListviewItemLeftMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView civHistoryLeftmsgHeadphoto, @NonNull TextView groupName,
      @NonNull ImageView ivHistoryLeftmsgPic, @NonNull ImageView ivHistoryLeftmsgSharepic,
      @NonNull View pointAbnormal, @NonNull RelativeLayout rlHistoryLeftmsgContent,
      @NonNull TextView tvHistoryLeftmsgTxt, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.civHistoryLeftmsgHeadphoto = civHistoryLeftmsgHeadphoto;
    this.groupName = groupName;
    this.ivHistoryLeftmsgPic = ivHistoryLeftmsgPic;
    this.ivHistoryLeftmsgSharepic = ivHistoryLeftmsgSharepic;
    this.pointAbnormal = pointAbnormal;
    this.rlHistoryLeftmsgContent = rlHistoryLeftmsgContent;
    this.tvHistoryLeftmsgTxt = tvHistoryLeftmsgTxt;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static GroupcallListviewItemLeftMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to resolve against, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupcallListviewItemLeftMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the parent only supplies layout params here and the
    // view is added manually below; bind therefore always gets the layout's own root.
    View root = inflater.inflate(R.layout.groupcall_listview_item_left_message, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupcallListviewItemLeftMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so breaking out of this block leaves id holding the
    // missing view's ID for the message below. Lookups run in field order and stop at the first
    // missing view.
    missingId: {
      id = R.id.civ_history_leftmsg_headphoto;
      // The generic result is cast to the variable's type, so a view of another class under this
      // ID fails with ClassCastException.
      CircleImageView civHistoryLeftmsgHeadphoto = ViewBindings.findChildViewById(rootView, id);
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
      ImageView ivHistoryLeftmsgSharepic = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_Time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast holds for a root from inflate and
      // throws ClassCastException for any root that is not a RelativeLayout.
      return new GroupcallListviewItemLeftMessageBinding((RelativeLayout) rootView,
          civHistoryLeftmsgHeadphoto, groupName, ivHistoryLeftmsgPic, ivHistoryLeftmsgSharepic,
          pointAbnormal, rlHistoryLeftmsgContent, tvHistoryLeftmsgTxt, tvTime);
    }
    // getResourceName turns the numeric ID into package:id/name form, e.g. a name ending in
    // id/group_name when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no try block; the message names only the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
