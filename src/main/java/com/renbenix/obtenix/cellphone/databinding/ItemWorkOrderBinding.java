/*
 * Wraps one inflated item_work_order layout and exposes an ImageView and six TextViews as typed
 * final fields beside the LinearLayout root. Either inflate overload produces the root and passes
 * it to bind; bind can also be called on a view inflated elsewhere. bind resolves each child by id
 * in a fixed order and builds the binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemWorkOrderBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemOrderIcon;

  @NonNull
  public final TextView tvItemOrderCreateTime;

  @NonNull
  public final TextView tvItemOrderName;

  @NonNull
  public final TextView tvItemOrderPrice;

  @NonNull
  public final TextView tvItemOrderServiceCustomer;

  @NonNull
  public final TextView tvItemOrderState;

  @NonNull
  public final TextView tvItemServiceTime;

  /**
   * Called only from bind once all seven lookups succeeded, so every field is non-null.
   */
  private ItemWorkOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItemOrderIcon,
      @NonNull TextView tvItemOrderCreateTime, @NonNull TextView tvItemOrderName,
      @NonNull TextView tvItemOrderPrice, @NonNull TextView tvItemOrderServiceCustomer,
      @NonNull TextView tvItemOrderState, @NonNull TextView tvItemServiceTime) {
    this.rootView = rootView;
    this.ivItemOrderIcon = ivItemOrderIcon;
    this.tvItemOrderCreateTime = tvItemOrderCreateTime;
    this.tvItemOrderName = tvItemOrderName;
    this.tvItemOrderPrice = tvItemOrderPrice;
    this.tvItemOrderServiceCustomer = tvItemOrderServiceCustomer;
    this.tvItemOrderState = tvItemOrderState;
    this.tvItemServiceTime = tvItemServiceTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means no layout params are produced from the root's layout_ attributes; the caller
   * must supply them when adding the view.
   */
  @NonNull
  public static ItemWorkOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root instead of the parent; the parent is passed only
    // so layout params can be built.
    View root = inflater.inflate(R.layout.item_work_order, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkOrderBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks here to the throw, with id still holding the id that was not found.
    missingId: {
      // The order of these checks decides the report: with iv_item_order_icon and
      // tv_item_service_time both absent, the message names iv_item_order_icon.
      id = R.id.iv_item_order_icon;
      ImageView ivItemOrderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemOrderIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_order_create_time;
      TextView tvItemOrderCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemOrderCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_item_order_name;
      TextView tvItemOrderName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemOrderName == null) {
        break missingId;
      }

      id = R.id.tv_item_order_price;
      TextView tvItemOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemOrderPrice == null) {
        break missingId;
      }

      id = R.id.tv_item_order_service_customer;
      TextView tvItemOrderServiceCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvItemOrderServiceCustomer == null) {
        break missingId;
      }

      id = R.id.tv_item_order_state;
      TextView tvItemOrderState = ViewBindings.findChildViewById(rootView, id);
      if (tvItemOrderState == null) {
        break missingId;
      }

      id = R.id.tv_item_service_time;
      TextView tvItemServiceTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemServiceTime == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemWorkOrderBinding((LinearLayout) rootView, ivItemOrderIcon,
          tvItemOrderCreateTime, tvItemOrderName, tvItemOrderPrice, tvItemOrderServiceCustomer,
          tvItemOrderState, tvItemServiceTime);
    }
    // Turns the numeric id into its package:type/entry resource name; an id not in the resources
    // throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
