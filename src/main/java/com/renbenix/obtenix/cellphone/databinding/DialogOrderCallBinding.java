/*
 * Holds typed references to the views of the dialog_order_call layout: a title, a list, a divider
 * and two text buttons under a LinearLayout root. Either inflate overload creates the view tree
 * and hands it to bind, which looks up each child by id and builds the binding. bind can also be
 * called on a tree inflated elsewhere. Every field is final and set once, so a binding stays tied
 * to the tree it was built from.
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

public final class DialogOrderCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  /**
   * Not a child lookup: bind assigns the root LinearLayout itself here, so deLl and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout deLl;

  @NonNull
  public final TextView deTitle;

  @NonNull
  public final View line;

  @NonNull
  public final ListView myListview;

  private DialogOrderCallBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnOk, @NonNull LinearLayout deLl, @NonNull TextView deTitle,
      @NonNull View line, @NonNull ListView myListview) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.deLl = deLl;
    this.deTitle = deTitle;
    this.line = line;
    this.myListview = myListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while false defers
    // attaching. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_order_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderCallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this block means a required child was absent, and id then holds the failing
    // lookup. For example, if btn_cancel is found but btn_ok is not, id is left at R.id.btn_ok and
    // the message names btn_ok.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      LinearLayout deLl = (LinearLayout) rootView;

      id = R.id.de_title;
      TextView deTitle = ViewBindings.findChildViewById(rootView, id);
      if (deTitle == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.my_listview;
      ListView myListview = ViewBindings.findChildViewById(rootView, id);
      if (myListview == null) {
        break missingId;
      }

      return new DialogOrderCallBinding((LinearLayout) rootView, btnCancel, btnOk, deLl, deTitle,
          line, myListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
