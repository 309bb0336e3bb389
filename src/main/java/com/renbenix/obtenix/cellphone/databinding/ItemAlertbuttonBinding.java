/*
 * Binds the item_alertbutton layout, a LinearLayout holding one text view. inflate builds the tree
 * and passes it to bind. bind either wraps the root and that child or throws with the child's
 * resource name.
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

public final class ItemAlertbuttonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAlert;

  private ItemAlertbuttonBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAlert) {
    this.rootView = rootView;
    this.tvAlert = tvAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertbuttonBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root's layout attributes are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlertbuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens below rather than in the inflater, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_alertbutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertbuttonBinding bind(@NonNull View rootView) {
    // With a single child, the id is used inline; no labeled block or shared id variable is
    // needed.
    TextView tvAlert = ViewBindings.findChildViewById(rootView, R.id.tvAlert);
    if (tvAlert == null) {
      // Resolves the int id to its resource name so the message names the view, for example an
      // entry ending id/tvAlert.
      String missingId = rootView.getResources().getResourceName(R.id.tvAlert);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout root and runs only after tvAlert was found.
    return new ItemAlertbuttonBinding((LinearLayout) rootView, tvAlert);
  }
}
