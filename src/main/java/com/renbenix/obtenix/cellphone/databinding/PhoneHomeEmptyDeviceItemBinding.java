/*
 * Binds the phone_home_empty_device_item layout to typed fields for its illustration frame,
 * contact image, add-friend row and root. inflate builds the tree detached and passes the root to
 * bind. bind checks the three child IDs in order and returns a binding only when all are found;
 * otherwise it throws a NullPointerException naming the first absent one. The root itself is
 * exposed both through getRoot() and as llAllView.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class PhoneHomeEmptyDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flEmptyAddDeviceIllustration;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final LinearLayout llAddFriend;

  @NonNull
  public final LinearLayout llAllView;

  private PhoneHomeEmptyDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flEmptyAddDeviceIllustration, @NonNull ImageView ivContact,
      @NonNull LinearLayout llAddFriend, @NonNull LinearLayout llAllView) {
    this.rootView = rootView;
    this.flEmptyAddDeviceIllustration = flEmptyAddDeviceIllustration;
    this.ivContact = ivContact;
    this.llAddFriend = llAddFriend;
    this.llAllView = llAllView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneHomeEmptyDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneHomeEmptyDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true the root is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.phone_home_empty_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneHomeEmptyDeviceItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.fl_empty_add_device_illustration;
      FrameLayout flEmptyAddDeviceIllustration = ViewBindings.findChildViewById(rootView, id);
      if (flEmptyAddDeviceIllustration == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.ll_add_friend;
      LinearLayout llAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (llAddFriend == null) {
        break missingId;
      }

      // The root is reused rather than looked up; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout llAllView = (LinearLayout) rootView;

      return new PhoneHomeEmptyDeviceItemBinding((LinearLayout) rootView,
          flEmptyAddDeviceIllustration, ivContact, llAddFriend, llAllView);
    }
    // id holds the ID that failed. For example, if only ll_add_friend is missing, the two earlier
    // lookups pass and the message names ll_add_friend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
