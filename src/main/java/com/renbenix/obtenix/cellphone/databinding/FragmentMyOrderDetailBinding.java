/*
 * Inflates or wraps the order-detail layout and returns one object holding typed references to its
 * twenty-five required child views plus the root LinearLayout. Both inflate overloads pass the new
 * view tree to bind. bind looks up every id in a fixed order and either returns a fully populated
 * instance or throws at the first view it cannot find. All fields are final and are set only by
 * the private constructor, so an instance is never partly filled. Nothing here reads or writes
 * view content; it resolves the references once so callers avoid repeated lookups.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentMyOrderDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and exposed through getRoot, so the interface
   * method can return the concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOrderComplete;

  /**
   * Held alongside tvEndTime as a separate lookup, so the container and the text view can each be
   * reached without walking the tree.
   */
  @NonNull
  public final LinearLayout endTimeLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout myOrderProductCount;

  @NonNull
  public final LinearLayout myOrderProductNote;

  @NonNull
  public final LinearLayout myOrderProductPrice;

  /**
   * Same pairing as endTimeLayout: this container and tvStartTime are resolved independently, and
   * both must be present for bind to succeed.
   */
  @NonNull
  public final LinearLayout startTimeLayout;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvMyOrderProductCount;

  @NonNull
  public final TextView tvMyOrderProductNote;

  @NonNull
  public final TextView tvMyOrderProductPrice;

  @NonNull
  public final TextView tvOrderAddress;

  @NonNull
  public final TextView tvOrderCategory;

  @NonNull
  public final TextView tvOrderCustomer;

  @NonNull
  public final TextView tvOrderName;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderOldmanName;

  @NonNull
  public final TextView tvOrderPrice;

  @NonNull
  public final TextView tvOrderProject;

  @NonNull
  public final TextView tvOrderSendInfo;

  @NonNull
  public final TextView tvOrderTel;

  @NonNull
  public final TextView tvOrderTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance, and every argument has passed its null
   * check before it gets here.
   */
  private FragmentMyOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnOrderComplete, @NonNull LinearLayout endTimeLayout,
      @NonNull ImageView ivBack, @NonNull LinearLayout myOrderProductCount,
      @NonNull LinearLayout myOrderProductNote, @NonNull LinearLayout myOrderProductPrice,
      @NonNull LinearLayout startTimeLayout, @NonNull TextView tvBack, @NonNull TextView tvEndTime,
      @NonNull TextView tvMyOrderProductCount, @NonNull TextView tvMyOrderProductNote,
      @NonNull TextView tvMyOrderProductPrice, @NonNull TextView tvOrderAddress,
      @NonNull TextView tvOrderCategory, @NonNull TextView tvOrderCustomer,
      @NonNull TextView tvOrderName, @NonNull TextView tvOrderNo,
      @NonNull TextView tvOrderOldmanName, @NonNull TextView tvOrderPrice,
      @NonNull TextView tvOrderProject, @NonNull TextView tvOrderSendInfo,
      @NonNull TextView tvOrderTel, @NonNull TextView tvOrderTime, @NonNull TextView tvStartTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOrderComplete = btnOrderComplete;
    this.endTimeLayout = endTimeLayout;
    this.ivBack = ivBack;
    this.myOrderProductCount = myOrderProductCount;
    this.myOrderProductNote = myOrderProductNote;
    this.myOrderProductPrice = myOrderProductPrice;
    this.startTimeLayout = startTimeLayout;
    this.tvBack = tvBack;
    this.tvEndTime = tvEndTime;
    this.tvMyOrderProductCount = tvMyOrderProductCount;
    this.tvMyOrderProductNote = tvMyOrderProductNote;
    this.tvMyOrderProductPrice = tvMyOrderProductPrice;
    this.tvOrderAddress = tvOrderAddress;
    this.tvOrderCategory = tvOrderCategory;
    this.tvOrderCustomer = tvOrderCustomer;
    this.tvOrderName = tvOrderName;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderOldmanName = tvOrderOldmanName;
    this.tvOrderPrice = tvOrderPrice;
    this.tvOrderProject = tvOrderProject;
    this.tvOrderSendInfo = tvOrderSendInfo;
    this.tvOrderTel = tvOrderTel;
    this.tvOrderTime = tvOrderTime;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Satisfies ViewBinding with a narrowed return type. It returns the same view object that was
   * handed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentMyOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentMyOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without attaching. It also makes the returned view the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_my_order_detail, parent, false);
    if (attachToParent) {
      // Attaching here instead of through the inflater keeps root as the layout root that bind
      // expects.
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing, the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these ids, not only one that came from inflate. rootView
   * must be a LinearLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentMyOrderDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path, with id still
    // naming the view that was not found. This avoids a separate error branch per view.
    missingId: {
      // id is assigned before each lookup, so on a break it identifies exactly the lookup that
      // failed.
      id = R.id.btn_order_complete;
      // findChildViewById searches the root's children and their descendants, so a match on
      // rootView itself does not count.
      Button btnOrderComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderComplete == null) {
        break missingId;
      }

      id = R.id.end_time_layout;
      LinearLayout endTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.my_order_product_count;
      LinearLayout myOrderProductCount = ViewBindings.findChildViewById(rootView, id);
      if (myOrderProductCount == null) {
        break missingId;
      }

      id = R.id.my_order_product_note;
      LinearLayout myOrderProductNote = ViewBindings.findChildViewById(rootView, id);
      if (myOrderProductNote == null) {
        break missingId;
      }

      id = R.id.my_order_product_price;
      LinearLayout myOrderProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (myOrderProductPrice == null) {
        break missingId;
      }

      id = R.id.start_time_layout;
      LinearLayout startTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLayout == null) {
        break missingId;
      }

      // Order matters only for reporting. If both tv_back and tv_title were absent, the exception
      // names tv_back because it is checked first.
      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_my_order_product_count;
      TextView tvMyOrderProductCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderProductCount == null) {
        break missingId;
      }

      id = R.id.tv_my_order_product_note;
      TextView tvMyOrderProductNote = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderProductNote == null) {
        break missingId;
      }

      id = R.id.tv_my_order_product_price;
      TextView tvMyOrderProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderProductPrice == null) {
        break missingId;
      }

      id = R.id.tv_order_address;
      TextView tvOrderAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAddress == null) {
        break missingId;
      }

      id = R.id.tv_order_category;
      TextView tvOrderCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCategory == null) {
        break missingId;
      }

      id = R.id.tv_order_customer;
      TextView tvOrderCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCustomer == null) {
        break missingId;
      }

      id = R.id.tv_order_name;
      TextView tvOrderName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderName == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_oldman_name;
      TextView tvOrderOldmanName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderOldmanName == null) {
        break missingId;
      }

      id = R.id.tv_order_price;
      TextView tvOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPrice == null) {
        break missingId;
      }

      id = R.id.tv_order_project;
      TextView tvOrderProject = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderProject == null) {
        break missingId;
      }

      id = R.id.tv_order_send_info;
      TextView tvOrderSendInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSendInfo == null) {
        break missingId;
      }

      id = R.id.tv_order_tel;
      TextView tvOrderTel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTel == null) {
        break missingId;
      }

      id = R.id.tv_order_time;
      TextView tvOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Last required lookup. No view in this layout is treated as optional, so every one of the
      // ids above must be present.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded. The cast assumes the layout root is a
      // LinearLayout.
      return new FragmentMyOrderDetailBinding((LinearLayout) rootView, btnOrderComplete,
          endTimeLayout, ivBack, myOrderProductCount, myOrderProductNote, myOrderProductPrice,
          startTimeLayout, tvBack, tvEndTime, tvMyOrderProductCount, tvMyOrderProductNote,
          tvMyOrderProductPrice, tvOrderAddress, tvOrderCategory, tvOrderCustomer, tvOrderName,
          tvOrderNo, tvOrderOldmanName, tvOrderPrice, tvOrderProject, tvOrderSendInfo, tvOrderTel,
          tvOrderTime, tvStartTime, tvTitle);
    }
    // getResourceName turns the numeric id into its full name, in the form package:id/entry, so
    // the message is readable. It throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate methods never
    // receive a partially bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
