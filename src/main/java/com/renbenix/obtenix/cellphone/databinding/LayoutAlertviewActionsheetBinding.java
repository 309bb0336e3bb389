/*
 * Binds the action-sheet layout of an alert view: a LinearLayout root holding a button ListView, a
 * header LinearLayout, and text views for the title, message and cancel. inflate builds the layout
 * and passes its root to bind. bind looks up the five children by id and constructs the binding
 * only when every one of them exists. A missing child ends bind with a NullPointerException naming
 * that child's resource.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class LayoutAlertviewActionsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView alertButtonListView;

  @NonNull
  public final LinearLayout loAlertHeader;

  @NonNull
  public final TextView tvAlertCancel;

  @NonNull
  public final TextView tvAlertMsg;

  @NonNull
  public final TextView tvAlertTitle;

  /**
   * Called only from bind, after it has confirmed that every child view exists.
   */
  private LayoutAlertviewActionsheetBinding(@NonNull LinearLayout rootView,
      @NonNull ListView alertButtonListView, @NonNull LinearLayout loAlertHeader,
      @NonNull TextView tvAlertCancel, @NonNull TextView tvAlertMsg, @NonNull TextView tvAlertTitle) {
    this.rootView = rootView;
    this.alertButtonListView = alertButtonListView;
    this.loAlertHeader = loAlertHeader;
    this.tvAlertCancel = tvAlertCancel;
    this.tvAlertMsg = tvAlertMsg;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertviewActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertviewActionsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies LayoutParams. Attaching is a separate step, so bind receives the
    // same root whether or not it is added.
    View root = inflater.inflate(R.layout.layout_alertview_actionsheet, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertviewActionsheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The order of these lookups decides which id is reported when several views are missing. Only
    // the first failure in the sequence reaches the message; for example, a missing
    // alertButtonListView is reported before a missing tvAlertTitle.
    missingId: {
      id = R.id.alertButtonListView;
      ListView alertButtonListView = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonListView == null) {
        break missingId;
      }

      id = R.id.loAlertHeader;
      LinearLayout loAlertHeader = ViewBindings.findChildViewById(rootView, id);
      if (loAlertHeader == null) {
        break missingId;
      }

      id = R.id.tvAlertCancel;
      TextView tvAlertCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertCancel == null) {
        break missingId;
      }

      id = R.id.tvAlertMsg;
      TextView tvAlertMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMsg == null) {
        break missingId;
      }

      id = R.id.tvAlertTitle;
      TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException.
      return new LayoutAlertviewActionsheetBinding((LinearLayout) rootView, alertButtonListView,
          loAlertHeader, tvAlertCancel, tvAlertMsg, tvAlertTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
