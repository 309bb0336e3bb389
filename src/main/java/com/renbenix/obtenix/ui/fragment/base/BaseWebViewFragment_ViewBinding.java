/*
 * Binds BaseWebViewFragment's container, loading, error and WebView fields from the source view
 * after the superclass binds its own views. It routes debounced clicks on the reload layout to the
 * fragment's reloading method. unbind clears these fields and the listener before handing on to
 * the superclass.
 */
package com.renbenix.obtenix.ui.fragment.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.fragment.BaseTitleBarFragment_ViewBinding;

public class BaseWebViewFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private BaseWebViewFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View layoutReloadView;

  public BaseWebViewFragment_ViewBinding(final BaseWebViewFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'mLayout'", RelativeLayout.class);
    target.mWebLoading = Utils.findRequiredViewAsType(source, R.id.web_view_loading, "field 'mWebLoading'", RelativeLayout.class);
    target.mWebLoadError = Utils.findRequiredViewAsType(source, R.id.web_view_load_error, "field 'mWebLoadError'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.layout_reload, "method 'reloading'");
    layoutReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reloading();
      }
    });
  }

  @Override
  public void unbind() {
    BaseWebViewFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call before any field is
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mWebLoading = null;
    target.mWebLoadError = null;
    target.mWebView = null;

    layoutReloadView.setOnClickListener(null);
    layoutReloadView = null;

    super.unbind();
  }
}
