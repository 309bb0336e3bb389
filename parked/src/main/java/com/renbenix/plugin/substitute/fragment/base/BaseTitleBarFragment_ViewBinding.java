/*
 * Attaches a BaseTitleBarFragment to its view tree. The constructor finds the title text, more
 * icon, more text and back button by id and stores the first three in the fragment's fields. It
 * gives each of the three buttons a debounced click listener that calls clickMoreBtn,
 * clickMoreTextBtn or back. unbind reverses all of this and may be called only once.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class BaseTitleBarFragment_ViewBinding implements Unbinder {
  private BaseTitleBarFragment target;

  /**
   * Kept so that unbind can remove the listeners it attached.
   */
  private View moreButtonView;
  private View moreTextButtonView;
  private View backButtonView;

  @UiThread
  public BaseTitleBarFragment_ViewBinding(final BaseTitleBarFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findOptionalViewAsType(source, R.id.tv_title_bar_title, "field 'mTitle'", TextView.class);
    
    // The more icon may be absent from a layout; its listener is attached only when the view
    // exists, so such layouts still bind.
    View viewMoreBtn = source.findViewById(R.id.iv_title_bar_more);
    target.mMore = Utils.castView(viewMoreBtn, R.id.iv_title_bar_more, "field 'mMore'", ImageView.class);
    
    if (viewMoreBtn != null) {
      moreButtonView = viewMoreBtn;
      viewMoreBtn.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickMoreBtn();
        }
      });
    }
    
    View viewTextBtn = source.findViewById(R.id.tv_title_bar_more);
    target.mMoreText = Utils.castView(viewTextBtn, R.id.tv_title_bar_more, "field 'mMoreText'", TextView.class);
    
    if (viewTextBtn != null) {
      moreTextButtonView = viewTextBtn;
      viewTextBtn.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickMoreTextBtn();
        }
      });
    }

    // The back button is not stored in the fragment; it only gets a listener that calls back.
    View view = source.findViewById(R.id.iv_title_bar_back);
    if (view != null) {
      backButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTitleBarFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the views, so the fragment's setters
    // and onShow skip them afterwards.
    target.mTitle = null;
    target.mMore = null;
    target.mMoreText = null;

    if (moreButtonView != null) {
      moreButtonView.setOnClickListener(null);
      moreButtonView = null;
    }
    if (moreTextButtonView != null) {
      moreTextButtonView.setOnClickListener(null);
      moreTextButtonView = null;
    }

    if (backButtonView != null) {
      backButtonView.setOnClickListener(null);
      backButtonView = null;
    }
  }
}
