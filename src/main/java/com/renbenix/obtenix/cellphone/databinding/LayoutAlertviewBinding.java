/*
 * Binds the outer frame of an alert view: a FrameLayout root containing a content container and a
 * background view, both found by id. The root also serves as the outermost container, so getRoot()
 * and outmostContainer return the same object. inflate builds the layout and delegates to bind,
 * which throws a NullPointerException naming the first child it cannot find.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class LayoutAlertviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout outmostContainer;

  @NonNull
  public final View vAlertviewBg;

  private LayoutAlertviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout outmostContainer,
      @NonNull View vAlertviewBg) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.outmostContainer = outmostContainer;
    this.vAlertviewBg = vAlertviewBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_alertview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below rootView. The root is the outermost
      // container, so it is taken by a cast instead of a lookup.
      FrameLayout outmostContainer = (FrameLayout) rootView;

      // This lookup runs after content_container, so when both views are missing, only
      // content_container's name appears in the exception.
      id = R.id.v_alertview_bg;
      View vAlertviewBg = ViewBindings.findChildViewById(rootView, id);
      if (vAlertviewBg == null) {
        break missingId;
      }

      return new LayoutAlertviewBinding((FrameLayout) rootView, contentContainer, outmostContainer,
          vAlertviewBg);
    }
    // Reached only through a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
