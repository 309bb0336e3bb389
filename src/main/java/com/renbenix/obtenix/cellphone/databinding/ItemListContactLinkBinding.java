/*
 * Binds the contact-link row layout. The inflate overloads inflate it and pass the result to bind,
 * which looks up three child views by id, reuses the root as llAllView, and throws naming the
 * first id it cannot find. A returned binding therefore has every field set, and its final fields
 * fix the views it refers to.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemListContactLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RelativeLayout here, whereas the contact-card binding types its imageContainer as
   * ConstraintLayout.
   */
  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivContact;

  /**
   * Filled from the root view itself rather than by id, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout llAllView;

  @NonNull
  public final ConstraintLayout llLayout;

  private ItemListContactLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout imageContainer, @NonNull ImageView ivClose,
      @NonNull ImageView ivContact, @NonNull ConstraintLayout llAllView,
      @NonNull ConstraintLayout llLayout) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.ivClose = ivClose;
    this.ivContact = ivContact;
    this.llAllView = llAllView;
    this.llLayout = llLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListContactLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListContactLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true, parent must be non-null, because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.item_list_contact_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListContactLinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order imageContainer, iv_close, iv_contact, ll_layout; the first null
    // breaks out here with id naming that view.
    missingId: {
      id = R.id.imageContainer;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      // The cast replaces a lookup and needs no null check; a root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      ConstraintLayout llAllView = (ConstraintLayout) rootView;

      id = R.id.ll_layout;
      ConstraintLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      return new ItemListContactLinkBinding((ConstraintLayout) rootView, imageContainer, ivClose,
          ivContact, llAllView, llLayout);
    }
    // For example, if iv_close is absent, id still holds R.id.iv_close when control arrives here,
    // so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
