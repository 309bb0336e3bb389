/*
 * Inflates or wraps the fragment_master_newtimer layout and returns typed references to its
 * RelativeLayout root and sixteen views: four ImageViews, three RelativeLayouts, seven TextViews
 * and two NumberSwitchViews. Both inflate overloads end in bind, which resolves the ids one at a
 * time in declared order. If any id cannot be found, bind throws a NullPointerException naming the
 * first one missing. Every field is final and assigned once in the private constructor, so an
 * instance exists only after all sixteen lookups succeed.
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

import com.renbenix.plugin.substitute.view.NumberSwitchView;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterNewtimerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is typed as RelativeLayout because bind casts the root to
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up first in bind, so when this view is absent the exception names iv_back, whatever
   * else is missing.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMasterNewtimerContentGo;

  @NonNull
  public final ImageView ivMasterNewtimerNameGo;

  @NonNull
  public final ImageView ivMasterNewtimerRepeatGo;

  /**
   * Each of the three RelativeLayout fields is a view found by id below the root and distinct from
   * rootView; lookups never return the root itself.
   */
  @NonNull
  public final RelativeLayout rlMasterNewtimerContent;

  @NonNull
  public final RelativeLayout rlMasterNewtimerName;

  @NonNull
  public final RelativeLayout rlMasterNewtimerRepeat;

  @NonNull
  public final TextView tvMasterNewtimerContentTxt;

  @NonNull
  public final TextView tvMasterNewtimerNameTxt;

  @NonNull
  public final TextView tvMasterNewtimerRepeatTxt;

  @NonNull
  public final TextView tvMasterRemotenewtimerTitle;

  @NonNull
  public final TextView tvMasterRemotetimerAdd;

  @NonNull
  public final TextView tvMasterRemotetimerSave;

  @NonNull
  public final TextView tvTimerName;

  @NonNull
  public final NumberSwitchView wvMasterRemotenewtimerMin;

  @NonNull
  public final NumberSwitchView wvMasterRemotenewtimerSec;

  /**
   * Stores views that bind has already checked for null, with no checks of its own; being private,
   * it is reached only from bind.
   */
  private FragmentMasterNewtimerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivMasterNewtimerContentGo,
      @NonNull ImageView ivMasterNewtimerNameGo, @NonNull ImageView ivMasterNewtimerRepeatGo,
      @NonNull RelativeLayout rlMasterNewtimerContent, @NonNull RelativeLayout rlMasterNewtimerName,
      @NonNull RelativeLayout rlMasterNewtimerRepeat,
      @NonNull TextView tvMasterNewtimerContentTxt, @NonNull TextView tvMasterNewtimerNameTxt,
      @NonNull TextView tvMasterNewtimerRepeatTxt,
      @NonNull TextView tvMasterRemotenewtimerTitle, @NonNull TextView tvMasterRemotetimerAdd,
      @NonNull TextView tvMasterRemotetimerSave, @NonNull TextView tvTimerName,
      @NonNull NumberSwitchView wvMasterRemotenewtimerMin,
      @NonNull NumberSwitchView wvMasterRemotenewtimerSec) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMasterNewtimerContentGo = ivMasterNewtimerContentGo;
    this.ivMasterNewtimerNameGo = ivMasterNewtimerNameGo;
    this.ivMasterNewtimerRepeatGo = ivMasterNewtimerRepeatGo;
    this.rlMasterNewtimerContent = rlMasterNewtimerContent;
    this.rlMasterNewtimerName = rlMasterNewtimerName;
    this.rlMasterNewtimerRepeat = rlMasterNewtimerRepeat;
    this.tvMasterNewtimerContentTxt = tvMasterNewtimerContentTxt;
    this.tvMasterNewtimerNameTxt = tvMasterNewtimerNameTxt;
    this.tvMasterNewtimerRepeatTxt = tvMasterNewtimerRepeatTxt;
    this.tvMasterRemotenewtimerTitle = tvMasterRemotenewtimerTitle;
    this.tvMasterRemotetimerAdd = tvMasterRemotetimerAdd;
    this.tvMasterRemotetimerSave = tvMasterRemotetimerSave;
    this.tvTimerName = tvTimerName;
    this.wvMasterRemotenewtimerMin = wvMasterRemotenewtimerMin;
    this.wvMasterRemotenewtimerSec = wvMasterRemotenewtimerSec;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterNewtimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the root then gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterNewtimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the return value as the layout root rather than the
    // parent; a given parent only shapes layout params.
    View root = inflater.inflate(R.layout.fragment_master_newtimer, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterNewtimerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The sixteen lookups run in field order: if iv_master_newtimer_name_go and
    // wv_master_remotenewtimer_sec are both absent, id is left at R.id.iv_master_newtimer_name_go
    // and only that one is reported.
    missingId: {
      id = R.id.iv_back;
      // findChildViewById searches only the root's descendants, so the root's own id never
      // matches.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_master_newtimer_content_go;
      ImageView ivMasterNewtimerContentGo = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterNewtimerContentGo == null) {
        break missingId;
      }

      id = R.id.iv_master_newtimer_name_go;
      ImageView ivMasterNewtimerNameGo = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterNewtimerNameGo == null) {
        break missingId;
      }

      id = R.id.iv_master_newtimer_repeat_go;
      ImageView ivMasterNewtimerRepeatGo = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterNewtimerRepeatGo == null) {
        break missingId;
      }

      id = R.id.rl_master_newtimer_content;
      RelativeLayout rlMasterNewtimerContent = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterNewtimerContent == null) {
        break missingId;
      }

      id = R.id.rl_master_newtimer_name;
      RelativeLayout rlMasterNewtimerName = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterNewtimerName == null) {
        break missingId;
      }

      id = R.id.rl_master_newtimer_repeat;
      RelativeLayout rlMasterNewtimerRepeat = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterNewtimerRepeat == null) {
        break missingId;
      }

      id = R.id.tv_master_newtimer_content_txt;
      TextView tvMasterNewtimerContentTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterNewtimerContentTxt == null) {
        break missingId;
      }

      id = R.id.tv_master_newtimer_name_txt;
      TextView tvMasterNewtimerNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterNewtimerNameTxt == null) {
        break missingId;
      }

      id = R.id.tv_master_newtimer_repeat_txt;
      TextView tvMasterNewtimerRepeatTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterNewtimerRepeatTxt == null) {
        break missingId;
      }

      id = R.id.tv_master_remotenewtimer_title;
      TextView tvMasterRemotenewtimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterRemotenewtimerTitle == null) {
        break missingId;
      }

      id = R.id.tv_master_remotetimer_add;
      TextView tvMasterRemotetimerAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterRemotetimerAdd == null) {
        break missingId;
      }

      id = R.id.tv_master_remotetimer_save;
      TextView tvMasterRemotetimerSave = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterRemotetimerSave == null) {
        break missingId;
      }

      // Looked up after the save TextView and before both NumberSwitchView lookups, so a missing
      // tv_timer_name hides any later missing ids.
      id = R.id.tv_timer_name;
      TextView tvTimerName = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerName == null) {
        break missingId;
      }

      id = R.id.wv_master_remotenewtimer_min;
      // The generic lookup is cast to NumberSwitchView on assignment, so a view of another type
      // under this id throws ClassCastException here instead of taking the missing-id path.
      NumberSwitchView wvMasterRemotenewtimerMin = ViewBindings.findChildViewById(rootView, id);
      if (wvMasterRemotenewtimerMin == null) {
        break missingId;
      }

      id = R.id.wv_master_remotenewtimer_sec;
      NumberSwitchView wvMasterRemotenewtimerSec = ViewBindings.findChildViewById(rootView, id);
      if (wvMasterRemotenewtimerSec == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the cast throws ClassCastException if the
      // root given to bind is not a RelativeLayout.
      return new FragmentMasterNewtimerBinding((RelativeLayout) rootView, ivBack,
          ivMasterNewtimerContentGo, ivMasterNewtimerNameGo, ivMasterNewtimerRepeatGo,
          rlMasterNewtimerContent, rlMasterNewtimerName, rlMasterNewtimerRepeat,
          tvMasterNewtimerContentTxt, tvMasterNewtimerNameTxt, tvMasterNewtimerRepeatTxt,
          tvMasterRemotenewtimerTitle, tvMasterRemotetimerAdd, tvMasterRemotetimerSave,
          tvTimerName, wvMasterRemotenewtimerMin, wvMasterRemotenewtimerSec);
    }
    // Converts the id to package:id/entry form, so a missing save TextView yields a message ending
    // in :id/tv_master_remotetimer_save.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here at bind time, instead of leaving null in a
    // field marked @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
