/*
 * Binds the views of a work-order list item under a FrameLayout root: a circular icon, three image
 * views, a RelativeLayout and ten text views for name, price, state and times. Callers get an
 * instance in one of two ways: inflate builds the layout and then delegates to bind, or bind is
 * called directly on an already inflated view. bind resolves every child by id and only then hands
 * them all to the private constructor, so a returned binding has every field set. If any child is
 * absent, bind throws instead of returning a partial binding.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.cellphone.R;

public final class ItemWorkOrderStyleCircleBinding implements ViewBinding {
  /**
   * Root of the item layout; it is private, so callers reach it only through getRoot() from the
   * ViewBinding interface.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView ivItemOrderIcon;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final ImageView ivYqr;

  @NonNull
  public final ImageView picPoint;

  @NonNull
  public final RelativeLayout rlQr;

  @NonNull
  public final TextView tvItemOldman;

  @NonNull
  public final TextView tvItemOrderCreateTime;

  @NonNull
  public final TextView tvItemOrderName;

  @NonNull
  public final TextView tvItemOrderPrice;

  @NonNull
  public final TextView tvItemOrderPriceNum;

  @NonNull
  public final TextView tvItemOrderPriceTitle;

  @NonNull
  public final TextView tvItemOrderState;

  @NonNull
  public final TextView tvItemServiceTime;

  @NonNull
  public final TextView tvItemTime;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private ItemWorkOrderStyleCircleBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView ivItemOrderIcon, @NonNull ImageView ivQr, @NonNull ImageView ivYqr,
      @NonNull ImageView picPoint, @NonNull RelativeLayout rlQr, @NonNull TextView tvItemOldman,
      @NonNull TextView tvItemOrderCreateTime, @NonNull TextView tvItemOrderName,
      @NonNull TextView tvItemOrderPrice, @NonNull TextView tvItemOrderPriceNum,
      @NonNull TextView tvItemOrderPriceTitle, @NonNull TextView tvItemOrderState,
      @NonNull TextView tvItemServiceTime, @NonNull TextView tvItemTime) {
    this.rootView = rootView;
    this.ivItemOrderIcon = ivItemOrderIcon;
    this.ivQr = ivQr;
    this.ivYqr = ivYqr;
    this.picPoint = picPoint;
    this.rlQr = rlQr;
    this.tvItemOldman = tvItemOldman;
    this.tvItemOrderCreateTime = tvItemOrderCreateTime;
    this.tvItemOrderName = tvItemOrderName;
    this.tvItemOrderPrice = tvItemOrderPrice;
    this.tvItemOrderPriceNum = tvItemOrderPriceNum;
    this.tvItemOrderPriceTitle = tvItemOrderPriceTitle;
    this.tvItemOrderState = tvItemOrderState;
    this.tvItemServiceTime = tvItemServiceTime;
    this.tvItemTime = tvItemTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to derive the root's LayoutParams,
   * and the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static ItemWorkOrderStyleCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkOrderStyleCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This call always passes false, so the inflater uses parent only to build LayoutParams.
    // Attaching is done separately by addView, which lets bind run on the same root whether or not
    // it is attached.
    View root = inflater.inflate(R.layout.item_work_order_style_circle, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkOrderStyleCircleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // In this labeled block, each break jumps past the return to the code below, with id still
    // holding the one id that failed. For example, if the first eight views are found but
    // tv_item_order_price is not, id holds that price id and the lookups after it never run.
    missingId: {
      id = R.id.iv_item_order_icon;
      CircleImageView ivItemOrderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemOrderIcon == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.iv_yqr;
      ImageView ivYqr = ViewBindings.findChildViewById(rootView, id);
      if (ivYqr == null) {
        break missingId;
      }

      id = R.id.pic_point;
      ImageView picPoint = ViewBindings.findChildViewById(rootView, id);
      if (picPoint == null) {
        break missingId;
      }

      id = R.id.rl_qr;
      RelativeLayout rlQr = ViewBindings.findChildViewById(rootView, id);
      if (rlQr == null) {
        break missingId;
      }

      id = R.id.tv_item_oldman;
      TextView tvItemOldman = ViewBindings.findChildViewById(rootView, id);
      if (tvItemOldman == null) {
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

      id = R.id.tv_item_order_price_num;
      TextView tvItemOrderPriceNum = ViewBindings.findChildViewById(rootView, id);
      if (tvItemOrderPriceNum == null) {
        break missingId;
      }

      id = R.id.tv_item_order_price_title;
      TextView tvItemOrderPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemOrderPriceTitle == null) {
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

      id = R.id.tv_item_time;
      TextView tvItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTime == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a root of any other type throws
      // ClassCastException here.
      return new ItemWorkOrderStyleCircleBinding((FrameLayout) rootView, ivItemOrderIcon, ivQr, ivYqr,
          picPoint, rlQr, tvItemOldman, tvItemOrderCreateTime, tvItemOrderName, tvItemOrderPrice,
          tvItemOrderPriceNum, tvItemOrderPriceTitle, tvItemOrderState, tvItemServiceTime,
          tvItemTime);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
