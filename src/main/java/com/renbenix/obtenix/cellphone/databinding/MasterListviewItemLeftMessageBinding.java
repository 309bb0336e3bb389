/*
 * Binds the master_listview_item_left_message layout to typed fields for its head photo, two
 * images, point_abnormal view, content container, text and time. Callers either inflate a new row
 * through an inflate overload, both of which end in bind, or call bind on a row that is already
 * inflated. bind resolves every child by id and builds an instance only when all seven are
 * present, so a binding never holds a null field.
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

public final class MasterListviewItemLeftMessageBinding implements ViewBinding {
  /**
   * Root of the row; bind casts it to RelativeLayout and getRoot hands it back for adding to a
   * list.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView civHistoryLeftmsgHeadphoto;

  @NonNull
  public final ImageView ivHistoryLeftmsgPic;

  @NonNull
  public final ImageView ivHistoryLeftmsgSharepic;

  /**
   * Typed as plain View, so any widget carrying the point_abnormal id passes the lookup.
   */
  @NonNull
  public final View pointAbnormal;

  @NonNull
  public final RelativeLayout rlHistoryLeftmsgContent;

  @NonNull
  public final TextView tvHistoryLeftmsgTxt;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private MasterListviewItemLeftMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView civHistoryLeftmsgHeadphoto, @NonNull ImageView ivHistoryLeftmsgPic,
      @NonNull ImageView ivHistoryLeftmsgSharepic, @NonNull View pointAbnormal,
      @NonNull RelativeLayout rlHistoryLeftmsgContent, @NonNull TextView tvHistoryLeftmsgTxt,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.civHistoryLeftmsgHeadphoto = civHistoryLeftmsgHeadphoto;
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
    return rootView;
  }

  @NonNull
  public static MasterListviewItemLeftMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied and the row stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MasterListviewItemLeftMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the row itself rather than the parent, which
    // bind needs, while the parent still shapes the layout params; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.master_listview_item_left_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MasterListviewItemLeftMessageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which goes into the error message.
    int id;
    // Lookups run in a fixed order and the first miss ends them: with the head photo found but
    // iv_history_leftmsg_pic absent, that id is reported and the later views are never checked.
    missingId: {
      id = R.id.civ_history_leftmsg_headphoto;
      CircleImageView civHistoryLeftmsgHeadphoto = ViewBindings.findChildViewById(rootView, id);
      if (civHistoryLeftmsgHeadphoto == null) {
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

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new MasterListviewItemLeftMessageBinding((RelativeLayout) rootView,
          civHistoryLeftmsgHeadphoto, ivHistoryLeftmsgPic, ivHistoryLeftmsgSharepic, pointAbnormal,
          rlHistoryLeftmsgContent, tvHistoryLeftmsgTxt, tvTime);
    }
    // getResourceName yields the package:type/entry form; this variable can share the label's name
    // because Java keeps labels and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
