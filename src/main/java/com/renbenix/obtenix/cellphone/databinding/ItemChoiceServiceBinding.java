/*
 * Binds a service choice item: a RelativeLayout root with a LinearLayout and four TextViews, found
 * by the ids des, ll_layout, name, price and tv_no. It shares the ids ll_layout, name and price
 * with the goods choice item, but resolves them under its own root. Either inflate overload ends
 * in bind, which searches the five ids in order and returns a binding only if none is missing;
 * otherwise it throws with the first missing id's name.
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

public final class ItemChoiceServiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView des;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView tvNo;

  private ItemChoiceServiceBinding(@NonNull RelativeLayout rootView, @NonNull TextView des,
      @NonNull LinearLayout llLayout, @NonNull TextView name, @NonNull TextView price,
      @NonNull TextView tvNo) {
    this.rootView = rootView;
    this.des = des;
    this.llLayout = llLayout;
    this.name = name;
    this.price = price;
    this.tvNo = tvNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChoiceServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are dropped until the view is
    // placed in a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChoiceServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call so that the returned view is the item root bind
    // expects. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_choice_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChoiceServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Searches run des, ll_layout, name, price, tv_no, and each first writes its id. For example,
    // if only tv_no is missing, four views are found, the last break leaves id at R.id.tv_no, and
    // no binding is built.
    missingId: {
      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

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

      id = R.id.tv_no;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      // All five views were found; the root must be a RelativeLayout or the cast throws.
      return new ItemChoiceServiceBinding((RelativeLayout) rootView, des, llLayout, name, price,
          tvNo);
    }
    // Turns the id held at the break into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
