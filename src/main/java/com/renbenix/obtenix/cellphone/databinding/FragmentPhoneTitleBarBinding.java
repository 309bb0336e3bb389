/*
 * Binds the fragment_phone_title_bar layout, whose root must be a RelativeLayout, to typed fields.
 * The inflate overloads build the tree and hand its root to bind. bind casts the root, looks up
 * each child id in order and throws if one is absent, so an instance exists only when every view
 * was found.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentPhoneTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as rootView; it is public, while getRoot is the only way to
   * reach the private field.
   */
  @NonNull
  public final RelativeLayout appTitleBar;

  @NonNull
  public final ImageView ivTitleBarBack;

  @NonNull
  public final ImageView ivTitleBarMore;

  @NonNull
  public final LinearLayout llMore;

  /**
   * Held as a plain View, so the layout may use any view class for this id without breaking the
   * lookup.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvTitleBarMore;

  @NonNull
  public final TextView tvTitleBarTitle;

  private FragmentPhoneTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout appTitleBar, @NonNull ImageView ivTitleBarBack,
      @NonNull ImageView ivTitleBarMore, @NonNull LinearLayout llMore, @NonNull View statusBar,
      @NonNull TextView tvTitleBarMore, @NonNull TextView tvTitleBarTitle) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.ivTitleBarBack = ivTitleBarBack;
    this.ivTitleBarMore = ivTitleBarMore;
    this.llMore = llMore;
    this.statusBar = statusBar;
    this.tvTitleBarMore = tvTitleBarMore;
    this.tvTitleBarTitle = tvTitleBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the new root, which bind expects.
    // Attaching, when requested, is done by addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_phone_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneTitleBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Unlike in the debug-mode binding, the root cast comes before any lookup, so a root that is
      // not a RelativeLayout throws ClassCastException even when child ids are also missing.
      RelativeLayout appTitleBar = (RelativeLayout) rootView;

      id = R.id.iv_title_bar_back;
      ImageView ivTitleBarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarBack == null) {
        break missingId;
      }

      id = R.id.iv_title_bar_more;
      ImageView ivTitleBarMore = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarMore == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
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

      return new FragmentPhoneTitleBarBinding((RelativeLayout) rootView, appTitleBar, ivTitleBarBack,
          ivTitleBarMore, llMore, statusBar, tvTitleBarMore, tvTitleBarTitle);
    }
    // id still holds the value from the failed lookup, for example R.id.ll_more when the third
    // lookup returns null, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
