/*
 * Binds a goods choice item: a RelativeLayout root with a LinearLayout and two TextViews found by
 * the ids ll_layout, name and price. The inflate overloads both funnel into bind, which searches
 * the three ids in that order and builds the binding only when each is found. A missing view ends
 * in an exception naming the first absent id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemChoiceGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  private ItemChoiceGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llLayout, @NonNull TextView name, @NonNull TextView price) {
    this.rootView = rootView;
    this.llLayout = llLayout;
    this.name = name;
    this.price = price;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChoiceGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so XML layout params on the root are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChoiceGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds by hand, so bind always gets the item root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_choice_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChoiceGoodsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Id is reassigned before every search, so a break leaves it at the first missing view. For
    // example, if ll_layout and name are found but price is not, id is R.id.price when control
    // leaves the block.
    missingId: {
      id = R.id.ll_layout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The cast requires the root of item_choice_goods to be a RelativeLayout; another root type
      // throws ClassCastException here.
      return new ItemChoiceGoodsBinding((RelativeLayout) rootView, llLayout, name, price);
    }
    // Resolves the id kept by the break into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
