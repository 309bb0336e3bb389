/*
 * Links an optional back button in the title bar to the fragment's back method.
 */
package com.renbenix.obtenix.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.renbenix.obtenix.publiclibrary.R;

public class BaseTitleBarFragment_ViewBinding implements Unbinder {
  private BaseTitleBarFragment target;

  private View backView;

  public BaseTitleBarFragment_ViewBinding(final BaseTitleBarFragment target, View source) {
    this.target = target;

    View view;
    // Plain findViewById is used instead of a required lookup, so a layout without this id is
    // allowed and then gets no listener.
    view = source.findViewById(R.id.iv_title_bar_back);
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // backView stays null when the button was absent, so it is cleared only if it was bound.
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
