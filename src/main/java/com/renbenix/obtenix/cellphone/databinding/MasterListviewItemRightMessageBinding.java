/*
 * Binds the master_listview_item_right_message layout to typed fields for its head photo, picture,
 * share picture, point_abnormal view, content container, text and time. A row is either inflated
 * through an inflate overload, which passes the new root to bind, or an existing row goes straight
 * to bind. bind finds all seven children by id before constructing anything and throws on the
 * first one missing, so a returned binding has every field set.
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

public final class MasterListviewItemRightMessageBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot; bind accepts only a root that is a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView civHistoryRightmsgHeadphoto;

  @NonNull
  public final ImageView ivHistoryRightmsgPic;

  @NonNull
  public final ImageView ivHistoryRightmsgSharepic;

  /**
   * Only View is required here, so the point_abnormal id may sit on any widget type.
   */
  @NonNull
  public final View pointAbnormal;

  @NonNull
  public final RelativeLayout rlHistoryRightmsgContent;

  @NonNull
  public final TextView tvHistoryRightmsgTxt;

  @NonNull
  public final TextView tvTime;

  /**
   * Reachable only through bind, which passes in views it has already checked for null.
   */
  private MasterListviewItemRightMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView civHistoryRightmsgHeadphoto, @NonNull ImageView ivHistoryRightmsgPic,
      @NonNull ImageView ivHistoryRightmsgSharepic, @NonNull View pointAbnormal,
      @NonNull RelativeLayout rlHistoryRightmsgContent, @NonNull TextView tvHistoryRightmsgTxt,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.civHistoryRightmsgHeadphoto = civHistoryRightmsgHeadphoto;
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
    return rootView;
  }

  @NonNull
  public static MasterListviewItemRightMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so XML layout params on the root are dropped and the row is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MasterListviewItemRightMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row, not the parent, which is what bind must receive;
    // adding it by hand afterwards still attaches it, but only when parent is non-null.
    View root = inflater.inflate(R.layout.master_listview_item_right_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MasterListviewItemRightMessageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which goes into the error message.
    int id;
    // The order of lookups decides which id is reported: if tv_history_rightmsg_txt is missing
    // while the five views before it exist, the error names it and tv_Time is not looked up.
    missingId: {
      id = R.id.civ_history_rightmsg_headphoto;
      CircleImageView civHistoryRightmsgHeadphoto = ViewBindings.findChildViewById(rootView, id);
      if (civHistoryRightmsgHeadphoto == null) {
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

      // Reached only when all seven lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new MasterListviewItemRightMessageBinding((RelativeLayout) rootView,
          civHistoryRightmsgHeadphoto, ivHistoryRightmsgPic, ivHistoryRightmsgSharepic,
          pointAbnormal, rlHistoryRightmsgContent, tvHistoryRightmsgTxt, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller receives a partly bound row; the message
    // carries the full resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
