/*
 * Binds the dialog_image_area_full_with_overlay_legacy layout: a RelativeLayout root with a plain
 * View fix_bottommargin and two ImageViews, iv_content and iv_overlay, but no overlay text view.
 * inflate builds the tree and passes it to bind, which checks the three ids in that order. bind
 * either returns a binding holding all three views or throws a NullPointerException naming the
 * first missing id.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.publiclibrary.R;

public final class DialogImageAreaFullWithOverlayLegacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View fixBottommargin;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivOverlay;

  private DialogImageAreaFullWithOverlayLegacyBinding(@NonNull RelativeLayout rootView,
      @NonNull View fixBottommargin, @NonNull ImageView ivContent, @NonNull ImageView ivOverlay) {
    this.rootView = rootView;
    this.fixBottommargin = fixBottommargin;
    this.ivContent = ivContent;
    this.ivOverlay = ivOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageAreaFullWithOverlayLegacyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageAreaFullWithOverlayLegacyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the view is added once, by the branch below; a true attachToParent with a
    // null parent throws there.
    View root = inflater.inflate(R.layout.dialog_image_area_full_with_overlay_legacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageAreaFullWithOverlayLegacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup overwrites id before testing, so a break leaves the failing id for the message.
    // For example, if fix_bottommargin is absent, neither image lookup runs and the error names
    // fix_bottommargin.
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

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // even though all three children were found.
      return new DialogImageAreaFullWithOverlayLegacyBinding((RelativeLayout) rootView,
          fixBottommargin, ivContent, ivOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
