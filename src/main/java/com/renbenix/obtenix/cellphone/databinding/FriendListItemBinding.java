/*
 * Wraps the friend_list_item layout so callers reach its seven child views as typed fields instead
 * of repeated id lookups. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each child under the given root and either builds the binding or throws, naming the
 * first id it could not find. The root must be a LinearLayout because bind casts it, and that cast
 * runs only after every lookup has succeeded. All fields are final and set once, so one binding
 * always describes one view tree.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.cellphone.R;

public final class FriendListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox btnCk;

  @NonNull
  public final CircleImageView civNewfriendPhoto;

  @NonNull
  public final ImageView ivNewfriendType;

  @NonNull
  public final View lineFg;

  @NonNull
  public final TextView tvFriendName;

  @NonNull
  public final TextView tvFriendPhone;

  @NonNull
  public final TextView tvNewfriendManual;

  /**
   * Private, so the only way to get an instance is bind, which guarantees that every argument here
   * is non-null.
   */
  private FriendListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox btnCk,
      @NonNull CircleImageView civNewfriendPhoto, @NonNull ImageView ivNewfriendType,
      @NonNull View lineFg, @NonNull TextView tvFriendName, @NonNull TextView tvFriendPhone,
      @NonNull TextView tvNewfriendManual) {
    this.rootView = rootView;
    this.btnCk = btnCk;
    this.civNewfriendPhoto = civNewfriendPhoto;
    this.ivNewfriendType = ivNewfriendType;
    this.lineFg = lineFg;
    this.tvFriendName = tvFriendName;
    this.tvFriendPhone = tvFriendPhone;
    this.tvNewfriendManual = tvNewfriendManual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment. The inflater therefore has no parent to build layout
    // params from, and the root element's own layout params are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. Passing
    // parent still lets the root's layout attributes become layout params. If attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.friend_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the view is already added to parent here, so if bind throws, the
    // half-built row stays attached.
    return bind(root);
  }

  @NonNull
  public static FriendListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, with id holding the
    // failing id. For example, if btn_ck is found but civ_newfriend_photo is not, id equals
    // R.id.civ_newfriend_photo. Lookups run in field order, so when several views are missing only
    // the first one is reported.
    missingId: {
      id = R.id.btn_ck;
      CheckBox btnCk = ViewBindings.findChildViewById(rootView, id);
      if (btnCk == null) {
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

      id = R.id.line_fg;
      View lineFg = ViewBindings.findChildViewById(rootView, id);
      if (lineFg == null) {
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

      // The cast comes after the lookups. A root that has all the children but is not a
      // LinearLayout fails here with a ClassCastException rather than the missing-view message.
      return new FriendListItemBinding((LinearLayout) rootView, btnCk, civNewfriendPhoto,
          ivNewfriendType, lineFg, tvFriendName, tvFriendPhone, tvNewfriendManual);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message shows
    // something readable such as the id/btn_ck entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
