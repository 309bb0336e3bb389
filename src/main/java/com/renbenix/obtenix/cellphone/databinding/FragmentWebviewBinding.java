/*
 * Exposes the views of the fragment_webview layout: a LinearLayout root with a back icon and text,
 * a 'more' container and icon, a title, a status-bar spacer and a WebView. Callers get an instance
 * from inflate, which inflates and then calls bind, or from bind on an existing tree. bind
 * resolves seven children in a fixed order and stops at the first missing one, throwing with its
 * resource name. The constructor is reached only when all seven are found.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final TextView tvBack;

  /**
   * Typed as ImageView to match the view found under tv_more, so binding fails with
   * ClassCastException if the layout puts another type there.
   */
  @NonNull
  public final ImageView tvMore;

  @NonNull
  public final TextView tvWebviewTitle;

  @NonNull
  public final View vStatusBarSpace;

  @NonNull
  public final WebView webview;

  private FragmentWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llMore, @NonNull TextView tvBack, @NonNull ImageView tvMore,
      @NonNull TextView tvWebviewTitle, @NonNull View vStatusBarSpace, @NonNull WebView webview) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llMore = llMore;
    this.tvBack = tvBack;
    this.tvMore = tvMore;
    this.tvWebviewTitle = tvWebviewTitle;
    this.vStatusBarSpace = vStatusBarSpace;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Starts unset, and each step below overwrites it with the id about to be looked up, so its
    // value after the labeled block breaks is the first id not found.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_more;
      ImageView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_webview_title;
      TextView tvWebviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebviewTitle == null) {
        break missingId;
      }

      id = R.id.v_status_bar_space;
      // Declared as a plain View, so any view type under this id is accepted.
      View vStatusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (vStatusBarSpace == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root other than a LinearLayout throws
      // ClassCastException here even after every child was found.
      return new FragmentWebviewBinding((LinearLayout) rootView, ivBack, llMore, tvBack, tvMore,
          tvWebviewTitle, vStatusBarSpace, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
