/*
 * Binds the fragment_phone_webview layout: a LinearLayout root holding a title bar and a WebView.
 * bind nests a FragmentPhoneTitleBarBinding for the title bar's subtree, so one call checks both
 * layouts.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentPhoneWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pageRoot;

  /**
   * A nested binding rather than a view; its getRoot is the view found under title_bar.
   */
  @NonNull
  public final FragmentPhoneTitleBarBinding titleBar;

  @NonNull
  public final WebView webview;

  private FragmentPhoneWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pageRoot, @NonNull FragmentPhoneTitleBarBinding titleBar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.pageRoot = pageRoot;
    this.titleBar = titleBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_phone_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // pageRoot is the root itself, cast before any lookup, so pageRoot and getRoot refer to the
      // same LinearLayout.
      LinearLayout pageRoot = (LinearLayout) rootView;

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind runs before the webview lookup and throws its own exceptions, so a view
      // missing inside the title bar is reported before a missing webview. The view with id
      // title_bar must be a RelativeLayout.
      FragmentPhoneTitleBarBinding binding_titleBar = FragmentPhoneTitleBarBinding.bind(titleBar);

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new FragmentPhoneWebviewBinding((LinearLayout) rootView, pageRoot, binding_titleBar,
          webview);
    }
    // Reached only for ids checked in this method; failures inside the nested title-bar bind throw
    // from there and never get here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
