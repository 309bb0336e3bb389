/*
 * Binds the phone_history_item_left_message layout to final, typed fields so a row can be filled
 * without repeated id searches. Either inflate overload inflates the layout, attaches it if asked,
 * and passes the root to bind. bind resolves thirteen child ids in a fixed order. If an id is
 * absent, bind stops there and throws with that id's resource name. Otherwise the private
 * constructor stores the root and all thirteen children. The root must be a RelativeLayout,
 * because bind casts it and getRoot returns it with that type.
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

public final class PhoneHistoryItemLeftMessageBinding implements ViewBinding {

  /**
   * Private and exposed only through getRoot, which returns the RelativeLayout type instead of a
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind casts the view found under civ_history_leftmsg_headphoto to this type on assignment, so a
   * view of another class there throws ClassCastException.
   */
  @NonNull
  public final HistoryRoundCornerImageView civHistoryLeftmsgHeadphoto;

  @NonNull
  public final ImageView ivHistoryLeftVoiceControl;

  @NonNull
  public final ImageView ivHistoryLeftmsgPic;

  @NonNull
  public final HistoryRoundCornerImageView ivHistoryLeftmsgSharepic;

  /**
   * Declared as LinearLayout, so the view under phone_history_left_message_column must be a
   * LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout phoneHistoryLeftMessageColumn;

  @NonNull
  public final LinearLayout phoneHistoryLeftVoiceContainer;

  @NonNull
  public final LinearLayout phoneHistoryLeftVoiceWaveform;

  /**
   * The only child here typed as plain View, so any view class carrying point_abnormal satisfies
   * bind.
   */
  @NonNull
  public final View pointAbnormal;

  @NonNull
  public final RelativeLayout rlHistoryLeftmsgContent;

  /**
   * Kept apart from tvHistoryMediaDuration. Both ids are required, and bind fails if either one is
   * missing from the layout.
   */
  @NonNull
  public final TextView tvHistoryLeftVoiceDuration;

  @NonNull
  public final TextView tvHistoryLeftmsgTxt;

  @NonNull
  public final TextView tvHistoryMediaDuration;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so a binding can only come from bind once all thirteen lookups have returned non-null
   * views; it only copies references.
   */
  private PhoneHistoryItemLeftMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull HistoryRoundCornerImageView civHistoryLeftmsgHeadphoto,
      @NonNull ImageView ivHistoryLeftVoiceControl, @NonNull ImageView ivHistoryLeftmsgPic,
      @NonNull HistoryRoundCornerImageView ivHistoryLeftmsgSharepic,
      @NonNull LinearLayout phoneHistoryLeftMessageColumn,
      @NonNull LinearLayout phoneHistoryLeftVoiceContainer,
      @NonNull LinearLayout phoneHistoryLeftVoiceWaveform, @NonNull View pointAbnormal,
      @NonNull RelativeLayout rlHistoryLeftmsgContent,
      @NonNull TextView tvHistoryLeftVoiceDuration, @NonNull TextView tvHistoryLeftmsgTxt,
      @NonNull TextView tvHistoryMediaDuration, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.civHistoryLeftmsgHeadphoto = civHistoryLeftmsgHeadphoto;
    this.ivHistoryLeftVoiceControl = ivHistoryLeftVoiceControl;
    this.ivHistoryLeftmsgPic = ivHistoryLeftmsgPic;
    this.ivHistoryLeftmsgSharepic = ivHistoryLeftmsgSharepic;
    this.phoneHistoryLeftMessageColumn = phoneHistoryLeftMessageColumn;
    this.phoneHistoryLeftVoiceContainer = phoneHistoryLeftVoiceContainer;
    this.phoneHistoryLeftVoiceWaveform = phoneHistoryLeftVoiceWaveform;
    this.pointAbnormal = pointAbnormal;
    this.rlHistoryLeftmsgContent = rlHistoryLeftmsgContent;
    this.tvHistoryLeftVoiceDuration = tvHistoryLeftVoiceDuration;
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
  public static PhoneHistoryItemLeftMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneHistoryItemLeftMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only to build layout params; attach is false so that
    // attaching happens explicitly just below.
    View root = inflater.inflate(R.layout.phone_history_item_left_message, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    // Attaching comes before bind, so a failed lookup still leaves the root in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneHistoryItemLeftMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so that it can be reported.
    int id;
    missingId: {
      // The first lookup. Because id is overwritten before each search, when the loop breaks it
      // names exactly the view that was not found.
      id = R.id.civ_history_leftmsg_headphoto;
      HistoryRoundCornerImageView civHistoryLeftmsgHeadphoto = ViewBindings.findChildViewById(rootView, id);
      if (civHistoryLeftmsgHeadphoto == null) {
        break missingId;
      }

      id = R.id.iv_history_left_voice_control;
      ImageView ivHistoryLeftVoiceControl = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryLeftVoiceControl == null) {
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

      // The column, voice container and waveform are all looked up as LinearLayout in succession;
      // a mismatch in any of them throws on assignment instead of breaking out.
      id = R.id.phone_history_left_message_column;
      LinearLayout phoneHistoryLeftMessageColumn = ViewBindings.findChildViewById(rootView, id);
      if (phoneHistoryLeftMessageColumn == null) {
        break missingId;
      }

      id = R.id.phone_history_left_voice_container;
      LinearLayout phoneHistoryLeftVoiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneHistoryLeftVoiceContainer == null) {
        break missingId;
      }

      id = R.id.phone_history_left_voice_waveform;
      LinearLayout phoneHistoryLeftVoiceWaveform = ViewBindings.findChildViewById(rootView, id);
      if (phoneHistoryLeftVoiceWaveform == null) {
        break missingId;
      }

      // point_abnormal is looked up eighth of thirteen, after the three LinearLayout children.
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

      id = R.id.tv_history_left_voice_duration;
      TextView tvHistoryLeftVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryLeftVoiceDuration == null) {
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

      // tv_Time, with its capital T, is the last lookup. Its failure is reported only if all
      // twelve earlier ids were found.
      id = R.id.tv_Time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Runs only after all thirteen checks pass. The root is cast to RelativeLayout here, after
      // the children, so a wrong root type shows up as ClassCastException, not as a missing-view
      // error.
      return new PhoneHistoryItemLeftMessageBinding((RelativeLayout) rootView,
          civHistoryLeftmsgHeadphoto, ivHistoryLeftVoiceControl, ivHistoryLeftmsgPic,
          ivHistoryLeftmsgSharepic, phoneHistoryLeftMessageColumn, phoneHistoryLeftVoiceContainer,
          phoneHistoryLeftVoiceWaveform, pointAbnormal, rlHistoryLeftmsgContent,
          tvHistoryLeftVoiceDuration, tvHistoryLeftmsgTxt, tvHistoryMediaDuration, tvTime);
    }
    // Maps the saved id back to its resource name. For example, if
    // phone_history_left_voice_waveform was absent, id still holds that value and the message
    // names it in the form package:id/phone_history_left_voice_waveform.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
