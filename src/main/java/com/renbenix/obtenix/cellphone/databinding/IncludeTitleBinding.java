/*
 * Binds the include_title layout, a RelativeLayout title bar, to two image views, a confirm text
 * view and a title text view. inflate creates the tree and forwards it to bind. bind searches the
 * root for each id in turn and either returns a binding with all four set or throws, naming the
 * first id not found. Because the fields are final and public, callers read the views directly and
 * cannot swap them.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class IncludeTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backLauncher;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvEnsure;

  @NonNull
  public final TextView tvTitle;

  private IncludeTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backLauncher,
      @NonNull ImageView ivBack, @NonNull TextView tvEnsure, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backLauncher = backLauncher;
    this.ivBack = ivBack;
    this.tvEnsure = tvEnsure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout params from the root element are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Manual attachment below requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run back_launcher, iv_back, tv_ensure, tv_title. The first null breaks to the throw
    // with id still set to that entry, so a layout lacking both iv_back and tv_title reports only
    // iv_back.
    missingId: {
      id = R.id.back_launcher;
      ImageView backLauncher = ViewBindings.findChildViewById(rootView, id);
      if (backLauncher == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_ensure;
      TextView tvEnsure = ViewBindings.findChildViewById(rootView, id);
      if (tvEnsure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. This cast is reached only after all four children are
      // found.
      return new IncludeTitleBinding((RelativeLayout) rootView, backLauncher, ivBack, tvEnsure,
          tvTitle);
    }
    // getResourceName converts the int back to a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
