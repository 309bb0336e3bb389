/*
 * Binds the no-disturb-mode fragment layout to typed, final view references so callers reach its
 * views without repeated lookups. Either inflate overload builds the tree from
 * R.layout.fragment_no_disturb_mode and passes its root to bind. bind finds every required child
 * by id and wraps the title_bar subtree in its own FragmentTitleBarBinding. Only then does it call
 * the private constructor, so a binding exists only when all eleven child views were found;
 * otherwise bind throws before any object is made.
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

import com.renbenix.plugin.substitute.view.NumberSwitchView;
import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.publiclibrary.databinding.FragmentTitleBarBinding;
import com.renbenix.obtenix.ui.view.SwitchView;

/**
 * Holds a RelativeLayout root plus eleven child references, each assigned once in the constructor;
 * because bind checks every lookup for null first, no field is null on a built instance.
 */
@SuppressWarnings("NullableProblems")
public final class FragmentNoDisturbModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMasterRemotesettingAbnormalIntervalGo;

  @NonNull
  public final LinearLayout llMasterAbnormalsettingInterval;

  @NonNull
  public final NumberSwitchView nsvMasterAbnormalsettingBegin;

  @NonNull
  public final NumberSwitchView nsvMasterAbnormalsettingBeginM;

  @NonNull
  public final NumberSwitchView nsvMasterAbnormalsettingEnd;

  @NonNull
  public final NumberSwitchView nsvMasterAbnormalsettingEndM;

  @NonNull
  public final RelativeLayout rlMasterAbnormalsettingInterval;

  @NonNull
  public final RelativeLayout rlNoDisturbMode;

  @NonNull
  public final SwitchView svNoDisturbMode;

  /**
   * Not a view but the nested binding built from the subtree under R.id.title_bar, so that
   * subtree's children are reached through this object.
   */
  @NonNull
  public final FragmentTitleBarBinding titleBar;

  @NonNull
  public final TextView tvMasterRemotesettingAbnormalIntervalTxt;

  /**
   * Private, so bind is the only way to build an instance; it stores its arguments unchecked and
   * relies on bind having verified each one.
   */
  private FragmentNoDisturbModeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMasterRemotesettingAbnormalIntervalGo,
      @NonNull LinearLayout llMasterAbnormalsettingInterval,
      @NonNull NumberSwitchView nsvMasterAbnormalsettingBegin,
      @NonNull NumberSwitchView nsvMasterAbnormalsettingBeginM,
      @NonNull NumberSwitchView nsvMasterAbnormalsettingEnd,
      @NonNull NumberSwitchView nsvMasterAbnormalsettingEndM,
      @NonNull RelativeLayout rlMasterAbnormalsettingInterval,
      @NonNull RelativeLayout rlNoDisturbMode, @NonNull SwitchView svNoDisturbMode,
      @NonNull FragmentTitleBarBinding titleBar,
      @NonNull TextView tvMasterRemotesettingAbnormalIntervalTxt) {
    this.rootView = rootView;
    this.ivMasterRemotesettingAbnormalIntervalGo = ivMasterRemotesettingAbnormalIntervalGo;
    this.llMasterAbnormalsettingInterval = llMasterAbnormalsettingInterval;
    this.nsvMasterAbnormalsettingBegin = nsvMasterAbnormalsettingBegin;
    this.nsvMasterAbnormalsettingBeginM = nsvMasterAbnormalsettingBeginM;
    this.nsvMasterAbnormalsettingEnd = nsvMasterAbnormalsettingEnd;
    this.nsvMasterAbnormalsettingEndM = nsvMasterAbnormalsettingEndM;
    this.rlMasterAbnormalsettingInterval = rlMasterAbnormalsettingInterval;
    this.rlNoDisturbMode = rlNoDisturbMode;
    this.svNoDisturbMode = svNoDisturbMode;
    this.titleBar = titleBar;
    this.tvMasterRemotesettingAbnormalIntervalTxt = tvMasterRemotesettingAbnormalIntervalTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoDisturbModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no container to resolve
    // against and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoDisturbModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater uses parent only to build layout
    // parameters and the addView below does the attaching; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_no_disturb_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoDisturbModeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups run in the order written, so when several views are missing only the first one in
    // this sequence is reported and the rest are never looked up.
    missingId: {
      id = R.id.iv_master_remotesetting_abnormal_interval_go;
      // findChildViewById returns a generic type cast at this assignment, so a view of another
      // class under this id throws ClassCastException instead of taking the missing-view path.
      ImageView ivMasterRemotesettingAbnormalIntervalGo = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterRemotesettingAbnormalIntervalGo == null) {
        break missingId;
      }

      id = R.id.ll_master_abnormalsetting_interval;
      LinearLayout llMasterAbnormalsettingInterval = ViewBindings.findChildViewById(rootView, id);
      if (llMasterAbnormalsettingInterval == null) {
        break missingId;
      }

      id = R.id.nsv_master_abnormalsetting_begin;
      NumberSwitchView nsvMasterAbnormalsettingBegin = ViewBindings.findChildViewById(rootView, id);
      if (nsvMasterAbnormalsettingBegin == null) {
        break missingId;
      }

      id = R.id.nsv_master_abnormalsetting_begin_m;
      NumberSwitchView nsvMasterAbnormalsettingBeginM = ViewBindings.findChildViewById(rootView, id);
      if (nsvMasterAbnormalsettingBeginM == null) {
        break missingId;
      }

      id = R.id.nsv_master_abnormalsetting_end;
      NumberSwitchView nsvMasterAbnormalsettingEnd = ViewBindings.findChildViewById(rootView, id);
      if (nsvMasterAbnormalsettingEnd == null) {
        break missingId;
      }

      id = R.id.nsv_master_abnormalsetting_end_m;
      NumberSwitchView nsvMasterAbnormalsettingEndM = ViewBindings.findChildViewById(rootView, id);
      if (nsvMasterAbnormalsettingEndM == null) {
        break missingId;
      }

      id = R.id.rl_master_abnormalsetting_interval;
      RelativeLayout rlMasterAbnormalsettingInterval = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterAbnormalsettingInterval == null) {
        break missingId;
      }

      id = R.id.rl_no_disturb_mode;
      RelativeLayout rlNoDisturbMode = ViewBindings.findChildViewById(rootView, id);
      if (rlNoDisturbMode == null) {
        break missingId;
      }

      id = R.id.sv_no_disturb_mode;
      SwitchView svNoDisturbMode = ViewBindings.findChildViewById(rootView, id);
      if (svNoDisturbMode == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind runs before the text view lookup, so if it throws, that exception leaves
      // this method and tv_master_remotesetting_abnormal_interval_txt is never checked.
      FragmentTitleBarBinding binding_titleBar = FragmentTitleBarBinding.bind(titleBar);

      id = R.id.tv_master_remotesetting_abnormal_interval_txt;
      TextView tvMasterRemotesettingAbnormalIntervalTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterRemotesettingAbnormalIntervalTxt == null) {
        break missingId;
      }

      // Assumes the layout's top-level view is a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups succeeded.
      return new FragmentNoDisturbModeBinding((RelativeLayout) rootView,
          ivMasterRemotesettingAbnormalIntervalGo, llMasterAbnormalsettingInterval,
          nsvMasterAbnormalsettingBegin, nsvMasterAbnormalsettingBeginM,
          nsvMasterAbnormalsettingEnd, nsvMasterAbnormalsettingEndM, rlMasterAbnormalsettingInterval,
          rlNoDisturbMode, svNoDisturbMode, binding_titleBar, tvMasterRemotesettingAbnormalIntervalTxt);
    }
    // Reached only by a break, so id is the lookup that failed; getResourceName gives its
    // package:type/entry form, so a missing sv_no_disturb_mode is reported by its entry name
    // sv_no_disturb_mode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
