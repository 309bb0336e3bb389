/*
 * Binds the fragment_base_timeout_button_dialog layout, whose root is a RelativeLayout, to three
 * TextViews. Each inflate overload inflates the layout and passes the root to bind. bind finds
 * bind_allow, bind_prevent and dialog_content in that order and builds the holder through the
 * private constructor. The first view it cannot find stops binding with a NullPointerException
 * naming that ID.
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
public final class FragmentBaseTimeoutButtonDialogBinding implements ViewBinding {
  /**
   * The root View given to bind, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set once and never null. This field and the other two TextView fields are only assigned after
   * all three lookups succeed.
   */
  @NonNull
  public final TextView bindAllow;

  @NonNull
  public final TextView bindPrevent;

  @NonNull
  public final TextView dialogContent;

  private FragmentBaseTimeoutButtonDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bindAllow, @NonNull TextView bindPrevent,
      @NonNull TextView dialogContent) {
    this.rootView = rootView;
    this.bindAllow = bindAllow;
    this.bindPrevent = bindPrevent;
    this.dialogContent = dialogContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseTimeoutButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseTimeoutButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params, because attach is false. Adding the view,
    // if it happens, is done by addView below.
    View root = inflater.inflate(R.layout.fragment_base_timeout_button_dialog, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseTimeoutButtonDialogBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the view that was not found. For
    // example, with bind_prevent missing, dialog_content is never looked up.
    int id;
    missingId: {
      id = R.id.bind_allow;
      TextView bindAllow = ViewBindings.findChildViewById(rootView, id);
      if (bindAllow == null) {
        break missingId;
      }

      id = R.id.bind_prevent;
      TextView bindPrevent = ViewBindings.findChildViewById(rootView, id);
      if (bindPrevent == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a non-RelativeLayout root throws
      // ClassCastException only once the children exist.
      return new FragmentBaseTimeoutButtonDialogBinding((RelativeLayout) rootView, bindAllow,
          bindPrevent, dialogContent);
    }
    // Converts the failing ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
