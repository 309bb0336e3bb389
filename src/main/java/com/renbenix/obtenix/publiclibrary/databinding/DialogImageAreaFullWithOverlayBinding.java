/*
 * Binds the dialog_image_area_full_with_overlay layout: a RelativeLayout root holding a plain View
 * fix_bottommargin, two ImageViews (iv_content and iv_overlay) and a TextView tv_overlay. The
 * inflate overloads build the tree and pass it to bind, which looks up the four ids in the order
 * fix_bottommargin, iv_content, iv_overlay, tv_overlay. The constructor runs only when all four
 * are present; otherwise a NullPointerException names the first missing id.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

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

import com.renbenix.obtenix.publiclibrary.R;

public final class DialogImageAreaFullWithOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View fixBottommargin;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivOverlay;

  @NonNull
  public final TextView tvOverlay;

  private DialogImageAreaFullWithOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull View fixBottommargin, @NonNull ImageView ivContent, @NonNull ImageView ivOverlay,
      @NonNull TextView tvOverlay) {
    this.rootView = rootView;
    this.fixBottommargin = fixBottommargin;
    this.ivContent = ivContent;
    this.ivOverlay = ivOverlay;
    this.tvOverlay = tvOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageAreaFullWithOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller adds the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageAreaFullWithOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding manually keeps the view from being added twice;
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_image_area_full_with_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageAreaFullWithOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that failed. For
    // example, if iv_content and iv_overlay are both absent, only iv_content is reported, because
    // the lookup stops at the first miss.
    missingId: {
      id = R.id.fix_bottommargin;
      View fixBottommargin = ViewBindings.findChildViewById(rootView, id);
      if (fixBottommargin == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_overlay;
      ImageView ivOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlay == null) {
        break missingId;
      }

      id = R.id.tv_overlay;
      TextView tvOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlay == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // after all four children were found.
      return new DialogImageAreaFullWithOverlayBinding((RelativeLayout) rootView, fixBottommargin,
          ivContent, ivOverlay, tvOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
