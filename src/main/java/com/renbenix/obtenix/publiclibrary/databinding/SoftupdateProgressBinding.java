/*
 * Binds the softupdate_progress layout: a LinearLayout root holding one ProgressBar and three
 * TextViews. Each inflate overload inflates the layout and calls bind. bind looks up
 * update_progress, update_progress_cancel, update_progress_percent and update_progress_title in
 * that order and builds the holder through the private constructor. The first view it cannot find
 * stops binding with a NullPointerException naming that resource.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.publiclibrary.R;

/**
 * 此类由 ViewBinding 工具生成。不要修改。
 */
public final class SoftupdateProgressBinding implements ViewBinding {
  /**
   * The View passed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ProgressBar, so the view with ID update_progress must be a ProgressBar or a
   * subclass. Like the TextView fields, it is final and never null.
   */
  @NonNull
  public final ProgressBar updateProgress;

  @NonNull
  public final TextView updateProgressCancel;

  @NonNull
  public final TextView updateProgressPercent;

  @NonNull
  public final TextView updateProgressTitle;

  /**
   * Private, so every instance comes from bind after all four lookups succeed.
   */
  private SoftupdateProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar updateProgress, @NonNull TextView updateProgressCancel,
      @NonNull TextView updateProgressPercent, @NonNull TextView updateProgressTitle) {
    this.rootView = rootView;
    this.updateProgress = updateProgress;
    this.updateProgressCancel = updateProgressCancel;
    this.updateProgressPercent = updateProgressPercent;
    this.updateProgressTitle = updateProgressTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoftupdateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoftupdateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive layout params from it,
    // and addView attaches the view only when asked.
    View root = inflater.inflate(R.layout.softupdate_progress, parent, false);
    // When attachToParent is true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoftupdateProgressBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so the exception after a break names exactly the
    // missing view. With update_progress_percent missing, update_progress_title is never checked.
    int id;
    missingId: {
      id = R.id.update_progress;
      // A view with this ID that is not a ProgressBar throws ClassCastException on this
      // assignment.
      ProgressBar updateProgress = ViewBindings.findChildViewById(rootView, id);
      if (updateProgress == null) {
        break missingId;
      }

      id = R.id.update_progress_cancel;
      TextView updateProgressCancel = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressCancel == null) {
        break missingId;
      }

      id = R.id.update_progress_percent;
      TextView updateProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressPercent == null) {
        break missingId;
      }

      id = R.id.update_progress_title;
      TextView updateProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all children are found, so a root of another type
      // throws ClassCastException here.
      return new SoftupdateProgressBinding((LinearLayout) rootView, updateProgress,
          updateProgressCancel, updateProgressPercent, updateProgressTitle);
    }
    // Converts the failing ID into its full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
