/*
 * Binds the help link item layout to fields for a close image, a contact image, an inner link row,
 * the name text and the root. inflate builds the tree without attaching it and hands the root to
 * bind, which resolves iv_close, iv_contact, ll_home_help_link and tv_name in that order. The
 * first absent ID aborts binding with a NullPointerException carrying its resource name, so a
 * binding is never built with only some of its views.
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

public final class PhoneHomeHelpLinkItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivContact;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout llAllView;

  @NonNull
  public final LinearLayout llHomeHelpLink;

  @NonNull
  public final TextView tvName;

  private PhoneHomeHelpLinkItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivContact, @NonNull LinearLayout llAllView,
      @NonNull LinearLayout llHomeHelpLink, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivContact = ivContact;
    this.llAllView = llAllView;
    this.llHomeHelpLink = llHomeHelpLink;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneHomeHelpLinkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneHomeHelpLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is this item's root. A true
    // attachToParent then adds it to the parent, which requires a non-null parent.
    View root = inflater.inflate(R.layout.phone_home_help_link_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneHomeHelpLinkItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup; fails with ClassCastException if the root is not
      // a LinearLayout.
      LinearLayout llAllView = (LinearLayout) rootView;

      id = R.id.ll_home_help_link;
      LinearLayout llHomeHelpLink = ViewBindings.findChildViewById(rootView, id);
      if (llHomeHelpLink == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new PhoneHomeHelpLinkItemBinding((LinearLayout) rootView, ivClose, ivContact,
          llAllView, llHomeHelpLink, tvName);
    }
    // Reached only through break, with id set to the lookup that returned null. For example, a
    // missing tv_name passes the three earlier checks and the message names tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
