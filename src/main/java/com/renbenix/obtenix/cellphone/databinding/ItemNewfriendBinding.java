/*
 * Wraps one inflated item_newfriend layout and keeps its RelativeLayout root and nine child views
 * as final fields, so callers reach them without repeated id lookups. Both inflate overloads
 * inflate the layout and pass its root to bind. bind can also be called directly on a view tree
 * that already exists. bind looks up the children by id in a fixed order and calls the private
 * constructor only when all of them are found. Otherwise it throws a NullPointerException naming
 * the missing view's resource id.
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
import com.renbenix.obtenix.cellphone.R;

@SuppressWarnings("all")
public final class ItemNewfriendBinding implements ViewBinding {
  /**
   * Layout root. bind casts the view it is given to RelativeLayout, so a root of any other class
   * fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView civNewfriendPhoto;

  @NonNull
  public final ImageView ivNewfriendOpt;

  @NonNull
  public final ImageView ivNewfriendType;

  @NonNull
  public final LinearLayout llNewfriendItem;

  @NonNull
  public final TextView tvFriendName;

  @NonNull
  public final TextView tvFriendPhone;

  @NonNull
  public final TextView tvNewfriendManual;

  @NonNull
  public final TextView tvNewfriendNopass;

  @NonNull
  public final TextView tvNewfriendPass;

  private ItemNewfriendBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView civNewfriendPhoto, @NonNull ImageView ivNewfriendOpt,
      @NonNull ImageView ivNewfriendType, @NonNull LinearLayout llNewfriendItem,
      @NonNull TextView tvFriendName, @NonNull TextView tvFriendPhone,
      @NonNull TextView tvNewfriendManual, @NonNull TextView tvNewfriendNopass,
      @NonNull TextView tvNewfriendPass) {
    this.rootView = rootView;
    this.civNewfriendPhoto = civNewfriendPhoto;
    this.ivNewfriendOpt = ivNewfriendOpt;
    this.ivNewfriendType = ivNewfriendType;
    this.llNewfriendItem = llNewfriendItem;
    this.tvFriendName = tvFriendName;
    this.tvFriendPhone = tvFriendPhone;
    this.tvNewfriendManual = tvNewfriendManual;
    this.tvNewfriendNopass = tvNewfriendNopass;
    this.tvNewfriendPass = tvNewfriendPass;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewfriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static ItemNewfriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while still returning the layout's own root. Attaching through the inflater would
    // return parent instead, which bind would then try to treat as the item root.
    View root = inflater.inflate(R.layout.item_newfriend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, photo first and tv_newfriend_pass last, and stop at the first
   * absent id. For a missing name view the thrown message ends in id/tv_friend_name.
   */
  @NonNull
  public static ItemNewfriendBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.civ_newfriend_photo;
      // findChildViewById returns a generic type, so a view found under this id but of another
      // class fails with ClassCastException at this assignment rather than breaking out.
      CircleImageView civNewfriendPhoto = ViewBindings.findChildViewById(rootView, id);
      if (civNewfriendPhoto == null) {
        break missingId;
      }

      id = R.id.iv_newfriend_opt;
      ImageView ivNewfriendOpt = ViewBindings.findChildViewById(rootView, id);
      if (ivNewfriendOpt == null) {
        break missingId;
      }

      id = R.id.iv_newfriend_type;
      ImageView ivNewfriendType = ViewBindings.findChildViewById(rootView, id);
      if (ivNewfriendType == null) {
        break missingId;
      }

      id = R.id.ll_newfriend_item;
      LinearLayout llNewfriendItem = ViewBindings.findChildViewById(rootView, id);
      if (llNewfriendItem == null) {
        break missingId;
      }

      id = R.id.tv_friend_name;
      TextView tvFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendName == null) {
        break missingId;
      }

      id = R.id.tv_friend_phone;
      TextView tvFriendPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendPhone == null) {
        break missingId;
      }

      id = R.id.tv_newfriend_manual;
      TextView tvNewfriendManual = ViewBindings.findChildViewById(rootView, id);
      if (tvNewfriendManual == null) {
        break missingId;
      }

      id = R.id.tv_newfriend_nopass;
      TextView tvNewfriendNopass = ViewBindings.findChildViewById(rootView, id);
      if (tvNewfriendNopass == null) {
        break missingId;
      }

      id = R.id.tv_newfriend_pass;
      TextView tvNewfriendPass = ViewBindings.findChildViewById(rootView, id);
      if (tvNewfriendPass == null) {
        break missingId;
      }

      return new ItemNewfriendBinding((RelativeLayout) rootView, civNewfriendPhoto, ivNewfriendOpt,
          ivNewfriendType, llNewfriendItem, tvFriendName, tvFriendPhone, tvNewfriendManual,
          tvNewfriendNopass, tvNewfriendPass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
