/*
 * Wraps one inflated item_remotetimer layout and exposes its nine child views, including a
 * SwitchView, as typed final fields beside the RelativeLayout root. Both inflate overloads funnel
 * into bind, which can also be called on a view inflated elsewhere. bind looks up each child by id
 * in a fixed order and constructs the binding only if all of them are found; otherwise it throws a
 * NullPointerException naming the first missing id.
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

import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.ui.view.SwitchView;

public final class ItemRemotetimerBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind fixes its type, so a root that is not a RelativeLayout
   * fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRemotetimerDel;

  @NonNull
  public final ImageView ivRemotetimerVoice;

  @NonNull
  public final RelativeLayout rlRemotetimerText;

  @NonNull
  public final RelativeLayout rlRemotetimerVoice;

  @NonNull
  public final SwitchView svRemotetimerEnable;

  @NonNull
  public final TextView tvRemotetimerText;

  @NonNull
  public final TextView tvRemotetimerTime;

  @NonNull
  public final TextView tvRemotetimerVoicetime;

  @NonNull
  public final TextView tvRemotetimerWeeks;

  /**
   * Called only from bind once all nine views are found, so no field is ever null.
   */
  private ItemRemotetimerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRemotetimerDel, @NonNull ImageView ivRemotetimerVoice,
      @NonNull RelativeLayout rlRemotetimerText, @NonNull RelativeLayout rlRemotetimerVoice,
      @NonNull SwitchView svRemotetimerEnable, @NonNull TextView tvRemotetimerText,
      @NonNull TextView tvRemotetimerTime, @NonNull TextView tvRemotetimerVoicetime,
      @NonNull TextView tvRemotetimerWeeks) {
    this.rootView = rootView;
    this.ivRemotetimerDel = ivRemotetimerDel;
    this.ivRemotetimerVoice = ivRemotetimerVoice;
    this.rlRemotetimerText = rlRemotetimerText;
    this.rlRemotetimerVoice = rlRemotetimerVoice;
    this.svRemotetimerEnable = svRemotetimerEnable;
    this.tvRemotetimerText = tvRemotetimerText;
    this.tvRemotetimerTime = tvRemotetimerTime;
    this.tvRemotetimerVoicetime = tvRemotetimerVoicetime;
    this.tvRemotetimerWeeks = tvRemotetimerWeeks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes yield no layout params; the caller
   * must set them when adding the view.
   */
  @NonNull
  public static ItemRemotetimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemotetimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params. False keeps the return
    // value as the layout root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.item_remotetimer, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemotetimerBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed check breaks to the single throw below, with id still holding the id that was
    // not found.
    missingId: {
      // Lookup order decides what gets reported. If both iv_remotetimer_del and
      // tv_remotetimer_weeks were absent, the message would name iv_remotetimer_del because it is
      // checked first.
      id = R.id.iv_remotetimer_del;
      ImageView ivRemotetimerDel = ViewBindings.findChildViewById(rootView, id);
      if (ivRemotetimerDel == null) {
        break missingId;
      }

      id = R.id.iv_remotetimer_voice;
      ImageView ivRemotetimerVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivRemotetimerVoice == null) {
        break missingId;
      }

      id = R.id.rl_remotetimer_text;
      RelativeLayout rlRemotetimerText = ViewBindings.findChildViewById(rootView, id);
      if (rlRemotetimerText == null) {
        break missingId;
      }

      id = R.id.rl_remotetimer_voice;
      RelativeLayout rlRemotetimerVoice = ViewBindings.findChildViewById(rootView, id);
      if (rlRemotetimerVoice == null) {
        break missingId;
      }

      id = R.id.sv_remotetimer_enable;
      // The helper's type comes from the variable it is assigned to, so a view of another class
      // under this id fails at this assignment with a ClassCastException rather than a null check.
      SwitchView svRemotetimerEnable = ViewBindings.findChildViewById(rootView, id);
      if (svRemotetimerEnable == null) {
        break missingId;
      }

      id = R.id.tv_remotetimer_text;
      TextView tvRemotetimerText = ViewBindings.findChildViewById(rootView, id);
      if (tvRemotetimerText == null) {
        break missingId;
      }

      id = R.id.tv_remotetimer_time;
      TextView tvRemotetimerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemotetimerTime == null) {
        break missingId;
      }

      id = R.id.tv_remotetimer_voicetime;
      TextView tvRemotetimerVoicetime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemotetimerVoicetime == null) {
        break missingId;
      }

      id = R.id.tv_remotetimer_weeks;
      TextView tvRemotetimerWeeks = ViewBindings.findChildViewById(rootView, id);
      if (tvRemotetimerWeeks == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ItemRemotetimerBinding((RelativeLayout) rootView, ivRemotetimerDel,
          ivRemotetimerVoice, rlRemotetimerText, rlRemotetimerVoice, svRemotetimerEnable,
          tvRemotetimerText, tvRemotetimerTime, tvRemotetimerVoicetime, tvRemotetimerWeeks);
    }
    // Turns the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
