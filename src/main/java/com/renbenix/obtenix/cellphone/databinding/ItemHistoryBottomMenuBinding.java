/*
 * Gives typed access to the item_history_bottom_menu layout: a RelativeLayout root with two
 * images, two nested RelativeLayouts and two text views. The inflate overloads create the tree
 * from the layout and then delegate to bind. bind resolves all six children by ID in field order
 * before calling the private constructor, so every field in a returned instance refers to a found
 * view. getRoot returns the same RelativeLayout that was passed to bind.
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

public final class ItemHistoryBottomMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLockBadge;

  @NonNull
  public final ImageView ivMenuIcon;

  @NonNull
  public final RelativeLayout rlMenuIconArea;

  @NonNull
  public final RelativeLayout rlMenuIconGroup;

  @NonNull
  public final TextView tvLockStatus;

  @NonNull
  public final TextView tvMenuText;

  private ItemHistoryBottomMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLockBadge, @NonNull ImageView ivMenuIcon,
      @NonNull RelativeLayout rlMenuIconArea, @NonNull RelativeLayout rlMenuIconGroup,
      @NonNull TextView tvLockStatus, @NonNull TextView tvMenuText) {
    this.rootView = rootView;
    this.ivLockBadge = ivLockBadge;
    this.ivMenuIcon = ivMenuIcon;
    this.rlMenuIconArea = rlMenuIconArea;
    this.rlMenuIconGroup = rlMenuIconGroup;
    this.tvLockStatus = tvLockStatus;
    this.tvMenuText = tvMenuText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here because the inflater would otherwise return the parent, and
    // bind needs the layout's own root.
    View root = inflater.inflate(R.layout.item_history_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search. With six lookups, a missing rl_menu_icon_group stops
    // the block at the fourth step, and the message names that ID.
    missingId: {
      id = R.id.iv_lock_badge;
      ImageView ivLockBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivLockBadge == null) {
        break missingId;
      }

      id = R.id.iv_menu_icon;
      ImageView ivMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuIcon == null) {
        break missingId;
      }

      id = R.id.rl_menu_icon_area;
      // findChildViewById returns the view typed as the assigned variable, so a view with this ID
      // but of another class fails with ClassCastException.
      RelativeLayout rlMenuIconArea = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuIconArea == null) {
        break missingId;
      }

      id = R.id.rl_menu_icon_group;
      RelativeLayout rlMenuIconGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlMenuIconGroup == null) {
        break missingId;
      }

      id = R.id.tv_lock_status;
      TextView tvLockStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLockStatus == null) {
        break missingId;
      }

      id = R.id.tv_menu_text;
      TextView tvMenuText = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuText == null) {
        break missingId;
      }

      return new ItemHistoryBottomMenuBinding((RelativeLayout) rootView, ivLockBadge, ivMenuIcon,
          rlMenuIconArea, rlMenuIconGroup, tvLockStatus, tvMenuText);
    }
    // Reached only after a break; the numeric id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
