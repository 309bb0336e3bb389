/*
 * Holds the views of the fragment_work_order1 layout: a LinearLayout root containing a
 * LinearLayout under lv_noorder, a ListView for work orders and four TextViews. inflate inflates
 * the layout detached, adds it to the parent when asked, and passes it to bind. bind resolves the
 * six children in declaration order inside a labeled block and breaks out at the first absent one,
 * after which the recorded id is turned into a name and NullPointerException is thrown. The
 * constructor is private, so every instance comes from bind with all fields non-null.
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

public final class FragmentWorkOrder1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lvNoorder;

  @NonNull
  public final ListView lvWorkOrder;

  @NonNull
  public final TextView tvHadComplete;

  @NonNull
  public final TextView tvHadSendOrder;

  @NonNull
  public final TextView tvHadUndo;

  @NonNull
  public final TextView tvPlaceAnOrder;

  private FragmentWorkOrder1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lvNoorder, @NonNull ListView lvWorkOrder,
      @NonNull TextView tvHadComplete, @NonNull TextView tvHadSendOrder,
      @NonNull TextView tvHadUndo, @NonNull TextView tvPlaceAnOrder) {
    this.rootView = rootView;
    this.lvNoorder = lvNoorder;
    this.lvWorkOrder = lvWorkOrder;
    this.tvHadComplete = tvHadComplete;
    this.tvHadSendOrder = tvHadSendOrder;
    this.tvHadUndo = tvHadUndo;
    this.tvPlaceAnOrder = tvPlaceAnOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkOrder1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkOrder1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_work_order1, parent, false);
    // addView is called on parent directly, so attachToParent set to true requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkOrder1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_noorder;
      // Assigning to a LinearLayout casts the result, so a view of another type under lv_noorder
      // throws ClassCastException rather than the missing-view error.
      LinearLayout lvNoorder = ViewBindings.findChildViewById(rootView, id);
      if (lvNoorder == null) {
        break missingId;
      }

      id = R.id.lv_work_order;
      ListView lvWorkOrder = ViewBindings.findChildViewById(rootView, id);
      if (lvWorkOrder == null) {
        break missingId;
      }

      id = R.id.tv_had_complete;
      TextView tvHadComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvHadComplete == null) {
        break missingId;
      }

      id = R.id.tv_had_send_order;
      TextView tvHadSendOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvHadSendOrder == null) {
        break missingId;
      }

      id = R.id.tv_had_undo;
      TextView tvHadUndo = ViewBindings.findChildViewById(rootView, id);
      if (tvHadUndo == null) {
        break missingId;
      }

      id = R.id.tv_place_an_order;
      TextView tvPlaceAnOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceAnOrder == null) {
        break missingId;
      }

      return new FragmentWorkOrder1Binding((LinearLayout) rootView, lvNoorder, lvWorkOrder,
          tvHadComplete, tvHadSendOrder, tvHadUndo, tvPlaceAnOrder);
    }
    // For instance, if the first five views exist but tv_place_an_order does not, id still holds
    // that id and the message ends with id/tv_place_an_order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
