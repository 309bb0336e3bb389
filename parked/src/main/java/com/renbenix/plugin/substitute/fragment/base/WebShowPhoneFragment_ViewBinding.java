/*
 * Binds the page root view and the WebView of a WebShowPhoneFragment onto its fields after the
 * parent binding runs, and clears both fields in unbind before delegating to the parent. Because
 * target is nulled on the first unbind, a second call throws.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class WebShowPhoneFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
  private WebShowPhoneFragment target;

  public WebShowPhoneFragment_ViewBinding(WebShowPhoneFragment target, View source) {
    super(target, source);

    this.target = target;

    target.pageRootView = Utils.findRequiredView(source, R.id.pageRoot, "field 'pageRootView'");
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    WebShowPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageRootView = null;
    target.webview = null;

    super.unbind();
  }
}
