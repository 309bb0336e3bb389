/*
 * Binds the fragment_web_view_error layout, whose RelativeLayout root holds a reload LinearLayout.
 * inflate builds the tree and delegates to bind, which requires layout_reload among the root's
 * descendants and throws otherwise. webViewLoadError is not looked up: it is the root view itself,
 * so it and getRoot return the same object.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentWebViewErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutReload;

  @NonNull
  public final RelativeLayout webViewLoadError;

  private FragmentWebViewErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutReload, @NonNull RelativeLayout webViewLoadError) {
    this.rootView = rootView;
    this.layoutReload = layoutReload;
    this.webViewLoadError = webViewLoadError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, and attaching, if asked, is done by addView, so
    // bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_web_view_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_reload;
      LinearLayout layoutReload = ViewBindings.findChildViewById(rootView, id);
      if (layoutReload == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a RelativeLayout fails
      // here with ClassCastException.
      RelativeLayout webViewLoadError = (RelativeLayout) rootView;

      return new FragmentWebViewErrorBinding((RelativeLayout) rootView, layoutReload,
          webViewLoadError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
