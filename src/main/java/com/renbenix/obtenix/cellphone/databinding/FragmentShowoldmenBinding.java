/*
 * Holds typed references to fourteen views of the fragment_showoldmen layout under a LinearLayout
 * root: two image views and twelve text views. Both inflate overloads end in bind. bind looks the
 * views up one by one in a fixed order and either returns a binding with all of them or throws at
 * the first one absent. Callers reach the views only through these public final fields and the
 * root through getRoot.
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

public final class FragmentShowoldmenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvAdress;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvBrith;

  @NonNull
  public final TextView tvCommunity;

  @NonNull
  public final TextView tvEnsure;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvIdnum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvStreet;

  @NonNull
  public final TextView tvTel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is its only caller and passes it fourteen views already checked for null.
   */
  private FragmentShowoldmenBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivHead, @NonNull TextView tvAdress, @NonNull TextView tvAge,
      @NonNull TextView tvBrith, @NonNull TextView tvCommunity, @NonNull TextView tvEnsure,
      @NonNull TextView tvGender, @NonNull TextView tvIdnum, @NonNull TextView tvName,
      @NonNull TextView tvOrderNo, @NonNull TextView tvStreet, @NonNull TextView tvTel,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.tvAdress = tvAdress;
    this.tvAge = tvAge;
    this.tvBrith = tvBrith;
    this.tvCommunity = tvCommunity;
    this.tvEnsure = tvEnsure;
    this.tvGender = tvGender;
    this.tvIdnum = tvIdnum;
    this.tvName = tvName;
    this.tvOrderNo = tvOrderNo;
    this.tvStreet = tvStreet;
    this.tvTel = tvTel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowoldmenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from, so the root's
    // layout attributes that need one are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowoldmenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's LinearLayout, not the parent;
    // attaching is done by hand below, after which bind runs on that same root.
    View root = inflater.inflate(R.layout.fragment_showoldmen, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowoldmenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path on the first missing view.
    int id;
    missingId: {
      // The fourteen lookups run in this fixed order, and id is reassigned before each one, so the
      // error names the first absent view. With tv_age and tv_tel both absent, the search stops at
      // tv_age and tv_tel is never looked up.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_adress;
      TextView tvAdress = ViewBindings.findChildViewById(rootView, id);
      if (tvAdress == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_brith;
      TextView tvBrith = ViewBindings.findChildViewById(rootView, id);
      if (tvBrith == null) {
        break missingId;
      }

      id = R.id.tv_community;
      TextView tvCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunity == null) {
        break missingId;
      }

      id = R.id.tv_ensure;
      TextView tvEnsure = ViewBindings.findChildViewById(rootView, id);
      if (tvEnsure == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_idnum;
      TextView tvIdnum = ViewBindings.findChildViewById(rootView, id);
      if (tvIdnum == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_street;
      TextView tvStreet = ViewBindings.findChildViewById(rootView, id);
      if (tvStreet == null) {
        break missingId;
      }

      id = R.id.tv_tel;
      TextView tvTel = ViewBindings.findChildViewById(rootView, id);
      if (tvTel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; another root type throws
      // ClassCastException after all lookups succeed.
      return new FragmentShowoldmenBinding((LinearLayout) rootView, ivBack, ivHead, tvAdress, tvAge,
          tvBrith, tvCommunity, tvEnsure, tvGender, tvIdnum, tvName, tvOrderNo, tvStreet, tvTel,
          tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
