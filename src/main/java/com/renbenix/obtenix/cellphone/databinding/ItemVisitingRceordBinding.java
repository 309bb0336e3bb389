/*
 * Wraps one inflated item_visiting_rceord layout and exposes eight child views as typed final
 * fields beside the LinearLayout root. The inflate overloads and bind form one path: inflating
 * yields the root, and bind looks up each child by id in a fixed order. The private constructor
 * runs only after all eight are found, so no field is ever null. The first absent id ends the
 * lookup with a NullPointerException naming it.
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

import com.renbenix.obtenix.cellphone.R;

public final class ItemVisitingRceordBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout diagnoseLl;

  @NonNull
  public final ImageView imgLine;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDepartments;

  @NonNull
  public final TextView tvDiagnose;

  @NonNull
  public final TextView tvHospital;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvType;

  /**
   * Reached only from bind after every lookup succeeded.
   */
  private ItemVisitingRceordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout diagnoseLl, @NonNull ImageView imgLine, @NonNull TextView tvDate,
      @NonNull TextView tvDepartments, @NonNull TextView tvDiagnose, @NonNull TextView tvHospital,
      @NonNull TextView tvMore, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.diagnoseLl = diagnoseLl;
    this.imgLine = imgLine;
    this.tvDate = tvDate;
    this.tvDepartments = tvDepartments;
    this.tvDiagnose = tvDiagnose;
    this.tvHospital = tvHospital;
    this.tvMore = tvMore;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes produce no layout params, so the caller must
   * supply them when adding the view.
   */
  @NonNull
  public static ItemVisitingRceordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitingRceordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than the parent, which bind
    // needs; the parent only shapes layout params.
    View root = inflater.inflate(R.layout.item_visiting_rceord, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitingRceordBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Any failed check breaks to the throw below while id still holds the id just tried.
    missingId: {
      // Lookups run in field order, so if diagnose_ll and tv_type were both missing, the message
      // would name diagnose_ll.
      id = R.id.diagnose_ll;
      LinearLayout diagnoseLl = ViewBindings.findChildViewById(rootView, id);
      if (diagnoseLl == null) {
        break missingId;
      }

      id = R.id.img_line;
      ImageView imgLine = ViewBindings.findChildViewById(rootView, id);
      if (imgLine == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_departments;
      TextView tvDepartments = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartments == null) {
        break missingId;
      }

      id = R.id.tv_diagnose;
      TextView tvDiagnose = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagnose == null) {
        break missingId;
      }

      id = R.id.tv_hospital;
      TextView tvHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvHospital == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view; the cast throws ClassCastException
      // for a root of another class.
      return new ItemVisitingRceordBinding((LinearLayout) rootView, diagnoseLl, imgLine, tvDate,
          tvDepartments, tvDiagnose, tvHospital, tvMore, tvType);
    }
    // Converts the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
