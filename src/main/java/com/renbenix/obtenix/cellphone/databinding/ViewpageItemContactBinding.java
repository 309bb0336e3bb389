/*
 * Gives code typed access to the twelve child views of the contact item layout, held in final
 * public fields beside the RelativeLayout root. Either inflate overload builds the view tree from
 * that layout resource and passes its root to bind, and bind can also take a tree inflated
 * elsewhere. bind looks up each required id in a fixed order and calls the private constructor
 * only after all twelve are found, so a built object never holds a null view. The object keeps no
 * other state, and getRoot returns the same root on every call.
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

/**
 * Objects come only from bind, because the constructor is private; callers read the views through
 * the public fields and the root through getRoot.
 */
public final class ViewpageItemContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSharePic;

  @NonNull
  public final ImageView civMasterItemcontactOpenvideo;

  /**
   * The lookup in bind assigns straight to this type, so a view of another class under the same id
   * raises a ClassCastException there instead of returning a binding.
   */
  @NonNull
  public final CircleImageView civMasterItemcontactPhoto;

  @NonNull
  public final ImageView civMasterItemcontactSendtxt;

  @NonNull
  public final ImageView civMasterItemcontactSendvoice;

  @NonNull
  public final ImageView civMasterItemcontactSharepicture;

  @NonNull
  public final ImageView civMasterItemcontactXjb;

  @NonNull
  public final ImageView ivMasterContactOnline;

  @NonNull
  public final ImageView povMasterItemcontactOption;

  @NonNull
  public final TextView tvMasterItemcontactName;

  @NonNull
  public final TextView tvMasterItemcontactOpenvideo;

  @NonNull
  public final TextView tvMasterItemcontactType;

  /**
   * Stores the views as given, with no checks of its own; every field is non-null only because
   * bind breaks out before reaching this call if any lookup fails.
   */
  private ViewpageItemContactBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnSharePic,
      @NonNull ImageView civMasterItemcontactOpenvideo,
      @NonNull CircleImageView civMasterItemcontactPhoto, @NonNull ImageView civMasterItemcontactSendtxt,
      @NonNull ImageView civMasterItemcontactSendvoice,
      @NonNull ImageView civMasterItemcontactSharepicture, @NonNull ImageView civMasterItemcontactXjb,
      @NonNull ImageView ivMasterContactOnline, @NonNull ImageView povMasterItemcontactOption,
      @NonNull TextView tvMasterItemcontactName, @NonNull TextView tvMasterItemcontactOpenvideo,
      @NonNull TextView tvMasterItemcontactType) {
    this.rootView = rootView;
    this.btnSharePic = btnSharePic;
    this.civMasterItemcontactOpenvideo = civMasterItemcontactOpenvideo;
    this.civMasterItemcontactPhoto = civMasterItemcontactPhoto;
    this.civMasterItemcontactSendtxt = civMasterItemcontactSendtxt;
    this.civMasterItemcontactSendvoice = civMasterItemcontactSendvoice;
    this.civMasterItemcontactSharepicture = civMasterItemcontactSharepicture;
    this.civMasterItemcontactXjb = civMasterItemcontactXjb;
    this.ivMasterContactOnline = ivMasterContactOnline;
    this.povMasterItemcontactOption = povMasterItemcontactOption;
    this.tvMasterItemcontactName = tvMasterItemcontactName;
    this.tvMasterItemcontactOpenvideo = tvMasterItemcontactOpenvideo;
    this.tvMasterItemcontactType = tvMasterItemcontactType;
  }

  /**
   * Returns the same root passed to the constructor, typed as RelativeLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the root is built without parent layout params and left
   * detached, so the caller must add it to a hierarchy.
   */
  @NonNull
  public static ViewpageItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params for the root while the call returns the layout root itself rather than the parent;
    // the root is then added by hand below.
    View root = inflater.inflate(R.layout.viewpage_item_contact, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a RelativeLayout with these ids below it, whether it came from
   * inflate or was inflated elsewhere.
   */
  @NonNull
  public static ViewpageItemContactBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still names the lookup that failed;
      // if both the photo and name views are missing, the photo id is reported because it is
      // checked first.
      id = R.id.btn_share_pic;
      ImageView btnSharePic = ViewBindings.findChildViewById(rootView, id);
      if (btnSharePic == null) {
        break missingId;
      }

      id = R.id.civ_master_itemcontact_openvideo;
      ImageView civMasterItemcontactOpenvideo = ViewBindings.findChildViewById(rootView, id);
      if (civMasterItemcontactOpenvideo == null) {
        break missingId;
      }

      id = R.id.civ_master_itemcontact_photo;
      CircleImageView civMasterItemcontactPhoto = ViewBindings.findChildViewById(rootView, id);
      if (civMasterItemcontactPhoto == null) {
        break missingId;
      }

      id = R.id.civ_master_itemcontact_sendtxt;
      ImageView civMasterItemcontactSendtxt = ViewBindings.findChildViewById(rootView, id);
      if (civMasterItemcontactSendtxt == null) {
        break missingId;
      }

      id = R.id.civ_master_itemcontact_sendvoice;
      ImageView civMasterItemcontactSendvoice = ViewBindings.findChildViewById(rootView, id);
      if (civMasterItemcontactSendvoice == null) {
        break missingId;
      }

      id = R.id.civ_master_itemcontact_sharepicture;
      ImageView civMasterItemcontactSharepicture = ViewBindings.findChildViewById(rootView, id);
      if (civMasterItemcontactSharepicture == null) {
        break missingId;
      }

      id = R.id.civ_master_itemcontact_xjb;
      ImageView civMasterItemcontactXjb = ViewBindings.findChildViewById(rootView, id);
      if (civMasterItemcontactXjb == null) {
        break missingId;
      }

      id = R.id.iv_master_contact_online;
      ImageView ivMasterContactOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterContactOnline == null) {
        break missingId;
      }

      id = R.id.pov_master_itemcontact_option;
      ImageView povMasterItemcontactOption = ViewBindings.findChildViewById(rootView, id);
      if (povMasterItemcontactOption == null) {
        break missingId;
      }

      id = R.id.tv_master_itemcontact_name;
      TextView tvMasterItemcontactName = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterItemcontactName == null) {
        break missingId;
      }

      id = R.id.tv_master_itemcontact_openvideo;
      TextView tvMasterItemcontactOpenvideo = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterItemcontactOpenvideo == null) {
        break missingId;
      }

      id = R.id.tv_master_itemcontact_type;
      TextView tvMasterItemcontactType = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterItemcontactType == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast needs the root to be a
      // RelativeLayout, or a ClassCastException is thrown here.
      return new ViewpageItemContactBinding((RelativeLayout) rootView, btnSharePic,
          civMasterItemcontactOpenvideo, civMasterItemcontactPhoto, civMasterItemcontactSendtxt,
          civMasterItemcontactSendvoice, civMasterItemcontactSharepicture, civMasterItemcontactXjb,
          ivMasterContactOnline, povMasterItemcontactOption, tvMasterItemcontactName,
          tvMasterItemcontactOpenvideo, tvMasterItemcontactType);
    }
    // getResourceName gives the package:type/entry form, so a missing name view yields a message
    // ending in id/tv_master_itemcontact_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
