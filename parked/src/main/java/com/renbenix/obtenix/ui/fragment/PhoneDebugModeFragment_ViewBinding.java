/*
 * Wires PhoneDebugModeFragment's debug screen to its layout. The constructor finds four EditTexts,
 * a button and a checkbox in the source view and stores them in fragment fields, then attaches a
 * debouncing click listener to each of ten views, and each listener forwards to one fragment
 * method. unbind reverses this: it nulls the fragment fields, detaches all ten listeners, and lets
 * the superclass clear its own bindings last.
 */
package com.renbenix.obtenix.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;

/**
 * The title-bar views are bound by the superclass before this class binds its own.
 */
public class PhoneDebugModeFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PhoneDebugModeFragment target;

  /**
   * Held only so unbind can detach the listeners; two of these views are also stored in fragment
   * fields.
   */
  private View view5PlusDebugClick;
  private View viewPersistentServerClick;
  private View viewUseTestHost;
  private View viewModifyServerHost;
  private View viewLocalIceServer;
  private View viewCallMute0;
  private View viewCallMute1;
  private View viewUpdateTestVersion;
  private View viewTestCallQuantity;
  private View viewClearData;

  public PhoneDebugModeFragment_ViewBinding(final PhoneDebugModeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with an exception naming the field when the id is missing or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.etCurrentServerHost = Utils.findRequiredViewAsType(source, R.id.et_current_serverhost, "field 'etCurrentServerHost'", EditText.class);
    target.etNewServerHost = Utils.findRequiredViewAsType(source, R.id.et_new_serverhost, "field 'etNewServerHost'", EditText.class);
    target.et5PlusUrl = Utils.findRequiredViewAsType(source, R.id.et_5plus_url, "field 'et5PlusUrl'", EditText.class);
    target.et5PlusTitle = Utils.findRequiredViewAsType(source, R.id.et_5plus_title, "field 'et5PlusTitle'", EditText.class);
    // Found first as a plain View and then cast, so the same view fills the field and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_5plus_debug, "field 'btn5PlusDebug' and method 'open5PlusDebug'");
    target.btn5PlusDebug = Utils.castView(view, R.id.btn_5plus_debug, "field 'btn5PlusDebug'", Button.class);
    view5PlusDebugClick = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.open5PlusDebug();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_persistent_server_preferred, "field 'cbPersistentServerPreferred' and method 'changePersistentServerPreferredConfig'");
    target.cbPersistentServerPreferred = Utils.castView(view, R.id.cb_persistent_server_preferred, "field 'cbPersistentServerPreferred'", CheckBox.class);
    viewPersistentServerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePersistentServerPreferredConfig();
      }
    });
    // This button is bound by method only, so the fragment gets no field for it; the remaining
    // buttons follow the same pattern.
    view = Utils.findRequiredView(source, R.id.btn_use_testhost, "method 'useTestHost'");
    viewUseTestHost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.useTestHost();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify_serverhost, "method 'modifyServerHost'");
    viewModifyServerHost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyServerHost();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_local_ice_server, "method 'openLocalConfigIceServer'");
    viewLocalIceServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openLocalConfigIceServer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_mute0, "method 'callMute0'");
    viewCallMute0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callMute0();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_mute1, "method 'callMute1'");
    viewCallMute1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callMute1();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_test_version, "method 'updateTestVersion'");
    viewUpdateTestVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateTestVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test_call_quantity, "method 'testCallQuantity'");
    viewTestCallQuantity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testCallQuantity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_data, "method 'clearData'");
    viewClearData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearData();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneDebugModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind call fails fast.
    this.target = null;

    target.etCurrentServerHost = null;
    target.etNewServerHost = null;
    target.et5PlusUrl = null;
    target.et5PlusTitle = null;
    target.btn5PlusDebug = null;
    target.cbPersistentServerPreferred = null;

    // Detaching each listener stops the views from calling into the fragment after unbind.
    view5PlusDebugClick.setOnClickListener(null);
    view5PlusDebugClick = null;
    viewPersistentServerClick.setOnClickListener(null);
    viewPersistentServerClick = null;
    viewUseTestHost.setOnClickListener(null);
    viewUseTestHost = null;
    viewModifyServerHost.setOnClickListener(null);
    viewModifyServerHost = null;
    viewLocalIceServer.setOnClickListener(null);
    viewLocalIceServer = null;
    viewCallMute0.setOnClickListener(null);
    viewCallMute0 = null;
    viewCallMute1.setOnClickListener(null);
    viewCallMute1 = null;
    viewUpdateTestVersion.setOnClickListener(null);
    viewUpdateTestVersion = null;
    viewTestCallQuantity.setOnClickListener(null);
    viewTestCallQuantity = null;
    viewClearData.setOnClickListener(null);
    viewClearData = null;

    // The superclass clears its bindings only after this class has cleared its own.
    super.unbind();
  }
}
