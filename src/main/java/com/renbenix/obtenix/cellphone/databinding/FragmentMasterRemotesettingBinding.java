/*
 * Binds the fragment_master_remotesetting layout, rooted at a FrameLayout, to an object holding
 * twenty-nine required child views alongside the root. Both inflate overloads funnel into bind,
 * which resolves each child id under the root in alphabetical order and passes the results
 * positionally to the private constructor. Every field is final and set once there, so the object
 * does not change after construction. A layout that lacks any of the ids, or holds one with the
 * wrong view class, yields an exception instead of a partly filled binding.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.NumberSwitchView;
import com.renbenix.plugin.substitute.view.VerticalScrollView;
import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.ui.view.SwitchView;

public final class FragmentMasterRemotesettingBinding implements ViewBinding {
  /**
   * Held as FrameLayout to match the cast in bind, and getRoot returns it with that narrower type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * fluencyDefinition, highDefinition and standardDefinition are bound by their own ids, apart
   * from resolutionRadioGroup. bind does not check that the buttons sit inside that group, only
   * that each exists somewhere under the root.
   */
  @NonNull
  public final RadioButton fluencyDefinition;

  @NonNull
  public final RadioButton highDefinition;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMasterRemotesettingClocktimeGo;

  @NonNull
  public final LinearLayout llMasterNoDisturbTimeAdjust;

  @NonNull
  public final LinearLayout llMasterRemotesettingContent;

  @NonNull
  public final LinearLayout llNoDisturbConfigPart;

  /**
   * The five NumberSwitchView fields are distinct views found by separate ids; the binding stores
   * them but neither reads nor relates their values.
   */
  @NonNull
  public final NumberSwitchView nsvMasterNoDisturbBegin;

  @NonNull
  public final NumberSwitchView nsvMasterNoDisturbBeginM;

  @NonNull
  public final NumberSwitchView nsvMasterNoDisturbEnd;

  @NonNull
  public final NumberSwitchView nsvMasterNoDisturbEndM;

  @NonNull
  public final NumberSwitchView nsvMasterRemotesettingSec;

  @NonNull
  public final RelativeLayout openRemoteApp;

  @NonNull
  public final LinearLayout remoteAppControlPart;

  @NonNull
  public final RelativeLayout remoteGuide;

  @NonNull
  public final RadioGroup resolutionRadioGroup;

  @NonNull
  public final RelativeLayout rlMasterRemotesettingRing;

  @NonNull
  public final RelativeLayout rlMasterVideoResolution;

  @NonNull
  public final RelativeLayout rlNoDisturbMode;

  @NonNull
  public final RadioButton standardDefinition;

  /**
   * The field type is the app's SwitchView from com.renbenix.obtenix.ui.view, so a layout that put
   * a different view class under sv_no_disturb_mode would fail the cast in bind.
   */
  @NonNull
  public final SwitchView svNoDisturbMode;

  @NonNull
  public final TextView tvMasterNoDisturbIntervalTxt;

  @NonNull
  public final TextView tvMasterRemotesettingRingnum;

  @NonNull
  public final TextView tvMasterRemotesettingTitle;

  @NonNull
  public final TextView tvMasterVideoResolution;

  @NonNull
  public final TextView tvRemoteControlStatus;

  @NonNull
  public final TextView tvSave;

  /**
   * Views nested inside this one are not hidden from bind, because each lookup walks the full
   * subtree below the root.
   */
  @NonNull
  public final VerticalScrollView verticalScrollView;

  @NonNull
  public final LinearLayout videoResolutionConfigPart;

  /**
   * Parameters follow field order, and several share a type: six TextViews, five RelativeLayouts,
   * five LinearLayouts, five NumberSwitchViews and three RadioButtons. Swapping two of the same
   * type in the call from bind would still compile but would bind the wrong views, so edits must
   * keep both lists in step.
   */
  private FragmentMasterRemotesettingBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton fluencyDefinition, @NonNull RadioButton highDefinition,
      @NonNull ImageView ivBack, @NonNull ImageView ivMasterRemotesettingClocktimeGo,
      @NonNull LinearLayout llMasterNoDisturbTimeAdjust,
      @NonNull LinearLayout llMasterRemotesettingContent,
      @NonNull LinearLayout llNoDisturbConfigPart,
      @NonNull NumberSwitchView nsvMasterNoDisturbBegin,
      @NonNull NumberSwitchView nsvMasterNoDisturbBeginM,
      @NonNull NumberSwitchView nsvMasterNoDisturbEnd,
      @NonNull NumberSwitchView nsvMasterNoDisturbEndM,
      @NonNull NumberSwitchView nsvMasterRemotesettingSec, @NonNull RelativeLayout openRemoteApp,
      @NonNull LinearLayout remoteAppControlPart, @NonNull RelativeLayout remoteGuide,
      @NonNull RadioGroup resolutionRadioGroup, @NonNull RelativeLayout rlMasterRemotesettingRing,
      @NonNull RelativeLayout rlMasterVideoResolution, @NonNull RelativeLayout rlNoDisturbMode,
      @NonNull RadioButton standardDefinition, @NonNull SwitchView svNoDisturbMode,
      @NonNull TextView tvMasterNoDisturbIntervalTxt,
      @NonNull TextView tvMasterRemotesettingRingnum,
      @NonNull TextView tvMasterRemotesettingTitle, @NonNull TextView tvMasterVideoResolution,
      @NonNull TextView tvRemoteControlStatus, @NonNull TextView tvSave,
      @NonNull VerticalScrollView verticalScrollView,
      @NonNull LinearLayout videoResolutionConfigPart) {
    // Each assignment stores the reference exactly as passed, and nothing is checked here because
    // bind has already rejected missing views.
    this.rootView = rootView;
    this.fluencyDefinition = fluencyDefinition;
    this.highDefinition = highDefinition;
    this.ivBack = ivBack;
    this.ivMasterRemotesettingClocktimeGo = ivMasterRemotesettingClocktimeGo;
    this.llMasterNoDisturbTimeAdjust = llMasterNoDisturbTimeAdjust;
    this.llMasterRemotesettingContent = llMasterRemotesettingContent;
    this.llNoDisturbConfigPart = llNoDisturbConfigPart;
    this.nsvMasterNoDisturbBegin = nsvMasterNoDisturbBegin;
    this.nsvMasterNoDisturbBeginM = nsvMasterNoDisturbBeginM;
    this.nsvMasterNoDisturbEnd = nsvMasterNoDisturbEnd;
    this.nsvMasterNoDisturbEndM = nsvMasterNoDisturbEndM;
    this.nsvMasterRemotesettingSec = nsvMasterRemotesettingSec;
    this.openRemoteApp = openRemoteApp;
    this.remoteAppControlPart = remoteAppControlPart;
    this.remoteGuide = remoteGuide;
    this.resolutionRadioGroup = resolutionRadioGroup;
    this.rlMasterRemotesettingRing = rlMasterRemotesettingRing;
    this.rlMasterVideoResolution = rlMasterVideoResolution;
    this.rlNoDisturbMode = rlNoDisturbMode;
    this.standardDefinition = standardDefinition;
    this.svNoDisturbMode = svNoDisturbMode;
    this.tvMasterNoDisturbIntervalTxt = tvMasterNoDisturbIntervalTxt;
    this.tvMasterRemotesettingRingnum = tvMasterRemotesettingRingnum;
    this.tvMasterRemotesettingTitle = tvMasterRemotesettingTitle;
    this.tvMasterVideoResolution = tvMasterVideoResolution;
    this.tvRemoteControlStatus = tvRemoteControlStatus;
    this.tvSave = tvSave;
    this.verticalScrollView = verticalScrollView;
    this.videoResolutionConfigPart = videoResolutionConfigPart;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterRemotesettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is unattached and receives no layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterRemotesettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so the inflater hands back the layout root rather than parent,
    // which is what bind needs; a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_master_remotesetting, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is invoked on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterRemotesettingBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids are tried in alphabetical order, and the first absent one stops the search, so if
      // fluency_definition and tv_save were both missing, the message would name
      // fluency_definition.
      id = R.id.fluency_definition;
      // findChildViewById returns its result cast to the local's declared type, so an id bound to
      // another view class throws ClassCastException here instead of breaking out.
      RadioButton fluencyDefinition = ViewBindings.findChildViewById(rootView, id);
      if (fluencyDefinition == null) {
        break missingId;
      }

      id = R.id.high_definition;
      RadioButton highDefinition = ViewBindings.findChildViewById(rootView, id);
      if (highDefinition == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_master_remotesetting_clocktime_go;
      ImageView ivMasterRemotesettingClocktimeGo = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterRemotesettingClocktimeGo == null) {
        break missingId;
      }

      id = R.id.ll_master_no_disturb_time_adjust;
      LinearLayout llMasterNoDisturbTimeAdjust = ViewBindings.findChildViewById(rootView, id);
      if (llMasterNoDisturbTimeAdjust == null) {
        break missingId;
      }

      id = R.id.ll_master_remotesetting_content;
      LinearLayout llMasterRemotesettingContent = ViewBindings.findChildViewById(rootView, id);
      if (llMasterRemotesettingContent == null) {
        break missingId;
      }

      id = R.id.ll_no_disturb_config_part;
      LinearLayout llNoDisturbConfigPart = ViewBindings.findChildViewById(rootView, id);
      if (llNoDisturbConfigPart == null) {
        break missingId;
      }

      // The four no-disturb NumberSwitchViews are checked back to back, so a layout lacking only
      // nsv_master_no_disturb_end_m fails on the eleventh lookup, after the first ten succeed.
      id = R.id.nsv_master_no_disturb_begin;
      NumberSwitchView nsvMasterNoDisturbBegin = ViewBindings.findChildViewById(rootView, id);
      if (nsvMasterNoDisturbBegin == null) {
        break missingId;
      }

      id = R.id.nsv_master_no_disturb_begin_m;
      NumberSwitchView nsvMasterNoDisturbBeginM = ViewBindings.findChildViewById(rootView, id);
      if (nsvMasterNoDisturbBeginM == null) {
        break missingId;
      }

      id = R.id.nsv_master_no_disturb_end;
      NumberSwitchView nsvMasterNoDisturbEnd = ViewBindings.findChildViewById(rootView, id);
      if (nsvMasterNoDisturbEnd == null) {
        break missingId;
      }

      id = R.id.nsv_master_no_disturb_end_m;
      NumberSwitchView nsvMasterNoDisturbEndM = ViewBindings.findChildViewById(rootView, id);
      if (nsvMasterNoDisturbEndM == null) {
        break missingId;
      }

      // nsv_master_remotesetting_sec is the fifth NumberSwitchView and is bound apart from the
      // four no-disturb ones; it comes right after them only because of where its id falls
      // alphabetically.
      id = R.id.nsv_master_remotesetting_sec;
      NumberSwitchView nsvMasterRemotesettingSec = ViewBindings.findChildViewById(rootView, id);
      if (nsvMasterRemotesettingSec == null) {
        break missingId;
      }

      // open_remote_app, remote_app_control_part and remote_guide are bound as RelativeLayout,
      // LinearLayout and RelativeLayout, so a layout that changes any of those tags breaks bind
      // with a ClassCastException.
      id = R.id.open_remote_app;
      RelativeLayout openRemoteApp = ViewBindings.findChildViewById(rootView, id);
      if (openRemoteApp == null) {
        break missingId;
      }

      id = R.id.remote_app_control_part;
      LinearLayout remoteAppControlPart = ViewBindings.findChildViewById(rootView, id);
      if (remoteAppControlPart == null) {
        break missingId;
      }

      id = R.id.remote_guide;
      RelativeLayout remoteGuide = ViewBindings.findChildViewById(rootView, id);
      if (remoteGuide == null) {
        break missingId;
      }

      id = R.id.resolution_radio_group;
      RadioGroup resolutionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (resolutionRadioGroup == null) {
        break missingId;
      }

      id = R.id.rl_master_remotesetting_ring;
      RelativeLayout rlMasterRemotesettingRing = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterRemotesettingRing == null) {
        break missingId;
      }

      id = R.id.rl_master_video_resolution;
      RelativeLayout rlMasterVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterVideoResolution == null) {
        break missingId;
      }

      id = R.id.rl_no_disturb_mode;
      RelativeLayout rlNoDisturbMode = ViewBindings.findChildViewById(rootView, id);
      if (rlNoDisturbMode == null) {
        break missingId;
      }

      id = R.id.standard_definition;
      RadioButton standardDefinition = ViewBindings.findChildViewById(rootView, id);
      if (standardDefinition == null) {
        break missingId;
      }

      id = R.id.sv_no_disturb_mode;
      SwitchView svNoDisturbMode = ViewBindings.findChildViewById(rootView, id);
      if (svNoDisturbMode == null) {
        break missingId;
      }

      id = R.id.tv_master_no_disturb_interval_txt;
      TextView tvMasterNoDisturbIntervalTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterNoDisturbIntervalTxt == null) {
        break missingId;
      }

      id = R.id.tv_master_remotesetting_ringnum;
      TextView tvMasterRemotesettingRingnum = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterRemotesettingRingnum == null) {
        break missingId;
      }

      id = R.id.tv_master_remotesetting_title;
      TextView tvMasterRemotesettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterRemotesettingTitle == null) {
        break missingId;
      }

      id = R.id.tv_master_video_resolution;
      TextView tvMasterVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterVideoResolution == null) {
        break missingId;
      }

      id = R.id.tv_remote_control_status;
      TextView tvRemoteControlStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteControlStatus == null) {
        break missingId;
      }

      // tv_save is bound like any other TextView, and the binding itself sets no listener or text
      // on it or on any other view.
      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.vertical_scroll_view;
      VerticalScrollView verticalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (verticalScrollView == null) {
        break missingId;
      }

      // This is the twenty-ninth and last lookup, so passing it means every field can be set with
      // a non-null view of its declared type.
      id = R.id.video_resolution_config_part;
      LinearLayout videoResolutionConfigPart = ViewBindings.findChildViewById(rootView, id);
      if (videoResolutionConfigPart == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a FrameLayout,
      // even after all twenty-nine children were found. The arguments are positional and must
      // match the constructor order.
      return new FragmentMasterRemotesettingBinding((FrameLayout) rootView, fluencyDefinition,
          highDefinition, ivBack, ivMasterRemotesettingClocktimeGo, llMasterNoDisturbTimeAdjust,
          llMasterRemotesettingContent, llNoDisturbConfigPart, nsvMasterNoDisturbBegin,
          nsvMasterNoDisturbBeginM, nsvMasterNoDisturbEnd, nsvMasterNoDisturbEndM,
          nsvMasterRemotesettingSec, openRemoteApp, remoteAppControlPart, remoteGuide,
          resolutionRadioGroup, rlMasterRemotesettingRing, rlMasterVideoResolution, rlNoDisturbMode,
          standardDefinition, svNoDisturbMode, tvMasterNoDisturbIntervalTxt,
          tvMasterRemotesettingRingnum, tvMasterRemotesettingTitle, tvMasterVideoResolution,
          tvRemoteControlStatus, tvSave, verticalScrollView, videoResolutionConfigPart);
    }
    // Only a break reaches here, so id still holds the one that failed, and getResourceName turns
    // it into the package:type/entry form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that wants to recover from a layout missing a
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
