/*
 * Binds the item_medication_list layout to typed fields: a line image, a MyListView and two text
 * views. Calls run inflate, then bind, then the private constructor. bind looks up the four
 * children in declaration order and throws on the first one not found, so a returned binding has
 * all four set.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.MyListView;
import com.renbenix.obtenix.cellphone.R;

public final class ItemMedicationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLine;

  @NonNull
  public final MyListView llDrug;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHospital;

  private ItemMedicationListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLine,
      @NonNull MyListView llDrug, @NonNull TextView tvDate, @NonNull TextView tvHospital) {
    this.rootView = rootView;
    this.imgLine = imgLine;
    this.llDrug = llDrug;
    this.tvDate = tvDate;
    this.tvHospital = tvHospital;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMedicationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMedicationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new layout; the parent is used only for its
    // layout params.
    View root = inflater.inflate(R.layout.item_medication_list, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent with that flag set fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMedicationListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.img_line;
      ImageView imgLine = ViewBindings.findChildViewById(rootView, id);
      if (imgLine == null) {
        break missingId;
      }

      id = R.id.ll_drug;
      // The generic result is checked against MyListView on assignment, so a view with this id of
      // another class throws ClassCastException rather than the missing-view exception.
      MyListView llDrug = ViewBindings.findChildViewById(rootView, id);
      if (llDrug == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_hospital;
      TextView tvHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvHospital == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at construction, after all four lookups have
      // succeeded.
      return new ItemMedicationListBinding((LinearLayout) rootView, imgLine, llDrug, tvDate,
          tvHospital);
    }
    // Resolves the failed id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
