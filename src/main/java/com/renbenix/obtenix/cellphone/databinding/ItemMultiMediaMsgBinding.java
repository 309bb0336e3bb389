/*
 * Binds the item_multi_media_msg layout, rooted at a LinearLayout, to typed fields: a media image,
 * a selection image, a RelativeLayout container, and time and title texts. inflate builds the tree
 * and passes it to bind. bind checks the five children in a fixed order and stops at the first
 * absent one, so only a full set reaches the private constructor. The binding keeps no state
 * beyond these final references.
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

public final class ItemMultiMediaMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMultimediaImg;

  @NonNull
  public final ImageView ivSelectMultimedia;

  @NonNull
  public final RelativeLayout rlSelectMultimedia;

  @NonNull
  public final TextView tvMultimediaTime;

  @NonNull
  public final TextView tvMultimediaTitle;

  /**
   * Stores references only; callers cannot reach it, so every field comes from a successful bind.
   */
  private ItemMultiMediaMsgBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMultimediaImg, @NonNull ImageView ivSelectMultimedia,
      @NonNull RelativeLayout rlSelectMultimedia, @NonNull TextView tvMultimediaTime,
      @NonNull TextView tvMultimediaTitle) {
    this.rootView = rootView;
    this.ivMultimediaImg = ivMultimediaImg;
    this.ivSelectMultimedia = ivSelectMultimedia;
    this.rlSelectMultimedia = rlSelectMultimedia;
    this.tvMultimediaTime = tvMultimediaTime;
    this.tvMultimediaTitle = tvMultimediaTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiMediaMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiMediaMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated layout that bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.item_multi_media_msg, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent with this flag fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiMediaMsgBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Every break leaves this block with id set to the lookup that just failed; falling through
    // all five checks reaches the return instead.
    missingId: {
      id = R.id.iv_multimedia_img;
      ImageView ivMultimediaImg = ViewBindings.findChildViewById(rootView, id);
      if (ivMultimediaImg == null) {
        break missingId;
      }

      id = R.id.iv_select_multimedia;
      ImageView ivSelectMultimedia = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectMultimedia == null) {
        break missingId;
      }

      id = R.id.rl_select_multimedia;
      RelativeLayout rlSelectMultimedia = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectMultimedia == null) {
        break missingId;
      }

      id = R.id.tv_multimedia_time;
      TextView tvMultimediaTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMultimediaTime == null) {
        break missingId;
      }

      id = R.id.tv_multimedia_title;
      TextView tvMultimediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMultimediaTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type throws ClassCastException
      // even though all five children were found.
      return new ItemMultiMediaMsgBinding((LinearLayout) rootView, ivMultimediaImg,
          ivSelectMultimedia, rlSelectMultimedia, tvMultimediaTime, tvMultimediaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
