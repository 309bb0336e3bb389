/*
 * Gives typed, final access to the views of the phone_history_item_right_message layout. It has
 * the left-message set of views plus a receipt status text. Either inflate overload produces a
 * root and passes it to bind. bind searches for fourteen child ids one after another and stops at
 * the first one absent, throwing with its resource name. When all fourteen are found, the private
 * constructor stores them with the root. getRoot then returns that root as a RelativeLayout, the
 * type bind cast it to.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.HistoryRoundCornerImageView;
import com.renbenix.obtenix.cellphone.R;

public final class PhoneHistoryItemRightMessageBinding implements ViewBinding {

  /**
   * Private. Callers reach it through getRoot, whose return type is narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind casts the view under civ_history_rightmsg_headphoto to this type on assignment, so a
   * different view class there throws ClassCastException.
   */
  @NonNull
  public final HistoryRoundCornerImageView civHistoryRightmsgHeadphoto;

  @NonNull
  public final ImageView ivHistoryRightVoiceControl;

  @NonNull
  public final ImageView ivHistoryRightmsgPic;

  @NonNull
  public final HistoryRoundCornerImageView ivHistoryRightmsgSharepic;

  /**
   * Must be a LinearLayout or a subclass under phone_history_right_message_column; the same holds
   * for the voice container and waveform below.
   */
  @NonNull
  public final LinearLayout phoneHistoryRightMessageColumn;

  @NonNull
  public final LinearLayout phoneHistoryRightVoiceContainer;

  @NonNull
  public final LinearLayout phoneHistoryRightVoiceWaveform;

  /**
   * Typed as plain View, so any view class under point_abnormal is accepted.
   */
  @NonNull
  public final View pointAbnormal;

  @NonNull
  public final RelativeLayout rlHistoryRightmsgContent;

  @NonNull
  public final TextView tvHistoryMediaDuration;

  /**
   * Its id tv_history_receipt_status is checked eleventh, between the media-duration and
   * voice-duration lookups. A layout without it fails bind, even if every other view is present.
   */
  @NonNull
  public final TextView tvHistoryReceiptStatus;

  /**
   * A separate required view from tvHistoryMediaDuration; bind needs both ids.
   */
  @NonNull
  public final TextView tvHistoryRightVoiceDuration;

  @NonNull
  public final TextView tvHistoryRightmsgTxt;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances are built only by bind after all fourteen lookups have succeeded; the
   * constructor only stores references.
   */
  private PhoneHistoryItemRightMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull HistoryRoundCornerImageView civHistoryRightmsgHeadphoto,
      @NonNull ImageView ivHistoryRightVoiceControl, @NonNull ImageView ivHistoryRightmsgPic,
      @NonNull HistoryRoundCornerImageView ivHistoryRightmsgSharepic,
      @NonNull LinearLayout phoneHistoryRightMessageColumn,
      @NonNull LinearLayout phoneHistoryRightVoiceContainer,
      @NonNull LinearLayout phoneHistoryRightVoiceWaveform, @NonNull View pointAbnormal,
      @NonNull RelativeLayout rlHistoryRightmsgContent,
      @NonNull TextView tvHistoryMediaDuration, @NonNull TextView tvHistoryReceiptStatus,
      @NonNull TextView tvHistoryRightVoiceDuration, @NonNull TextView tvHistoryRightmsgTxt,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.civHistoryRightmsgHeadphoto = civHistoryRightmsgHeadphoto;
    this.ivHistoryRightVoiceControl = ivHistoryRightVoiceControl;
    this.ivHistoryRightmsgPic = ivHistoryRightmsgPic;
    this.ivHistoryRightmsgSharepic = ivHistoryRightmsgSharepic;
    this.phoneHistoryRightMessageColumn = phoneHistoryRightMessageColumn;
    this.phoneHistoryRightVoiceContainer = phoneHistoryRightVoiceContainer;
    this.phoneHistoryRightVoiceWaveform = phoneHistoryRightVoiceWaveform;
    this.pointAbnormal = pointAbnormal;
    this.rlHistoryRightmsgContent = rlHistoryRightmsgContent;
    this.tvHistoryMediaDuration = tvHistoryMediaDuration;
    this.tvHistoryReceiptStatus = tvHistoryReceiptStatus;
    this.tvHistoryRightVoiceDuration = tvHistoryRightVoiceDuration;
    this.tvHistoryRightmsgTxt = tvHistoryRightmsgTxt;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneHistoryItemRightMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneHistoryItemRightMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent, while
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.phone_history_item_right_message, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly. The
    // root is added before bind, so it remains in the parent even when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneHistoryItemRightMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so that it can be reported.
    int id;
    missingId: {
      // The first of fourteen lookups. id is reassigned before each search, so on a break it still
      // names the view that was absent.
      id = R.id.civ_history_rightmsg_headphoto;
      HistoryRoundCornerImageView civHistoryRightmsgHeadphoto = ViewBindings.findChildViewById(rootView, id);
      if (civHistoryRightmsgHeadphoto == null) {
        break missingId;
      }

      id = R.id.iv_history_right_voice_control;
      ImageView ivHistoryRightVoiceControl = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryRightVoiceControl == null) {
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

      // The three LinearLayout children are fetched in a row; a view of the wrong class throws on
      // assignment rather than breaking out.
      id = R.id.phone_history_right_message_column;
      LinearLayout phoneHistoryRightMessageColumn = ViewBindings.findChildViewById(rootView, id);
      if (phoneHistoryRightMessageColumn == null) {
        break missingId;
      }

      id = R.id.phone_history_right_voice_container;
      LinearLayout phoneHistoryRightVoiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneHistoryRightVoiceContainer == null) {
        break missingId;
      }

      id = R.id.phone_history_right_voice_waveform;
      LinearLayout phoneHistoryRightVoiceWaveform = ViewBindings.findChildViewById(rootView, id);
      if (phoneHistoryRightVoiceWaveform == null) {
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

      // Checked after tv_history_media_duration. If both are absent, only
      // tv_history_media_duration is reported, because it is reached first.
      id = R.id.tv_history_receipt_status;
      TextView tvHistoryReceiptStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryReceiptStatus == null) {
        break missingId;
      }

      id = R.id.tv_history_right_voice_duration;
      TextView tvHistoryRightVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryRightVoiceDuration == null) {
        break missingId;
      }

      id = R.id.tv_history_rightmsg_txt;
      TextView tvHistoryRightmsgTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryRightmsgTxt == null) {
        break missingId;
      }

      // Last lookup, with the id spelled tv_Time. Its absence is reported only if all thirteen
      // earlier ids were found.
      id = R.id.tv_Time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Runs only after every check passes. The root is cast to RelativeLayout last, so a root of
      // another type throws ClassCastException after the children were already found.
      return new PhoneHistoryItemRightMessageBinding((RelativeLayout) rootView,
          civHistoryRightmsgHeadphoto, ivHistoryRightVoiceControl, ivHistoryRightmsgPic,
          ivHistoryRightmsgSharepic, phoneHistoryRightMessageColumn, phoneHistoryRightVoiceContainer,
          phoneHistoryRightVoiceWaveform, pointAbnormal, rlHistoryRightmsgContent,
          tvHistoryMediaDuration, tvHistoryReceiptStatus, tvHistoryRightVoiceDuration,
          tvHistoryRightmsgTxt, tvTime);
    }
    // Maps the int id kept at the break to its resource name. For example, a missing
    // tv_history_receipt_status yields a message ending in a name of the form
    // package:id/tv_history_receipt_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
