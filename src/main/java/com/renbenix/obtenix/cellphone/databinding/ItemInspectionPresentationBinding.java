/*
 * Maps the item_inspection_presentation layout onto a holder with seven typed child fields under a
 * LinearLayout root, one of them of the project's MyListView type. inflate creates the view tree
 * from the layout and passes it to bind; bind can also wrap a tree inflated elsewhere.
 * Construction happens only in bind, which resolves every child first, so a returned instance
 * never holds a null field.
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

public final class ItemInspectionPresentationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final ImageView imgLine;

  @NonNull
  public final LinearLayout llMore;

  /**
   * Typed as MyListView, so the view with ID resultList in the layout must be of that class or the
   * assignment in bind fails.
   */
  @NonNull
  public final MyListView resultList;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDepartments;

  @NonNull
  public final TextView tvHospital;

  private ItemInspectionPresentationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnMore, @NonNull ImageView imgLine, @NonNull LinearLayout llMore,
      @NonNull MyListView resultList, @NonNull TextView tvDate, @NonNull TextView tvDepartments,
      @NonNull TextView tvHospital) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.imgLine = imgLine;
    this.llMore = llMore;
    this.resultList = resultList;
    this.tvDate = tvDate;
    this.tvDepartments = tvDepartments;
    this.tvHospital = tvHospital;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspectionPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspectionPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added to parent by hand, so root is always the
    // layout's root and never the parent.
    View root = inflater.inflate(R.layout.item_inspection_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspectionPresentationBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in field order. For example, if img_line is missing, id still holds
    // R.id.img_line at the break and the remaining five IDs are never searched.
    missingId: {
      id = R.id.btn_more;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.img_line;
      ImageView imgLine = ViewBindings.findChildViewById(rootView, id);
      if (imgLine == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      // Unlike the other IDs here this one is camel case, so the resource name in any error reads
      // resultList.
      id = R.id.resultList;
      MyListView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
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

      id = R.id.tv_hospital;
      TextView tvHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvHospital == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after every child is found.
      return new ItemInspectionPresentationBinding((LinearLayout) rootView, btnMore, imgLine,
          llMore, resultList, tvDate, tvDepartments, tvHospital);
    }
    // getResourceName maps the int ID to a package:type/name string for the message; it throws
    // Resources.NotFoundException itself if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
