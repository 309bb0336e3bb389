/*
 * Binds the toast_phone_style layout: a RelativeLayout root with one TextView found by toast_text.
 * inflate inflates the layout and passes the root to bind, which builds the holder through the
 * private constructor. A missing toast_text makes bind throw a NullPointerException naming that
 * resource.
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
public final class ToastPhoneStyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Final and never null, because the constructor runs only after the lookup returns a view.
   */
  @NonNull
  public final TextView toastText;

  private ToastPhoneStyleBinding(@NonNull RelativeLayout rootView, @NonNull TextView toastText) {
    this.rootView = rootView;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastPhoneStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastPhoneStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the parent only supplies layout params. The explicit addView attaches
    // the view when asked.
    View root = inflater.inflate(R.layout.toast_phone_style, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastPhoneStyleBinding bind(@NonNull View rootView) {
    // id is set to toast_text before the lookup, so the message after a break names that ID.
    int id;
    missingId: {
      id = R.id.toast_text;
      // The result is cast to TextView on assignment, so a view with this ID of another class
      // throws ClassCastException.
      TextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      // The root cast runs after the child is found, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ToastPhoneStyleBinding((RelativeLayout) rootView, toastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
