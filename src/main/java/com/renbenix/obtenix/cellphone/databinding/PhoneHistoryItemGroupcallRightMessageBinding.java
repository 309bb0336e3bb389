/*
 * Holds typed references to the views of the phone_history_item_groupcall_right_message layout, so
 * a caller can fill one history row without searching for ids again. Both inflate overloads end in
 * bind. bind looks up nine required child views in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. The fields are set once in the private
 * constructor, so every instance comes from bind and each child reference has already passed a
 * null check.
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

public final class PhoneHistoryItemGroupcallRightMessageBinding implements ViewBinding {

  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HistoryRoundCornerImageView civHistoryRightmsgHeadphoto;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView ivHistoryRightmsgPic;

  /**
   * bind assigns whatever view carries iv_history_rightmsg_sharepic to this type, so a view of
   * another class under that id throws ClassCastException at the assignment rather than returning
   * null.
   */
  @NonNull
  public final HistoryRoundCornerImageView ivHistoryRightmsgSharepic;

  /**
   * Typed as plain View, so bind accepts any view class under point_abnormal as long as the id
   * exists.
   */
  @NonNull
  public final View pointAbnormal;

  @NonNull
  public final RelativeLayout rlHistoryRightmsgContent;

  @NonNull
  public final TextView tvHistoryMediaDuration;

  @NonNull
  public final TextView tvHistoryRightmsgTxt;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances exist only after bind has found every child; it stores the references
   * and checks nothing itself.
   */
  private PhoneHistoryItemGroupcallRightMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull HistoryRoundCornerImageView civHistoryRightmsgHeadphoto,
      @NonNull TextView groupName, @NonNull ImageView ivHistoryRightmsgPic,
      @NonNull HistoryRoundCornerImageView ivHistoryRightmsgSharepic,
      @NonNull View pointAbnormal, @NonNull RelativeLayout rlHistoryRightmsgContent,
      @NonNull TextView tvHistoryMediaDuration, @NonNull TextView tvHistoryRightmsgTxt,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.civHistoryRightmsgHeadphoto = civHistoryRightmsgHeadphoto;
    this.groupName = groupName;
    this.ivHistoryRightmsgPic = ivHistoryRightmsgPic;
    this.ivHistoryRightmsgSharepic = ivHistoryRightmsgSharepic;
    this.pointAbnormal = pointAbnormal;
    this.rlHistoryRightmsgContent = rlHistoryRightmsgContent;
    this.tvHistoryMediaDuration = tvHistoryMediaDuration;
    this.tvHistoryRightmsgTxt = tvHistoryRightmsgTxt;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneHistoryItemGroupcallRightMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneHistoryItemGroupcallRightMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater with attach set to false lets it size the root's layout
    // params from parent, while the attach decision stays with the next step.
    View root = inflater.inflate(R.layout.phone_history_item_groupcall_right_message, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly. The root is attached before bind runs, so it stays in the parent even if a lookup
    // then fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneHistoryItemGroupcallRightMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so that it can be reported.
    int id;
    missingId: {
      // Lookups run in declaration order, and id always holds the id of the lookup just made, so
      // when several ids are absent only the first is reported.
      id = R.id.civ_history_rightmsg_headphoto;
      HistoryRoundCornerImageView civHistoryRightmsgHeadphoto = ViewBindings.findChildViewById(rootView, id);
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
      HistoryRoundCornerImageView ivHistoryRightmsgSharepic = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_history_media_duration;
      TextView tvHistoryMediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryMediaDuration == null) {
        break missingId;
      }

      id = R.id.tv_history_rightmsg_txt;
      TextView tvHistoryRightmsgTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryRightmsgTxt == null) {
        break missingId;
      }

      // The id is spelled tv_Time with a capital T and must match the layout exactly as written.
      id = R.id.tv_Time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast of the root comes last, so a root
      // that is not a RelativeLayout throws ClassCastException even when every child exists.
      return new PhoneHistoryItemGroupcallRightMessageBinding((RelativeLayout) rootView,
          civHistoryRightmsgHeadphoto, groupName, ivHistoryRightmsgPic, ivHistoryRightmsgSharepic,
          pointAbnormal, rlHistoryRightmsgContent, tvHistoryMediaDuration, tvHistoryRightmsgTxt,
          tvTime);
    }
    // Turns the saved int id into its readable resource name. For example, if group_name was the
    // first id missing, id still holds that value and the message ends with a name of the form
    // package:id/group_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
