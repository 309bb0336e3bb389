/*
 * Butter Knife binding for SubH5Fragment. The constructor fills its three overlay fields and wires
 * the reload click. unbind nulls those fields and detaches the listener, and a second unbind
 * throws.
 */
package com.renbenix.plugin.substitute.fragment.sub;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.fragment.BaseTitleBarFragment_ViewBinding;

public class SubH5Fragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private SubH5Fragment target;

  private View webviewOnclickView;

  public SubH5Fragment_ViewBinding(final SubH5Fragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if a view is missing from the layout or has another type.
    target.mWebViewStart = Utils.findRequiredViewAsType(source, R.id.web_started, "field 'mWebViewStart'", LinearLayout.class);
    target.mWebViewError = Utils.findRequiredViewAsType(source, R.id.webview_error, "field 'mWebViewError'", RelativeLayout.class);
    target.mWebViewLoading = Utils.findRequiredViewAsType(source, R.id.started_gif, "field 'mWebViewLoading'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.webview_onclick, "method 'reloadUrl'");
    webviewOnclickView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one tap triggers
    // one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadUrl();
      }
    });
  }

  @Override
  public void unbind() {
    SubH5Fragment target = this.target;
    // The target is nulled first, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewStart = null;
    target.mWebViewError = null;
    target.mWebViewLoading = null;

    webviewOnclickView.setOnClickListener(null);
    webviewOnclickView = null;

    super.unbind();
  }
}
