/*
 * Binds the dialog_update layout to typed view references. bind looks up six TextViews and one
 * LinearLayout inside a given root and stores them, with the root, in final fields. Both inflate
 * overloads inflate the layout and then hand the root to bind. The constructor is private, so
 * every instance comes from bind. The first view that cannot be found stops binding with a
 * NullPointerException that names that view's resource.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.publiclibrary.R;

/**
 * 此类由 ViewBinding 工具生成。不要修改。
 */
public final class DialogUpdateBinding implements ViewBinding {
  /**
   * The same View that was passed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other public fields, this is set once and is never null, because bind only builds the
   * holder after all seven lookups succeed.
   */
  @NonNull
  public final TextView updateCurrentVersion;

  @NonNull
  public final TextView updateDetail;

  @NonNull
  public final TextView updateDialogTitle;

  @NonNull
  public final TextView updateNewVersion;

  @NonNull
  public final TextView updatePrimaryButton;

  @NonNull
  public final TextView updateSecondaryButton;

  @NonNull
  public final LinearLayout updateVersionContainer;

  private DialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView updateCurrentVersion, @NonNull TextView updateDetail,
      @NonNull TextView updateDialogTitle, @NonNull TextView updateNewVersion,
      @NonNull TextView updatePrimaryButton, @NonNull TextView updateSecondaryButton,
      @NonNull LinearLayout updateVersionContainer) {
    this.rootView = rootView;
    this.updateCurrentVersion = updateCurrentVersion;
    this.updateDetail = updateDetail;
    this.updateDialogTitle = updateDialogTitle;
    this.updateNewVersion = updateNewVersion;
    this.updatePrimaryButton = updatePrimaryButton;
    this.updateSecondaryButton = updateSecondaryButton;
    this.updateVersionContainer = updateVersionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params derived from a parent and is not
   * attached to any view.
   */
  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // it, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the ID that failed. Lookups
    // stop at the first missing view, so later IDs are never checked.
    int id;
    missingId: {
      id = R.id.update_current_version;
      // The generic lookup is cast to the variable's type, so a view with this ID of a different
      // class throws ClassCastException here.
      TextView updateCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (updateCurrentVersion == null) {
        break missingId;
      }

      id = R.id.update_detail;
      TextView updateDetail = ViewBindings.findChildViewById(rootView, id);
      if (updateDetail == null) {
        break missingId;
      }

      id = R.id.update_dialog_title;
      TextView updateDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateDialogTitle == null) {
        break missingId;
      }

      id = R.id.update_new_version;
      TextView updateNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (updateNewVersion == null) {
        break missingId;
      }

      id = R.id.update_primary_button;
      TextView updatePrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (updatePrimaryButton == null) {
        break missingId;
      }

      id = R.id.update_secondary_button;
      TextView updateSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (updateSecondaryButton == null) {
        break missingId;
      }

      id = R.id.update_version_container;
      LinearLayout updateVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateVersionContainer == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a
      // LinearLayout throws ClassCastException at this point.
      return new DialogUpdateBinding((LinearLayout) rootView, updateCurrentVersion, updateDetail,
          updateDialogTitle, updateNewVersion, updatePrimaryButton, updateSecondaryButton,
          updateVersionContainer);
    }
    // Converts the failing int ID into its full resource name. For example, a missing
    // update_detail gives a name ending in id/update_detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
