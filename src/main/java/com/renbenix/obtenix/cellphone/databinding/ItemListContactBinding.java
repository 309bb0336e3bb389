/*
 * Holds typed references to the seven child views of the item_list_contact layout under a
 * RelativeLayout root: a circular avatar, two images, a nested RelativeLayout and three text
 * views. Callers create it with inflate, which builds the view tree from the layout, or with bind
 * on an existing tree; both routes end in bind. bind searches for the children one at a time in
 * field order and stops at the first missing one. A returned instance therefore always has every
 * field set to a found view.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.cellphone.R;

public final class ItemListContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Uses the project's CircleImageView type, so the view with ID circle_image must be that class
   * for the typed lookup in bind to succeed.
   */
  @NonNull
  public final CircleImageView circleImage;

  @NonNull
  public final ImageView itemContactOnline;

  @NonNull
  public final ImageView ivItemVideo;

  /**
   * A RelativeLayout found among the root's children by ID, so it is a separate view from the root
   * returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rlItemContact;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactOnline;

  @NonNull
  public final TextView tvContactType;

  private ItemListContactBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView circleImage, @NonNull ImageView itemContactOnline,
      @NonNull ImageView ivItemVideo, @NonNull RelativeLayout rlItemContact,
      @NonNull TextView tvContactName, @NonNull TextView tvContactOnline,
      @NonNull TextView tvContactType) {
    this.rootView = rootView;
    this.circleImage = circleImage;
    this.itemContactOnline = itemContactOnline;
    this.ivItemVideo = ivItemVideo;
    this.rlItemContact = rlItemContact;
    this.tvContactName = tvContactName;
    this.tvContactOnline = tvContactOnline;
    this.tvContactType = tvContactType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so no layout params are set from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps root as the inflated RelativeLayout. When attachToParent is
    // true, the view is then added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_list_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListContactBinding bind(@NonNull View rootView) {
    int id;
    // For example, with circle_image, item_contact_online and iv_item_video present but
    // rl_item_contact absent, the fourth step breaks with id at R.id.rl_item_contact. The three
    // text views are never searched.
    missingId: {
      id = R.id.circle_image;
      CircleImageView circleImage = ViewBindings.findChildViewById(rootView, id);
      if (circleImage == null) {
        break missingId;
      }

      id = R.id.item_contact_online;
      ImageView itemContactOnline = ViewBindings.findChildViewById(rootView, id);
      if (itemContactOnline == null) {
        break missingId;
      }

      id = R.id.iv_item_video;
      ImageView ivItemVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivItemVideo == null) {
        break missingId;
      }

      id = R.id.rl_item_contact;
      RelativeLayout rlItemContact = ViewBindings.findChildViewById(rootView, id);
      if (rlItemContact == null) {
        break missingId;
      }

      id = R.id.tv_contact_name;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tv_contact_online;
      TextView tvContactOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvContactOnline == null) {
        break missingId;
      }

      id = R.id.tv_contact_type;
      TextView tvContactType = ViewBindings.findChildViewById(rootView, id);
      if (tvContactType == null) {
        break missingId;
      }

      // rootView is cast last, so a missing child is reported before a root of the wrong type
      // would cause ClassCastException.
      return new ItemListContactBinding((RelativeLayout) rootView, circleImage, itemContactOnline,
          ivItemVideo, rlItemContact, tvContactName, tvContactOnline, tvContactType);
    }
    // Converts the stored int ID into its resource name so the thrown message names the missing
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
