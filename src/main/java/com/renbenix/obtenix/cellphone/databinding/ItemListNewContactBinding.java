/*
 * Wraps the views of the item_list_new_contact layout in one object, so callers reach each child
 * through a typed final field instead of repeated lookups. Control runs from inflate to bind to
 * the private constructor. inflate builds the view tree, bind finds every required child by id and
 * fails fast with the name of the first absent one, and the constructor only stores the results.
 * Instances keep no other state.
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

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.cellphone.R;

public final class ItemListNewContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final CircleImageView ivContact;

  @NonNull
  public final LinearLayout llAllView;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnreadNum;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private ItemListNewContactBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCall,
      @NonNull CircleImageView ivContact, @NonNull LinearLayout llAllView,
      @NonNull LinearLayout llLayout, @NonNull LinearLayout llTitle, @NonNull TextView tvContent,
      @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvUnreadNum) {
    this.rootView = rootView;
    this.ivCall = ivCall;
    this.ivContact = ivContact;
    this.llAllView = llAllView;
    this.llLayout = llLayout;
    this.llTitle = llTitle;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUnreadNum = tvUnreadNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row: no parent supplies layout params and nothing is added to a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated layout itself rather than
    // the parent, which bind needs; a parent, when given, only supplies layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_list_new_contact, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListNewContactBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_call;
      ImageView ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      CircleImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root itself; the cast throws
      // ClassCastException here, before the remaining lookups, if the root is not a LinearLayout.
      LinearLayout llAllView = (LinearLayout) rootView;

      id = R.id.ll_layout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unread_num;
      TextView tvUnreadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadNum == null) {
        break missingId;
      }

      return new ItemListNewContactBinding((LinearLayout) rootView, ivCall, ivContact, llAllView,
          llLayout, llTitle, tvContent, tvName, tvTime, tvTitle, tvUnreadNum);
    }
    // Reached only through a break, so id holds the resource id of the lookup that failed; for
    // example, if tv_time is absent, every earlier lookup succeeded and the message names tv_time,
    // not tv_title or tv_unread_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
