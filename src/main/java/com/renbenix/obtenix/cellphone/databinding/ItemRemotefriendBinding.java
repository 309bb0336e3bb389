/*
 * Wraps one inflated item_remotefriend layout and exposes its eleven child views as typed final
 * fields beside the RelativeLayout root. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated view to bind. Both routes end in bind, which looks
 * up every child by id and only then calls the private constructor. No instance is built with a
 * missing child: the first absent id stops the lookup and is reported in a NullPointerException.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ItemRemotefriendBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind fixes its type, so a layout whose root is not a
   * RelativeLayout fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNewfriendSettings;

  @NonNull
  public final CircleImageView civNewfriendPhoto;

  @NonNull
  public final ImageView ivNewfriendType;

  @NonNull
  public final LinearLayout llNewfriendItem;

  @NonNull
  public final TextView tvAutoAnswerDisabledTag;

  @NonNull
  public final TextView tvAutoAnswerTag;

  @NonNull
  public final TextView tvFriendName;

  @NonNull
  public final TextView tvFriendPhone;

  @NonNull
  public final TextView tvGrantPermissionDisabledTag;

  @NonNull
  public final TextView tvGrantPermissionTag;

  @NonNull
  public final TextView tvNickname;

  private ItemRemotefriendBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnNewfriendSettings, @NonNull CircleImageView civNewfriendPhoto,
      @NonNull ImageView ivNewfriendType, @NonNull LinearLayout llNewfriendItem,
      @NonNull TextView tvAutoAnswerDisabledTag, @NonNull TextView tvAutoAnswerTag,
      @NonNull TextView tvFriendName, @NonNull TextView tvFriendPhone,
      @NonNull TextView tvGrantPermissionDisabledTag, @NonNull TextView tvGrantPermissionTag,
      @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.btnNewfriendSettings = btnNewfriendSettings;
    this.civNewfriendPhoto = civNewfriendPhoto;
    this.ivNewfriendType = ivNewfriendType;
    this.llNewfriendItem = llNewfriendItem;
    this.tvAutoAnswerDisabledTag = tvAutoAnswerDisabledTag;
    this.tvAutoAnswerTag = tvAutoAnswerTag;
    this.tvFriendName = tvFriendName;
    this.tvFriendPhone = tvFriendPhone;
    this.tvGrantPermissionDisabledTag = tvGrantPermissionDisabledTag;
    this.tvGrantPermissionTag = tvGrantPermissionTag;
    this.tvNickname = tvNickname;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use RelativeLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes have no container to build layout params
   * from, so a caller that adds the view later must supply them.
   */
  @NonNull
  public static ItemRemotefriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemotefriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root. Passing false makes
    // inflate return the root itself rather than the parent, which is the view bind needs;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.item_remotefriend, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemotefriendBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block to the single throw below. Because id
    // always holds the last id tried, it names the view that is missing.
    missingId: {
      // The checks run in this order, so when several views are absent only the first is reported.
      // For example, if btn_newfriend_settings and tv_nickname were both missing, the message
      // would name btn_newfriend_settings.
      id = R.id.btn_newfriend_settings;
      Button btnNewfriendSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNewfriendSettings == null) {
        break missingId;
      }

      id = R.id.civ_newfriend_photo;
      CircleImageView civNewfriendPhoto = ViewBindings.findChildViewById(rootView, id);
      if (civNewfriendPhoto == null) {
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

      id = R.id.tv_auto_answer_disabled_tag;
      TextView tvAutoAnswerDisabledTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoAnswerDisabledTag == null) {
        break missingId;
      }

      id = R.id.tv_auto_answer_tag;
      TextView tvAutoAnswerTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoAnswerTag == null) {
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

      id = R.id.tv_grant_permission_disabled_tag;
      TextView tvGrantPermissionDisabledTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantPermissionDisabledTag == null) {
        break missingId;
      }

      id = R.id.tv_grant_permission_tag;
      TextView tvGrantPermissionTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantPermissionTag == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new ItemRemotefriendBinding((RelativeLayout) rootView, btnNewfriendSettings,
          civNewfriendPhoto, ivNewfriendType, llNewfriendItem, tvAutoAnswerDisabledTag,
          tvAutoAnswerTag, tvFriendName, tvFriendPhone, tvGrantPermissionDisabledTag,
          tvGrantPermissionTag, tvNickname);
    }
    // getResourceName returns the full package:type/entry name of the id; an id absent from the
    // resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
