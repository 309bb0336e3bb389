/*
 * Binds the item_inspection_result layout, a LinearLayout with three text views, into an immutable
 * holder. inflate builds the tree from the layout and delegates to bind. bind finds the three
 * children by ID in order and builds the instance only if all are present; otherwise it throws,
 * naming the first missing one.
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

public final class ItemInspectionResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRange;

  @NonNull
  public final TextView tvResult;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private ItemInspectionResultBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull TextView tvRange, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvRange = tvRange;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspectionResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspectionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root layout params suited to its type; attaching is left to the addView
    // call below.
    View root = inflater.inflate(R.layout.item_inspection_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspectionResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order name, range, result. If tv_name and tv_range exist but tv_result
    // does not, the break leaves id at R.id.tv_result and that name appears in the message.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_range;
      TextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException at this cast.
      return new ItemInspectionResultBinding((LinearLayout) rootView, tvName, tvRange, tvResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
