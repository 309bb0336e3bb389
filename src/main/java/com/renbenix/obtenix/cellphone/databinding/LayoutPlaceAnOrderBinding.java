/*
 * Wraps the views of the place-an-order layout in one object so callers reach them through typed
 * fields instead of repeated lookups. Both inflate paths build a new view tree and pass it to
 * bind. bind resolves nine required child views by ID and stops at the first one it cannot find.
 * All fields are final and set once in the private constructor, so a binding keeps the same view
 * instances for its whole life.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.MyListView;
import com.renbenix.obtenix.cellphone.R;

public final class LayoutPlaceAnOrderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addGoods;

  @NonNull
  public final TextView addService;

  @NonNull
  public final Button btnAddOrder;

  @NonNull
  public final MyListView goodsListview;

  @NonNull
  public final MyListView serviceListview;

  @NonNull
  public final LinearLayout step1;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCardNumber;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so bind is the only way to get an instance, and every argument has passed its null
   * check first.
   */
  private LayoutPlaceAnOrderBinding(@NonNull FrameLayout rootView, @NonNull TextView addGoods,
      @NonNull TextView addService, @NonNull Button btnAddOrder,
      @NonNull MyListView goodsListview, @NonNull MyListView serviceListview,
      @NonNull LinearLayout step1, @NonNull TextView tvBalance, @NonNull TextView tvCardNumber,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.addGoods = addGoods;
    this.addService = addService;
    this.btnAddOrder = btnAddOrder;
    this.goodsListview = goodsListview;
    this.serviceListview = serviceListview;
    this.step1 = step1;
    this.tvBalance = tvBalance;
    this.tvCardNumber = tvCardNumber;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceAnOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceAnOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than parent; a
    // non-null parent is still used to build layout params.
    View root = inflater.inflate(R.layout.layout_place_an_order, parent, false);
    if (attachToParent) {
      // Attaching happens here instead; attachToParent true with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaceAnOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the search, so a break leaves id naming the first
    // missing view. For example, if add_goods is found but add_service is not, the exception names
    // add_service and the seven later views are never searched.
    missingId: {
      id = R.id.add_goods;
      TextView addGoods = ViewBindings.findChildViewById(rootView, id);
      if (addGoods == null) {
        break missingId;
      }

      id = R.id.add_service;
      TextView addService = ViewBindings.findChildViewById(rootView, id);
      if (addService == null) {
        break missingId;
      }

      id = R.id.btn_addOrder;
      Button btnAddOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnAddOrder == null) {
        break missingId;
      }

      id = R.id.goods_listview;
      MyListView goodsListview = ViewBindings.findChildViewById(rootView, id);
      if (goodsListview == null) {
        break missingId;
      }

      id = R.id.service_listview;
      MyListView serviceListview = ViewBindings.findChildViewById(rootView, id);
      if (serviceListview == null) {
        break missingId;
      }

      id = R.id.step1;
      LinearLayout step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_card_number;
      TextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutPlaceAnOrderBinding((FrameLayout) rootView, addGoods, addService, btnAddOrder,
          goodsListview, serviceListview, step1, tvBalance, tvCardNumber, tvName);
    }
    // This local may share the label's name because Java keeps labels in a separate namespace;
    // getResourceName turns the numeric ID into readable package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
