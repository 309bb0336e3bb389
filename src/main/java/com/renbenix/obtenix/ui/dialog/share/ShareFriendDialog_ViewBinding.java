/*
 * Binds the share dialog's hint text field and links its share button to shareFriend. Unbind
 * clears the field, then the button's listener, and throws if called again.
 */
package com.renbenix.obtenix.ui.dialog.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class ShareFriendDialog_ViewBinding implements Unbinder {
  private ShareFriendDialog target;

  private View shareFriendView;

  public ShareFriendDialog_ViewBinding(ShareFriendDialog target, View source) {
    this.target = target;

    View view;
    target.mFirstStepHint = Utils.findRequiredViewAsType(source, R.id.tv_first_step_hint, "field 'mFirstStepHint'", TextView.class);
    // The button is bound only through its listener, not to a field, so the view is kept here for
    // unbind to reach.
    view = Utils.findRequiredView(source, R.id.share_friend_btn, "method 'shareFriend'");
    shareFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFriend();
      }
    });
  }

  @Override
  public void unbind() {
    ShareFriendDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstStepHint = null;

    // Removing the listener stops a later tap from calling a dialog this binding has released.
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
  }
}
