/*
 * Binds the include_alertheader layout, whose LinearLayout root also serves as the alert header
 * container, plus a title text view and a message text view. inflate builds the tree and hands it
 * to bind. bind treats the root itself as loAlertHeader and then resolves the two text views by
 * id, throwing for the first one missing. As a result, getRoot and loAlertHeader return the same
 * object.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class IncludeAlertheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; it is not a separate child looked up by id.
   */
  @NonNull
  public final LinearLayout loAlertHeader;

  @NonNull
  public final TextView tvAlertMsg;

  @NonNull
  public final TextView tvAlertTitle;

  private IncludeAlertheaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loAlertHeader, @NonNull TextView tvAlertMsg,
      @NonNull TextView tvAlertTitle) {
    this.rootView = rootView;
    this.loAlertHeader = loAlertHeader;
    this.tvAlertMsg = tvAlertMsg;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAlertheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAlertheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below, not by the inflater. A true attachToParent with a null parent
    // throws when addView is called.
    View root = inflater.inflate(R.layout.include_alertheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAlertheaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // Assigned from the root with no lookup. The cast runs before any child search, so a
      // non-LinearLayout root fails with ClassCastException before any missing-view check can
      // report.
      LinearLayout loAlertHeader = (LinearLayout) rootView;

      // Lookup order is message first, then title. If both are missing, the error names
      // tvAlertMsg.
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

      // rootView is cast a second time and passed next to loAlertHeader, so both constructor
      // arguments are the same instance.
      return new IncludeAlertheaderBinding((LinearLayout) rootView, loAlertHeader, tvAlertMsg,
          tvAlertTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
