/*
 * Wraps the item_list_bottom_tip_line layout, a ConstraintLayout root with one image child.
 * inflate and bind both produce the holder. bind requires the iv_contact image to be present and
 * exposes the root twice, through getRoot and as llAllView.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemListBottomTipLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivContact;

  /**
   * Holds the root itself, cast in bind, not a separate child.
   */
  @NonNull
  public final ConstraintLayout llAllView;

  private ItemListBottomTipLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivContact, @NonNull ConstraintLayout llAllView) {
    this.rootView = rootView;
    this.ivContact = ivContact;
    this.llAllView = llAllView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBottomTipLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBottomTipLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that root is the ConstraintLayout bind casts; attaching
    // to parent is then a plain addView.
    View root = inflater.inflate(R.layout.item_list_bottom_tip_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBottomTipLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; the same cast is
      // repeated for rootView in the constructor call.
      ConstraintLayout llAllView = (ConstraintLayout) rootView;

      return new ItemListBottomTipLineBinding((ConstraintLayout) rootView, ivContact, llAllView);
    }
    // Only a missing iv_contact leads here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
