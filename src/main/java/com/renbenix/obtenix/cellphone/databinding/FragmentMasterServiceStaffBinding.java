/*
 * Holds typed references to thirteen views of the fragment_master_service_staff layout, whose root
 * is a LinearLayout. Either inflate overload inflates the layout and hands the root to bind, and
 * bind can also be called directly on a view inflated elsewhere. bind resolves the ids one at a
 * time in a fixed order and stops at the first one not found, throwing with its resource name.
 * Only when all thirteen are present does the private constructor store them. Two of the views are
 * classes from com.renbenix.plugin.substitute.view, and the layout elements with those ids must be
 * of those classes.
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

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.NoPreloadViewPager;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterServiceStaffBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the view it is given to LinearLayout, so the top element
   * of the layout must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civMasterContactMyphoto;

  @NonNull
  public final ImageView ivBottomLine;

  @NonNull
  public final ImageView ivMasterOrderTip;

  @NonNull
  public final LinearLayout llOrderStatus;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final NoPreloadViewPager myViewPager;

  /**
   * rlTitle is a RelativeLayout under the LinearLayout root. bind finds it by id at whatever depth
   * it sits below the root.
   */
  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvAddOrder;

  @NonNull
  public final TextView tvMasterOrderCount;

  @NonNull
  public final TextView tvMasterServiceApp;

  @NonNull
  public final TextView tvOrderHadComplete;

  @NonNull
  public final TextView tvOrderHadSend;

  @NonNull
  public final TextView tvOrderHadUndo;

  private FragmentMasterServiceStaffBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView civMasterContactMyphoto, @NonNull ImageView ivBottomLine,
      @NonNull ImageView ivMasterOrderTip, @NonNull LinearLayout llOrderStatus,
      @NonNull LinearLayout llTitle, @NonNull NoPreloadViewPager myViewPager,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvAddOrder,
      @NonNull TextView tvMasterOrderCount, @NonNull TextView tvMasterServiceApp,
      @NonNull TextView tvOrderHadComplete, @NonNull TextView tvOrderHadSend,
      @NonNull TextView tvOrderHadUndo) {
    this.rootView = rootView;
    this.civMasterContactMyphoto = civMasterContactMyphoto;
    this.ivBottomLine = ivBottomLine;
    this.ivMasterOrderTip = ivMasterOrderTip;
    this.llOrderStatus = llOrderStatus;
    this.llTitle = llTitle;
    this.myViewPager = myViewPager;
    this.rlTitle = rlTitle;
    this.tvAddOrder = tvAddOrder;
    this.tvMasterOrderCount = tvMasterOrderCount;
    this.tvMasterServiceApp = tvMasterServiceApp;
    this.tvOrderHadComplete = tvOrderHadComplete;
    this.tvOrderHadSend = tvOrderHadSend;
    this.tvOrderHadUndo = tvOrderHadUndo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterServiceStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterServiceStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so parent only shapes layout parameters and root is
    // the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_master_service_staff, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterServiceStaffBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookup order sets which id is reported. If civ_master_contact_myphoto and
      // tv_order_had_undo are both missing, the message names civ_master_contact_myphoto.
      id = R.id.civ_master_contact_myphoto;
      CircleImageView civMasterContactMyphoto = ViewBindings.findChildViewById(rootView, id);
      if (civMasterContactMyphoto == null) {
        break missingId;
      }

      id = R.id.iv_bottom_line;
      ImageView ivBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLine == null) {
        break missingId;
      }

      id = R.id.iv_master_order_tip;
      ImageView ivMasterOrderTip = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterOrderTip == null) {
        break missingId;
      }

      id = R.id.ll_order_status;
      LinearLayout llOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (llOrderStatus == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.my_view_pager;
      // The generic lookup is cast to NoPreloadViewPager at this assignment. An element of another
      // class under this id therefore throws ClassCastException here instead of breaking to the
      // missing-id error.
      NoPreloadViewPager myViewPager = ViewBindings.findChildViewById(rootView, id);
      if (myViewPager == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The id is spelled tv_addOrder, in mixed case, and must match the layout exactly. An id
      // written as tv_add_order would be a different resource.
      id = R.id.tv_addOrder;
      TextView tvAddOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOrder == null) {
        break missingId;
      }

      id = R.id.tv_master_order_count;
      TextView tvMasterOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterOrderCount == null) {
        break missingId;
      }

      id = R.id.tv_master_service_app;
      TextView tvMasterServiceApp = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterServiceApp == null) {
        break missingId;
      }

      id = R.id.tv_order_had_complete;
      TextView tvOrderHadComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderHadComplete == null) {
        break missingId;
      }

      id = R.id.tv_order_had_send;
      TextView tvOrderHadSend = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderHadSend == null) {
        break missingId;
      }

      id = R.id.tv_order_had_undo;
      TextView tvOrderHadUndo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderHadUndo == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is also the lookup order.
      // Swapping two views of the same type, such as the three tvOrderHad ones, would still
      // compile but would store the wrong widgets.
      return new FragmentMasterServiceStaffBinding((LinearLayout) rootView,
          civMasterContactMyphoto, ivBottomLine, ivMasterOrderTip, llOrderStatus, llTitle,
          myViewPager, rlTitle, tvAddOrder, tvMasterOrderCount, tvMasterServiceApp,
          tvOrderHadComplete, tvOrderHadSend, tvOrderHadUndo);
    }
    // The id here is whichever lookup failed last before the break, so the name matches the view
    // that stopped binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
