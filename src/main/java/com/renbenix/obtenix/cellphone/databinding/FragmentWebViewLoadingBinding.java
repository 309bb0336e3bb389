/*
 * Binds the fragment_web_view_loading layout, which is a single RelativeLayout with no required
 * children. inflate builds it and passes it to bind, which only checks for null and casts.
 * webViewLoading is the same object as the root.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentWebViewLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout webViewLoading;

  private FragmentWebViewLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout webViewLoading) {
    this.rootView = rootView;
    this.webViewLoading = webViewLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web_view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewLoadingBinding bind(@NonNull View rootView) {
    // With no child lookup, nothing else touches rootView, and casting null succeeds, so without
    // this check a null root would be stored in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout webViewLoading = (RelativeLayout) rootView;

    return new FragmentWebViewLoadingBinding((RelativeLayout) rootView, webViewLoading);
  }
}
