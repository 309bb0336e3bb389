/*
 * Binds the fragment_loading layout: a RelativeLayout root with one ImageView found by iv_loading.
 * inflate inflates the layout and calls bind, which is the only caller of the private constructor.
 * If iv_loading is absent, bind throws a NullPointerException naming that resource.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.publiclibrary.R;

/**
 * 此类由 ViewBinding 工具生成。不要修改。
 */
public final class FragmentLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Never null, because bind builds the holder only when the lookup returns a view.
   */
  @NonNull
  public final ImageView ivLoading;

  private FragmentLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLoading) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent only supplies layout params. The view is added only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    // In that case parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    // id holds the single looked-up ID, so the message after the break names iv_loading.
    int id;
    missingId: {
      id = R.id.iv_loading;
      // A view with this ID that is not an ImageView throws ClassCastException on this assignment.
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      // The root is cast after the lookup succeeds, so a root that is not a RelativeLayout fails
      // here.
      return new FragmentLoadingBinding((RelativeLayout) rootView, ivLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
