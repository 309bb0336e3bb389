/*
 * Binds the item_list_no_friend_to_add layout, whose root is a ConstraintLayout, to typed fields
 * for its contact image, its add-friend LinearLayout and an inner RelativeLayout. inflate creates
 * the tree and hands it to bind. bind checks each required child in a fixed order and either
 * builds the binding or throws, naming the first absent id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemListNoFriendToAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final LinearLayout llAddFriend;

  /**
   * Same object as rootView, made public under this name.
   */
  @NonNull
  public final ConstraintLayout llAllView;

  @NonNull
  public final RelativeLayout llLayout;

  private ItemListNoFriendToAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivContact, @NonNull LinearLayout llAddFriend,
      @NonNull ConstraintLayout llAllView, @NonNull RelativeLayout llLayout) {
    this.rootView = rootView;
    this.ivContact = ivContact;
    this.llAddFriend = llAddFriend;
    this.llAllView = llAllView;
    this.llLayout = llLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListNoFriendToAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListNoFriendToAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated layout rather than the parent; the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.item_list_no_friend_to_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListNoFriendToAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.ll_add_friend;
      LinearLayout llAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (llAddFriend == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so a root that is not a ConstraintLayout fails
      // here with ClassCastException, before ll_layout is checked.
      ConstraintLayout llAllView = (ConstraintLayout) rootView;

      id = R.id.ll_layout;
      RelativeLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      // The root is cast again for the private field; it is the same view as llAllView.
      return new ItemListNoFriendToAddBinding((ConstraintLayout) rootView, ivContact, llAddFriend,
          llAllView, llLayout);
    }
    // id still holds the last value assigned, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
