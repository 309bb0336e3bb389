/*
 * Gives typed access to the views of one layout: two RelativeLayout areas named for landscape and
 * portrait, each paired with an ImageView, plus back, confirm and title controls. inflate builds
 * the tree from the layout resource and hands it to bind, which callers may also use directly on a
 * tree that already exists. bind looks up the eight children in a fixed order and throws a
 * NullPointerException with the name of the first one missing. Because of that check, a returned
 * binding never holds a null field.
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

public final class FragmentScreenSetBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind only casts it after every child lookup succeeds.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivScreenLandscape;

  @NonNull
  public final ImageView ivScreenPortrait;

  @NonNull
  public final RelativeLayout rlScreenLandscape;

  @NonNull
  public final RelativeLayout rlScreenPortrait;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvScreenSetTitle;

  /**
   * Reached only from bind with all nine references already checked for null.
   */
  private FragmentScreenSetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivScreenLandscape, @NonNull ImageView ivScreenPortrait,
      @NonNull RelativeLayout rlScreenLandscape, @NonNull RelativeLayout rlScreenPortrait,
      @NonNull TextView tvBack, @NonNull TextView tvOk, @NonNull TextView tvScreenSetTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivScreenLandscape = ivScreenLandscape;
    this.ivScreenPortrait = ivScreenPortrait;
    this.rlScreenLandscape = rlScreenLandscape;
    this.rlScreenPortrait = rlScreenPortrait;
    this.tvBack = tvBack;
    this.tvOk = tvOk;
    this.tvScreenSetTitle = tvScreenSetTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScreenSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied until the caller places it
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScreenSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout parameters; the inflater never attaches,
    // and the explicit addView below does, which throws if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_screen_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScreenSetBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run in this order and stop at the first null; if both tv_ok and tv_back are absent,
    // the message names tv_back because it is checked first.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_screen_landscape;
      ImageView ivScreenLandscape = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenLandscape == null) {
        break missingId;
      }

      id = R.id.iv_screen_portrait;
      ImageView ivScreenPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenPortrait == null) {
        break missingId;
      }

      id = R.id.rl_screen_landscape;
      RelativeLayout rlScreenLandscape = ViewBindings.findChildViewById(rootView, id);
      if (rlScreenLandscape == null) {
        break missingId;
      }

      id = R.id.rl_screen_portrait;
      RelativeLayout rlScreenPortrait = ViewBindings.findChildViewById(rootView, id);
      if (rlScreenPortrait == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_screen_set_title;
      TextView tvScreenSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenSetTitle == null) {
        break missingId;
      }

      // Every child was found; the cast then requires a RelativeLayout root and throws
      // ClassCastException for any other root type.
      return new FragmentScreenSetBinding((RelativeLayout) rootView, ivBack, ivScreenLandscape,
          ivScreenPortrait, rlScreenLandscape, rlScreenPortrait, tvBack, tvOk, tvScreenSetTitle);
    }
    // Builds the message from the resource name of the ID held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
