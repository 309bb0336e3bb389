/*
 * Binds the views of the fragment_phone_debug_mode layout, whose root must be a LinearLayout, to
 * typed final fields so callers reach each widget without repeated lookups. Both inflate overloads
 * build the view tree and hand its root to bind. bind searches under that root for every required
 * id in a fixed order, and only then calls the private constructor. As a result, any instance has
 * every field set; a layout that lacks one of the ids never yields an instance and throws instead.
 * The class keeps no state beyond these references and registers no listeners.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

/**
 * Fields are final and set once in the constructor, so a binding describes one inflated tree;
 * inflating again yields a new binding with new views rather than updating this one.
 */
public final class FragmentPhoneDebugModeBinding implements ViewBinding {
  /**
   * The view that bind received, returned by getRoot; typed as LinearLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn5plusDebug;

  @NonNull
  public final Button btnCallBatchTest;

  @NonNull
  public final Button btnCallBatchTestStop;

  @NonNull
  public final Button btnCallMute0;

  @NonNull
  public final Button btnCallMute1;

  @NonNull
  public final Button btnChannelList;

  @NonNull
  public final Button btnClearData;

  @NonNull
  public final Button btnDeviceInfoH5DebugRestoreDefault;

  @NonNull
  public final Button btnDeviceInfoH5DebugSave;

  @NonNull
  public final Button btnLocalIceServer;

  @NonNull
  public final Button btnModifyServerhost;

  @NonNull
  public final Button btnTestCallQuantity;

  @NonNull
  public final Button btnUseTesthost;

  @NonNull
  public final Button btnVideoSolution;

  @NonNull
  public final CheckBox cbPersistentServerPreferred;

  /**
   * A platform View that can host Compose content; the binding only finds it, so callers must give
   * it content, for example with setContent, before it shows anything.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final EditText et5plusTitle;

  @NonNull
  public final EditText et5plusUrl;

  @NonNull
  public final EditText etCallBatchTestDuration;

  @NonNull
  public final EditText etCallBatchTestFilter;

  @NonNull
  public final EditText etCallBatchTestStopInterval;

  @NonNull
  public final EditText etCurrentServerhost;

  @NonNull
  public final EditText etDeviceInfoH5DebugOrigin;

  @NonNull
  public final EditText etNewServerhost;

  @NonNull
  public final LinearLayout layoutDeviceInfoH5DebugConfig;

  @NonNull
  public final TextView tv5plusDebug;

  @NonNull
  public final TextView tvDeviceInfoH5DebugHint;

  @NonNull
  public final TextView tvDeviceInfoH5DebugOrigin;

  @NonNull
  public final TextView tvServerHostname;

  @NonNull
  public final Button updateTestVersion;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup returned non-null. Arguments must stay in the same order as these parameters; many
   * share a type, so a swap would still compile.
   */
  private FragmentPhoneDebugModeBinding(@NonNull LinearLayout rootView, @NonNull Button btn5plusDebug,
      @NonNull Button btnCallBatchTest, @NonNull Button btnCallBatchTestStop,
      @NonNull Button btnCallMute0, @NonNull Button btnCallMute1, @NonNull Button btnChannelList,
      @NonNull Button btnClearData, @NonNull Button btnDeviceInfoH5DebugRestoreDefault,
      @NonNull Button btnDeviceInfoH5DebugSave, @NonNull Button btnLocalIceServer,
      @NonNull Button btnModifyServerhost, @NonNull Button btnTestCallQuantity,
      @NonNull Button btnUseTesthost, @NonNull Button btnVideoSolution,
      @NonNull CheckBox cbPersistentServerPreferred, @NonNull ComposeView composeView,
      @NonNull EditText et5plusTitle, @NonNull EditText et5plusUrl,
      @NonNull EditText etCallBatchTestDuration, @NonNull EditText etCallBatchTestFilter,
      @NonNull EditText etCallBatchTestStopInterval, @NonNull EditText etCurrentServerhost,
      @NonNull EditText etDeviceInfoH5DebugOrigin, @NonNull EditText etNewServerhost,
      @NonNull LinearLayout layoutDeviceInfoH5DebugConfig, @NonNull TextView tv5plusDebug,
      @NonNull TextView tvDeviceInfoH5DebugHint, @NonNull TextView tvDeviceInfoH5DebugOrigin,
      @NonNull TextView tvServerHostname, @NonNull Button updateTestVersion) {
    this.rootView = rootView;
    this.btn5plusDebug = btn5plusDebug;
    this.btnCallBatchTest = btnCallBatchTest;
    this.btnCallBatchTestStop = btnCallBatchTestStop;
    this.btnCallMute0 = btnCallMute0;
    this.btnCallMute1 = btnCallMute1;
    this.btnChannelList = btnChannelList;
    this.btnClearData = btnClearData;
    this.btnDeviceInfoH5DebugRestoreDefault = btnDeviceInfoH5DebugRestoreDefault;
    this.btnDeviceInfoH5DebugSave = btnDeviceInfoH5DebugSave;
    this.btnLocalIceServer = btnLocalIceServer;
    this.btnModifyServerhost = btnModifyServerhost;
    this.btnTestCallQuantity = btnTestCallQuantity;
    this.btnUseTesthost = btnUseTesthost;
    this.btnVideoSolution = btnVideoSolution;
    this.cbPersistentServerPreferred = cbPersistentServerPreferred;
    this.composeView = composeView;
    this.et5plusTitle = et5plusTitle;
    this.et5plusUrl = et5plusUrl;
    this.etCallBatchTestDuration = etCallBatchTestDuration;
    this.etCallBatchTestFilter = etCallBatchTestFilter;
    this.etCallBatchTestStopInterval = etCallBatchTestStopInterval;
    this.etCurrentServerhost = etCurrentServerhost;
    this.etDeviceInfoH5DebugOrigin = etDeviceInfoH5DebugOrigin;
    this.etNewServerhost = etNewServerhost;
    this.layoutDeviceInfoH5DebugConfig = layoutDeviceInfoH5DebugConfig;
    this.tv5plusDebug = tv5plusDebug;
    this.tvDeviceInfoH5DebugHint = tvDeviceInfoH5DebugHint;
    this.tvDeviceInfoH5DebugOrigin = tvDeviceInfoH5DebugOrigin;
    this.tvServerHostname = tvServerHostname;
    this.updateTestVersion = updateTestVersion;
  }

  /**
   * Returns the very object passed to bind, so adding it to a container or changing its children
   * acts on the live tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no parent to build layout
   * parameters from and the result is left detached; the caller decides where to add getRoot.
   */
  @NonNull
  public static FragmentPhoneDebugModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent so the root gets layout parameters that suit that parent. When
   * attachToParent is false, the parent is used only for those parameters. attachToParent may be
   * true only with a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static FragmentPhoneDebugModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here makes inflate return the new layout's root rather than the parent, and bind
    // needs that root as its argument.
    View root = inflater.inflate(R.layout.fragment_phone_debug_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated and throws NullPointerException instead of returning
   * null when a required id is absent, so callers never see a partly filled binding.
   */
  @NonNull
  public static FragmentPhoneDebugModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block lets every failed lookup jump to one error path after it; control leaves
    // the block only by return or by break.
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing only the first in the
      // sequence is named. For example, if btn_call_mute0 and tv_server_hostname are both absent,
      // the break happens at the fifth lookup and id still holds btn_call_mute0.
      id = R.id.btn_5plus_debug;
      // findChildViewById searches the views under rootView and returns its result as the type the
      // variable declares. If the view with this id is of another class, the assignment throws
      // ClassCastException instead of taking the missing-view path.
      Button btn5plusDebug = ViewBindings.findChildViewById(rootView, id);
      if (btn5plusDebug == null) {
        break missingId;
      }

      id = R.id.btn_call_batch_test;
      Button btnCallBatchTest = ViewBindings.findChildViewById(rootView, id);
      if (btnCallBatchTest == null) {
        break missingId;
      }

      id = R.id.btn_call_batch_test_stop;
      Button btnCallBatchTestStop = ViewBindings.findChildViewById(rootView, id);
      if (btnCallBatchTestStop == null) {
        break missingId;
      }

      id = R.id.btn_call_mute0;
      Button btnCallMute0 = ViewBindings.findChildViewById(rootView, id);
      if (btnCallMute0 == null) {
        break missingId;
      }

      id = R.id.btn_call_mute1;
      Button btnCallMute1 = ViewBindings.findChildViewById(rootView, id);
      if (btnCallMute1 == null) {
        break missingId;
      }

      id = R.id.btn_channel_list;
      Button btnChannelList = ViewBindings.findChildViewById(rootView, id);
      if (btnChannelList == null) {
        break missingId;
      }

      id = R.id.btn_clear_data;
      Button btnClearData = ViewBindings.findChildViewById(rootView, id);
      if (btnClearData == null) {
        break missingId;
      }

      id = R.id.btn_device_info_h5_debug_restore_default;
      Button btnDeviceInfoH5DebugRestoreDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceInfoH5DebugRestoreDefault == null) {
        break missingId;
      }

      id = R.id.btn_device_info_h5_debug_save;
      Button btnDeviceInfoH5DebugSave = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceInfoH5DebugSave == null) {
        break missingId;
      }

      id = R.id.btn_local_ice_server;
      Button btnLocalIceServer = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalIceServer == null) {
        break missingId;
      }

      id = R.id.btn_modify_serverhost;
      Button btnModifyServerhost = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyServerhost == null) {
        break missingId;
      }

      id = R.id.btn_test_call_quantity;
      Button btnTestCallQuantity = ViewBindings.findChildViewById(rootView, id);
      if (btnTestCallQuantity == null) {
        break missingId;
      }

      id = R.id.btn_use_testhost;
      Button btnUseTesthost = ViewBindings.findChildViewById(rootView, id);
      if (btnUseTesthost == null) {
        break missingId;
      }

      id = R.id.btn_video_solution;
      Button btnVideoSolution = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoSolution == null) {
        break missingId;
      }

      id = R.id.cb_persistent_server_preferred;
      CheckBox cbPersistentServerPreferred = ViewBindings.findChildViewById(rootView, id);
      if (cbPersistentServerPreferred == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.et_5plus_title;
      EditText et5plusTitle = ViewBindings.findChildViewById(rootView, id);
      if (et5plusTitle == null) {
        break missingId;
      }

      id = R.id.et_5plus_url;
      EditText et5plusUrl = ViewBindings.findChildViewById(rootView, id);
      if (et5plusUrl == null) {
        break missingId;
      }

      id = R.id.et_call_batch_test_duration;
      EditText etCallBatchTestDuration = ViewBindings.findChildViewById(rootView, id);
      if (etCallBatchTestDuration == null) {
        break missingId;
      }

      id = R.id.et_call_batch_test_filter;
      EditText etCallBatchTestFilter = ViewBindings.findChildViewById(rootView, id);
      if (etCallBatchTestFilter == null) {
        break missingId;
      }

      id = R.id.et_call_batch_test_stop_interval;
      EditText etCallBatchTestStopInterval = ViewBindings.findChildViewById(rootView, id);
      if (etCallBatchTestStopInterval == null) {
        break missingId;
      }

      id = R.id.et_current_serverhost;
      EditText etCurrentServerhost = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentServerhost == null) {
        break missingId;
      }

      id = R.id.et_device_info_h5_debug_origin;
      EditText etDeviceInfoH5DebugOrigin = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceInfoH5DebugOrigin == null) {
        break missingId;
      }

      id = R.id.et_new_serverhost;
      EditText etNewServerhost = ViewBindings.findChildViewById(rootView, id);
      if (etNewServerhost == null) {
        break missingId;
      }

      // A container is looked up like any widget; if the element with this id becomes another
      // container class, this line throws ClassCastException.
      id = R.id.layout_device_info_h5_debug_config;
      LinearLayout layoutDeviceInfoH5DebugConfig = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceInfoH5DebugConfig == null) {
        break missingId;
      }

      id = R.id.tv_5plus_debug;
      TextView tv5plusDebug = ViewBindings.findChildViewById(rootView, id);
      if (tv5plusDebug == null) {
        break missingId;
      }

      id = R.id.tv_device_info_h5_debug_hint;
      TextView tvDeviceInfoH5DebugHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfoH5DebugHint == null) {
        break missingId;
      }

      id = R.id.tv_device_info_h5_debug_origin;
      TextView tvDeviceInfoH5DebugOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfoH5DebugOrigin == null) {
        break missingId;
      }

      id = R.id.tv_server_hostname;
      TextView tvServerHostname = ViewBindings.findChildViewById(rootView, id);
      if (tvServerHostname == null) {
        break missingId;
      }

      // Last lookup; passing its check means every id was found, so the return below needs no
      // further null checks.
      id = R.id.update_test_version;
      Button updateTestVersion = ViewBindings.findChildViewById(rootView, id);
      if (updateTestVersion == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups, so a root of another class
      // with every id present throws ClassCastException rather than the missing-view error.
      return new FragmentPhoneDebugModeBinding((LinearLayout) rootView, btn5plusDebug,
          btnCallBatchTest, btnCallBatchTestStop, btnCallMute0, btnCallMute1, btnChannelList,
          btnClearData, btnDeviceInfoH5DebugRestoreDefault, btnDeviceInfoH5DebugSave,
          btnLocalIceServer, btnModifyServerhost, btnTestCallQuantity, btnUseTesthost,
          btnVideoSolution, cbPersistentServerPreferred, composeView, et5plusTitle, et5plusUrl,
          etCallBatchTestDuration, etCallBatchTestFilter, etCallBatchTestStopInterval,
          etCurrentServerhost, etDeviceInfoH5DebugOrigin, etNewServerhost,
          layoutDeviceInfoH5DebugConfig, tv5plusDebug, tvDeviceInfoH5DebugHint,
          tvDeviceInfoH5DebugOrigin, tvServerHostname, updateTestVersion);
    }
    // Reached only through a break, while id holds the first missing id; getResourceName turns it
    // into the package:type/entry form, such as one ending in id/btn_clear_data, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException even though nothing was dereferenced,
    // so code handling this case has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
