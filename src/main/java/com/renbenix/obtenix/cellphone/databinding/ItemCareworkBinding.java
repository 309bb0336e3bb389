/*
 * Binds a carework item: a RelativeLayout root holding a CircleImageView, a LinearLayout and a
 * TextView, each found by id. Callers get a binding from one of the inflate overloads or pass an
 * existing root to bind. Bind searches the three ids in a fixed order and returns only when all
 * three are present; otherwise it throws with the resource name of the first id not found.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.cellphone.R;

public final class ItemCareworkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView civNewfriendPhoto;

  @NonNull
  public final LinearLayout llNewfriendItem;

  @NonNull
  public final TextView tvFriendName;

  private ItemCareworkBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView civNewfriendPhoto, @NonNull LinearLayout llNewfriendItem,
      @NonNull TextView tvFriendName) {
    this.rootView = rootView;
    this.civNewfriendPhoto = civNewfriendPhoto;
    this.llNewfriendItem = llNewfriendItem;
    this.tvFriendName = tvFriendName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout params are ignored until the view is added to
    // some parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call so that the value returned, and handed to bind,
    // is the item root; when attachToParent is true the caller must give a non-null parent.
    View root = inflater.inflate(R.layout.item_carework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareworkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run photo, item layout, then name, and id is set before each. For example, with the
    // photo present but ll_newfriend_item absent, the break leaves id at R.id.ll_newfriend_item
    // and the name lookup never runs.
    missingId: {
      id = R.id.civ_newfriend_photo;
      CircleImageView civNewfriendPhoto = ViewBindings.findChildViewById(rootView, id);
      if (civNewfriendPhoto == null) {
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

      // Reaching this line means all three searches succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new ItemCareworkBinding((RelativeLayout) rootView, civNewfriendPhoto, llNewfriendItem,
          tvFriendName);
    }
    // Converts the leftover id to its resource name so the exception names the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
