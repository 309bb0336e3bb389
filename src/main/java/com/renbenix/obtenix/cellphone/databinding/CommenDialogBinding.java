/*
 * Binds a dialog layout with a LinearLayout root to fields for two buttons, an item layout and two
 * text views. bind checks the ids in a fixed order inside a labelled block. Each id is recorded
 * before it is looked up, so a break leaves id holding the view that failed, and the code after
 * the block turns it into an error. deLl is not looked up; it is the root itself.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class CommenDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final LinearLayout deLl;

  @NonNull
  public final LinearLayout itemSelLayout;

  @NonNull
  public final TextView tvDialogTips;

  @NonNull
  public final TextView tvDialogTitle;

  private CommenDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeft,
      @NonNull Button btnRight, @NonNull LinearLayout deLl, @NonNull LinearLayout itemSelLayout,
      @NonNull TextView tvDialogTips, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.deLl = deLl;
    this.itemSelLayout = itemSelLayout;
    this.tvDialogTips = tvDialogTips;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.commen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommenDialogBinding bind(@NonNull View rootView) {
    int id;
    // The block ends in a return, so control reaches the throw below only through a break; the
    // label gives every missing view one shared exit.
    missingId: {
      // id is assigned before each lookup, so it always names the view being searched. If btn_left
      // is found but btn_right is not, the break leaves id at R.id.btn_right, and the message
      // names that entry.
      id = R.id.btn_left;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // deLl and getRoot() return the same LinearLayout. A root of any other type throws
      // ClassCastException here, before the remaining lookups run.
      LinearLayout deLl = (LinearLayout) rootView;

      id = R.id.item_sel_layout;
      LinearLayout itemSelLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemSelLayout == null) {
        break missingId;
      }

      id = R.id.tv_dialog_tips;
      TextView tvDialogTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTips == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new CommenDialogBinding((LinearLayout) rootView, btnLeft, btnRight, deLl,
          itemSelLayout, tvDialogTips, tvDialogTitle);
    }
    // getResourceName turns the recorded id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
