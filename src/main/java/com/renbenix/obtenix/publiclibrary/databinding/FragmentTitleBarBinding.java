/*
 * Binds the fragment_title_bar layout, whose RelativeLayout root is exposed both as rootView and
 * as appTitleBar. bind casts the root first and then looks up two ImageViews and two TextViews
 * inside it, in a fixed order. Both inflate overloads inflate the layout and then call bind. The
 * first missing child stops binding with a NullPointerException naming its resource.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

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

import com.renbenix.obtenix.publiclibrary.R;

/**
 * 此类由 ViewBinding 工具生成。不要修改。
 */
public final class FragmentTitleBarBinding implements ViewBinding {
  /**
   * The View passed to bind, cast to RelativeLayout. It is the same object as appTitleBar.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by ID like the other fields. bind assigns the cast root here, so appTitleBar ==
   * getRoot() always holds.
   */
  @NonNull
  public final RelativeLayout appTitleBar;

  /**
   * This field and the other child fields are set once and are never null, because bind builds the
   * holder only after all four lookups succeed.
   */
  @NonNull
  public final ImageView ivTitleBarBack;

  @NonNull
  public final ImageView ivTitleBarMore;

  @NonNull
  public final TextView tvTitleBarMore;

  @NonNull
  public final TextView tvTitleBarTitle;

  /**
   * Private and used only by bind. rootView and appTitleBar receive the same reference.
   */
  private FragmentTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout appTitleBar, @NonNull ImageView ivTitleBarBack,
      @NonNull ImageView ivTitleBarMore, @NonNull TextView tvTitleBarMore,
      @NonNull TextView tvTitleBarTitle) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.ivTitleBarBack = ivTitleBarBack;
    this.ivTitleBarMore = ivTitleBarMore;
    this.tvTitleBarMore = tvTitleBarMore;
    this.tvTitleBarTitle = tvTitleBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attach is false, so attaching is left to addView
    // below.
    View root = inflater.inflate(R.layout.fragment_title_bar, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTitleBarBinding bind(@NonNull View rootView) {
    // the root layout itself is the title bar
    RelativeLayout appTitleBar = (RelativeLayout) rootView;

    // Unlike the other lookups, the root cast above runs before the block, so a root of the wrong
    // type throws ClassCastException before any child is searched.
    int id;
    missingId: {
      // id is written before each lookup, so after a break it holds the failing ID. If
      // iv_title_bar_more and tv_title_bar_title were both absent, the first would be reported.
      id = R.id.iv_title_bar_back;
      // The result is cast to ImageView on assignment, so a view with this ID of another class
      // throws ClassCastException.
      ImageView ivTitleBarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarBack == null) {
        break missingId;
      }

      id = R.id.iv_title_bar_more;
      ImageView ivTitleBarMore = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarMore == null) {
        break missingId;
      }

      id = R.id.tv_title_bar_more;
      TextView tvTitleBarMore = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarMore == null) {
        break missingId;
      }

      id = R.id.tv_title_bar_title;
      TextView tvTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarTitle == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object, so this cast cannot fail once the
      // first one has passed.
      return new FragmentTitleBarBinding((RelativeLayout) rootView, appTitleBar, ivTitleBarBack,
          ivTitleBarMore, tvTitleBarMore, tvTitleBarTitle);
    }
    // Resolves the failing int ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
