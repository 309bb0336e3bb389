/*
 * Holds typed references to the views with IDs in the recharge fragment layout, so callers do not
 * have to look each one up. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or call bind directly on a view tree that is already inflated.
 * bind looks up nineteen child IDs in a fixed order and builds the object only when all of them
 * are found. The first missing ID stops the lookup with a NullPointerException that names it.
 * Every field is final and set once, so a binding always points into the single tree it was built
 * from.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

/**
 * Implements ViewBinding so that generic code can reach the layout's root through getRoot. The
 * root is a FrameLayout because bind casts the view it is given to that type.
 */
public final class FragmentRechargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText edMoney;

  @NonNull
  public final FrameLayout flBtmLayout;

  @NonNull
  public final FrameLayout flMidLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final ListView myListview;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvScreenSetTitle;

  @NonNull
  public final CheckBox wxCb;

  @NonNull
  public final ImageView wxIv;

  @NonNull
  public final RelativeLayout wxRl;

  @NonNull
  public final CheckBox zfbCb;

  @NonNull
  public final ImageView zfbIv;

  @NonNull
  public final RelativeLayout zfbRl;

  /**
   * Private, so instances come only from bind, which passes a non-null view found in the tree for
   * every argument.
   */
  private FragmentRechargeBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnNext, @NonNull Button btnOk, @NonNull EditText edMoney,
      @NonNull FrameLayout flBtmLayout, @NonNull FrameLayout flMidLayout, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull LinearLayout llName, @NonNull ListView myListview,
      @NonNull TextView tvBack, @NonNull TextView tvName, @NonNull TextView tvScreenSetTitle,
      @NonNull CheckBox wxCb, @NonNull ImageView wxIv, @NonNull RelativeLayout wxRl,
      @NonNull CheckBox zfbCb, @NonNull ImageView zfbIv, @NonNull RelativeLayout zfbRl) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNext = btnNext;
    this.btnOk = btnOk;
    this.edMoney = edMoney;
    this.flBtmLayout = flBtmLayout;
    this.flMidLayout = flMidLayout;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llName = llName;
    this.myListview = myListview;
    this.tvBack = tvBack;
    this.tvName = tvName;
    this.tvScreenSetTitle = tvScreenSetTitle;
    this.wxCb = wxCb;
    this.wxIv = wxIv;
    this.wxRl = wxRl;
    this.zfbCb = zfbCb;
    this.zfbIv = zfbIv;
    this.zfbRl = zfbRl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true, because attaching there would
    // make inflate return the parent instead of the layout's own root, and bind must receive that
    // root.
    View root = inflater.inflate(R.layout.fragment_recharge, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent for addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRechargeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared throw below, with id still
    // holding the ID that failed. Reaching the return inside the block means every lookup
    // succeeded.
    missingId: {
      id = R.id.btn_cancel;
      // A null result means no descendant of rootView has this ID. Example: if R.id.btn_next were
      // absent, btnCancel would be found, id would hold R.id.btn_next when the break runs, and the
      // exception would name btn_next.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ed_money;
      EditText edMoney = ViewBindings.findChildViewById(rootView, id);
      if (edMoney == null) {
        break missingId;
      }

      id = R.id.fl_btm_layout;
      FrameLayout flBtmLayout = ViewBindings.findChildViewById(rootView, id);
      if (flBtmLayout == null) {
        break missingId;
      }

      id = R.id.fl_mid_layout;
      FrameLayout flMidLayout = ViewBindings.findChildViewById(rootView, id);
      if (flMidLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.my_listview;
      ListView myListview = ViewBindings.findChildViewById(rootView, id);
      if (myListview == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_screen_set_title;
      TextView tvScreenSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenSetTitle == null) {
        break missingId;
      }

      id = R.id.wx_cb;
      CheckBox wxCb = ViewBindings.findChildViewById(rootView, id);
      if (wxCb == null) {
        break missingId;
      }

      id = R.id.wx_iv;
      ImageView wxIv = ViewBindings.findChildViewById(rootView, id);
      if (wxIv == null) {
        break missingId;
      }

      id = R.id.wx_rl;
      RelativeLayout wxRl = ViewBindings.findChildViewById(rootView, id);
      if (wxRl == null) {
        break missingId;
      }

      id = R.id.zfb_cb;
      CheckBox zfbCb = ViewBindings.findChildViewById(rootView, id);
      if (zfbCb == null) {
        break missingId;
      }

      id = R.id.zfb_iv;
      ImageView zfbIv = ViewBindings.findChildViewById(rootView, id);
      if (zfbIv == null) {
        break missingId;
      }

      id = R.id.zfb_rl;
      RelativeLayout zfbRl = ViewBindings.findChildViewById(rootView, id);
      if (zfbRl == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a FrameLayout; any other root type throws
      // ClassCastException here, after all the lookups have passed.
      return new FragmentRechargeBinding((FrameLayout) rootView, btnCancel, btnNext, btnOk, edMoney,
          flBtmLayout, flMidLayout, ivBack, ivClose, llName, myListview, tvBack, tvName,
          tvScreenSetTitle, wxCb, wxIv, wxRl, zfbCb, zfbIv, zfbRl);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
