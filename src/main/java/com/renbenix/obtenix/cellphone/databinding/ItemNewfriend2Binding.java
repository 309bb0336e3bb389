/*
 * Binds the item_newfriend_2 layout, rooted at a RelativeLayout, to nine typed child views: three
 * images, a LinearLayout and five text views. inflate produces the tree, bind resolves each child
 * by id in a fixed order and aborts at the first absent one, and the private constructor only
 * stores what bind found. Fields, constructor parameters and lookups follow the same sequence.
 * Because every field is final, a new view needs a field, a parameter, an assignment and a lookup
 * added together.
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

public final class ItemNewfriend2Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with the RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain ImageView, so any ImageView subclass with this id satisfies the assignment in
   * bind.
   */
  @NonNull
  public final ImageView civNewfriendPhoto;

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

  /**
   * Private so every instance comes from bind with all nine children already found.
   */
  private ItemNewfriend2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView civNewfriendPhoto, @NonNull ImageView ivNewfriendOpt,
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
  public static ItemNewfriend2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewfriend2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated layout rather than the parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.item_newfriend_2, parent, false);
    // A true flag with a null parent fails at addView, so callers pass a parent whenever they ask
    // for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewfriend2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any break exits here with id naming the failed lookup; only when all nine lookups succeed
    // does control reach the return.
    missingId: {
      // Lookups run in alphabetical id order, and this order decides which id is reported when
      // several are missing; for example, if both iv_newfriend_type and tv_friend_name are absent,
      // only iv_newfriend_type is named.
      id = R.id.civ_newfriend_photo;
      ImageView civNewfriendPhoto = ViewBindings.findChildViewById(rootView, id);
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

      // The RelativeLayout cast happens only here, so a root of another type throws
      // ClassCastException after every lookup has passed.
      return new ItemNewfriend2Binding((RelativeLayout) rootView, civNewfriendPhoto, ivNewfriendOpt,
          ivNewfriendType, llNewfriendItem, tvFriendName, tvFriendPhone, tvNewfriendManual,
          tvNewfriendNopass, tvNewfriendPass);
    }
    // Turns the numeric id into its resource name so the exception message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
