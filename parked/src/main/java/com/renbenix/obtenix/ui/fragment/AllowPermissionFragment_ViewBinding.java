/*
 * Binds the permission-settings screen to its fragment. After the base class binds the title bar,
 * the constructor looks up seven required rows and stores one of them in the fragment's
 * mBackstagePopup field. Each row gets a debounced click listener that calls one fragment method.
 * The rows are kept here so unbind can detach their listeners, clear the fragment's field and then
 * let the base class release its own bindings; a second unbind throws.
 */
package com.renbenix.obtenix.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;

public class AllowPermissionFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
  private AllowPermissionFragment target;

  private View mBackstagePopupView;
  private View oneKeyPermissionView;
  private View ignoringBatteryView;
  private View backstageGuideView;
  private View autoStartView;
  private View otherPermissionView;
  private View notificationView;

  public AllowPermissionFragment_ViewBinding(AllowPermissionFragment target, View source) {
    // The base title-bar bindings are made first, so they exist before this class adds its own.
    super(target, source);
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted text names the field and
    // method in that error. This row is both stored in the fragment and clickable.
    view = Utils.findRequiredView(source, R.id.rl_backstage_popup, "field 'mBackstagePopup' and method 'backstagePopup'");
    target.mBackstagePopup = view;
    mBackstagePopupView = view;
    // The debouncing listener drops further taps until the main thread has run its queued
    // re-enable, so a quick double tap calls backstagePopup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backstagePopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_one_key_permission, "method 'oneKeyPermission'");
    oneKeyPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oneKeyPermission();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ignoring_battery, "method 'ignoringBattery'");
    ignoringBatteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ignoringBattery();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_backstage_guide, "method 'backstageGuide'");
    backstageGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backstageGuide();
      }
    });
    // The auto-start row calls keepAlive, and the notification row further down calls
    // goAppSettingPager; this binding sets that mapping, not the ids.
    view = Utils.findRequiredView(source, R.id.rl_auto_start, "method 'keepAlive'");
    autoStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keepAlive();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other_permission, "method 'grantOtherPermission'");
    otherPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grantOtherPermission();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notification, "method 'goAppSettingPager'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAppSettingPager();
      }
    });
  }

  @Override
  public void unbind() {
    AllowPermissionFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackstagePopup = null;

    mBackstagePopupView.setOnClickListener(null);
    mBackstagePopupView = null;
    oneKeyPermissionView.setOnClickListener(null);
    oneKeyPermissionView = null;
    ignoringBatteryView.setOnClickListener(null);
    ignoringBatteryView = null;
    backstageGuideView.setOnClickListener(null);
    backstageGuideView = null;
    autoStartView.setOnClickListener(null);
    autoStartView = null;
    otherPermissionView.setOnClickListener(null);
    otherPermissionView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;

    // The base class is unbound last, after this class has cleared its own references.
    super.unbind();
  }
}
