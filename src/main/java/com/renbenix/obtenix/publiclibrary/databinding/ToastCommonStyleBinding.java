/*
 * Binds the toast_common_style layout: a RelativeLayout root with one TextView found by
 * toast_text. inflate inflates the layout and passes the root to bind, which alone calls the
 * private constructor. If toast_text is missing, bind throws a NullPointerException naming it.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.publiclibrary.R;

/**
 * 此类由 ViewBinding 工具生成。不要修改。
 */
public final class ToastCommonStyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Never null, because the holder is built only after the toast_text lookup succeeds.
   */
  @NonNull
  public final TextView toastText;

  private ToastCommonStyleBinding(@NonNull RelativeLayout rootView, @NonNull TextView toastText) {
    this.rootView = rootView;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCommonStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCommonStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the parent only contributes layout params. Adding the view is left to
    // the explicit addView.
    View root = inflater.inflate(R.layout.toast_common_style, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCommonStyleBinding bind(@NonNull View rootView) {
    // id holds toast_text by the time the block can break, so the exception message always names
    // that ID.
    int id;
    missingId: {
      id = R.id.toast_text;
      // A view with this ID that is not a TextView throws ClassCastException on this assignment.
      TextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a root that is not a RelativeLayout
      // fails here.
      return new ToastCommonStyleBinding((RelativeLayout) rootView, toastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
