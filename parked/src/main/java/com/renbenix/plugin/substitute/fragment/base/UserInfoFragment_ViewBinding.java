/*
 * Binds the user info screen's views and click handlers onto a UserInfoFragment after the parent
 * binding has run, and releases them again in unbind. The constructor looks up the photo image and
 * the name text, then attaches debouncing click listeners: three row views forward to clickItem
 * with the clicked view, and the exit button calls exit. Each view given a listener is kept in a
 * field so that unbind can detach it, and unbind clears this level's state before calling the
 * parent's.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class UserInfoFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind, where a null value marks the bindings as already
   * cleared, so a second unbind throws.
   */
  private UserInfoFragment target;

  /**
   * Held only so that unbind can remove the listener set on each of these views.
   */
  private View view1469;
  private View view1483;
  private View view1475;
  private View view1456;

  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.tv_user_photo, "field 'mUserPhoto'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    // All three rows share clickItem, which receives the clicked view and so can tell the rows
    // apart by its id.
    view = Utils.findRequiredView(source, R.id.rl_modify_photo, "method 'clickItem'");
    view1469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_name, "method 'clickItem'");
    view1483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'clickItem'");
    view1475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'exit'");
    view1456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserPhoto = null;
    target.mUserName = null;

    view1469.setOnClickListener(null);
    view1469 = null;
    view1483.setOnClickListener(null);
    view1483 = null;
    view1475.setOnClickListener(null);
    view1475 = null;
    view1456.setOnClickListener(null);
    view1456 = null;

    super.unbind();
  }
}
