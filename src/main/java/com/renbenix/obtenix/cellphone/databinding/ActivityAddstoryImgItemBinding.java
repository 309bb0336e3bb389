/*
 * Binds the five views of the activity_addstory_img_item layout to typed fields under a
 * RelativeLayout root. inflate builds the view tree and hands it to bind. bind looks up each child
 * by id in a fixed order and constructs the binding only once all five are found. The first
 * missing view aborts with a NullPointerException naming its resource id.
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

import com.renbenix.obtenix.cellphone.R;

public final class ActivityAddstoryImgItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LL;

  @NonNull
  public final TextView accountTV;

  @NonNull
  public final ImageView addIB;

  @NonNull
  public final ImageView deleteIV;

  @NonNull
  public final TextView skuTV;

  private ActivityAddstoryImgItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout LL,
      @NonNull TextView accountTV, @NonNull ImageView addIB, @NonNull ImageView deleteIV,
      @NonNull TextView skuTV) {
    this.rootView = rootView;
    this.LL = LL;
    this.accountTV = accountTV;
    this.addIB = addIB;
    this.deleteIV = deleteIV;
    this.skuTV = skuTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddstoryImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddstoryImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // while parent still supplies layout parameters; attaching afterwards keeps bind working on
    // the right view.
    View root = inflater.inflate(R.layout.activity_addstory_img_item, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddstoryImgItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.LL;
      LinearLayout LL = ViewBindings.findChildViewById(rootView, id);
      if (LL == null) {
        // Leaves the block with id still holding R.id.LL, which the code after the block turns
        // into the error message.
        break missingId;
      }

      id = R.id.account_TV;
      TextView accountTV = ViewBindings.findChildViewById(rootView, id);
      if (accountTV == null) {
        break missingId;
      }

      id = R.id.add_IB;
      ImageView addIB = ViewBindings.findChildViewById(rootView, id);
      if (addIB == null) {
        break missingId;
      }

      id = R.id.delete_IV;
      ImageView deleteIV = ViewBindings.findChildViewById(rootView, id);
      if (deleteIV == null) {
        break missingId;
      }

      id = R.id.sku_TV;
      TextView skuTV = ViewBindings.findChildViewById(rootView, id);
      if (skuTV == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a different root type throws
      // ClassCastException here.
      return new ActivityAddstoryImgItemBinding((RelativeLayout) rootView, LL, accountTV, addIB,
          deleteIV, skuTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
