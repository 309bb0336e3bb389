/*
 * Inflates the fragment_h5 layout and keeps typed references to its RelativeLayout root and the
 * WebView with id webview_h5. Both inflate overloads hand the new view tree to bind. bind looks
 * the WebView up once and throws if it is absent, so a returned instance never holds a null view.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentH5Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView webviewH5;

  private FragmentH5Binding(@NonNull RelativeLayout rootView, @NonNull WebView webviewH5) {
    this.rootView = rootView;
    this.webviewH5 = webviewH5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params, while attachToRoot stays false
    // so attaching happens only through the explicit addView below; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentH5Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webview_h5;
      WebView webviewH5 = ViewBindings.findChildViewById(rootView, id);
      if (webviewH5 == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's RelativeLayout root; passing any other View
      // type throws ClassCastException here, after the WebView lookup has already succeeded.
      return new FragmentH5Binding((RelativeLayout) rootView, webviewH5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
