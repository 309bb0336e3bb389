/*
 * Binds the viewpage_item_add layout, rooted at a RelativeLayout, to four typed child fields.
 * inflate builds the tree and hands its root to bind. bind finds each child by ID in a fixed order
 * and throws, naming the ID, at the first one missing; otherwise it passes all four to the private
 * constructor. A binding only stores these references.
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

public final class ViewpageItemAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView civMasterItemaddPhoto;

  /**
   * The view under iv_master_itemadd is held as a LinearLayout. If the layout declares another
   * class there, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout ivMasterItemadd;

  @NonNull
  public final TextView tvMasterItemaddAdd;

  @NonNull
  public final TextView tvMasterItemaddInfo;

  private ViewpageItemAddBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView civMasterItemaddPhoto, @NonNull LinearLayout ivMasterItemadd,
      @NonNull TextView tvMasterItemaddAdd, @NonNull TextView tvMasterItemaddInfo) {
    this.rootView = rootView;
    this.civMasterItemaddPhoto = civMasterItemaddPhoto;
    this.ivMasterItemadd = ivMasterItemadd;
    this.tvMasterItemaddAdd = tvMasterItemaddAdd;
    this.tvMasterItemaddInfo = tvMasterItemaddInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved and the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewpage_item_add, parent, false);
    // parent must be non-null when attachToParent is true. addView runs before bind, so a missing
    // child ID leaves the root already attached when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpageItemAddBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the error path after the block can name it. For
    // example, if tv_master_itemadd_add is absent, the first two lookups succeed and the message
    // names that ID.
    int id;
    missingId: {
      id = R.id.civ_master_itemadd_photo;
      ImageView civMasterItemaddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (civMasterItemaddPhoto == null) {
        break missingId;
      }

      id = R.id.iv_master_itemadd;
      LinearLayout ivMasterItemadd = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterItemadd == null) {
        break missingId;
      }

      id = R.id.tv_master_itemadd_add;
      TextView tvMasterItemaddAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterItemaddAdd == null) {
        break missingId;
      }

      id = R.id.tv_master_itemadd_info;
      TextView tvMasterItemaddInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterItemaddInfo == null) {
        break missingId;
      }

      // Reached only when all four children are non-null. Casting the root can still throw
      // ClassCastException if the layout root is not a RelativeLayout.
      return new ViewpageItemAddBinding((RelativeLayout) rootView, civMasterItemaddPhoto,
          ivMasterItemadd, tvMasterItemaddAdd, tvMasterItemaddInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws with a readable resource name, so a failed bind never yields a binding with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
