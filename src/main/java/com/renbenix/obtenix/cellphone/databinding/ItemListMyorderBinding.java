/*
 * Binds the my-order list row layout, rooted at a LinearLayout, and gives callers typed references
 * to fourteen child views: four LinearLayouts, one plain View and nine TextViews. Both inflate
 * overloads produce a root, attached or detached, and hand it to bind. bind looks up each id in a
 * fixed order and throws naming the first one it cannot find, so every field of a returned binding
 * is non-null. Unlike the contact-row bindings, no field aliases the root, which is reachable only
 * through getRoot.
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

public final class ItemListMyorderBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a LinearLayout and bind casts the given view to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btmLayout;

  /**
   * Bound as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View lineLayout;

  @NonNull
  public final LinearLayout pingjiaLayout;

  @NonNull
  public final LinearLayout tousuLayout;

  @NonNull
  public final LinearLayout tuikuanLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPj;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTk;

  @NonNull
  public final TextView tvTkState;

  @NonNull
  public final TextView tvTs;

  @NonNull
  public final TextView tvYpj;

  @NonNull
  public final TextView tvYts;

  /**
   * Private; bind is the only caller and passes each view only after its null check.
   */
  private ItemListMyorderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btmLayout,
      @NonNull View lineLayout, @NonNull LinearLayout pingjiaLayout,
      @NonNull LinearLayout tousuLayout, @NonNull LinearLayout tuikuanLayout,
      @NonNull TextView tvName, @NonNull TextView tvPj, @NonNull TextView tvPrice,
      @NonNull TextView tvState, @NonNull TextView tvTk, @NonNull TextView tvTkState,
      @NonNull TextView tvTs, @NonNull TextView tvYpj, @NonNull TextView tvYts) {
    this.rootView = rootView;
    this.btmLayout = btmLayout;
    this.lineLayout = lineLayout;
    this.pingjiaLayout = pingjiaLayout;
    this.tousuLayout = tousuLayout;
    this.tuikuanLayout = tuikuanLayout;
    this.tvName = tvName;
    this.tvPj = tvPj;
    this.tvPrice = tvPrice;
    this.tvState = tvState;
    this.tvTk = tvTk;
    this.tvTkState = tvTkState;
    this.tvTs = tvTs;
    this.tvYpj = tvYpj;
    this.tvYts = tvYts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListMyorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the row gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListMyorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the row root itself. Attaching, if asked for,
    // is done by addView below, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_list_myorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListMyorderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Fourteen lookups run in declaration order, from btm_layout to tv_yts. Any null breaks out
    // with id left on the failing resource.
    missingId: {
      id = R.id.btm_layout;
      LinearLayout btmLayout = ViewBindings.findChildViewById(rootView, id);
      if (btmLayout == null) {
        break missingId;
      }

      // Any view type found under this id satisfies the field, since it is declared as View.
      id = R.id.line_layout;
      View lineLayout = ViewBindings.findChildViewById(rootView, id);
      if (lineLayout == null) {
        break missingId;
      }

      id = R.id.pingjia_layout;
      LinearLayout pingjiaLayout = ViewBindings.findChildViewById(rootView, id);
      if (pingjiaLayout == null) {
        break missingId;
      }

      id = R.id.tousu_layout;
      LinearLayout tousuLayout = ViewBindings.findChildViewById(rootView, id);
      if (tousuLayout == null) {
        break missingId;
      }

      id = R.id.tuikuan_layout;
      LinearLayout tuikuanLayout = ViewBindings.findChildViewById(rootView, id);
      if (tuikuanLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pj;
      TextView tvPj = ViewBindings.findChildViewById(rootView, id);
      if (tvPj == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_tk;
      TextView tvTk = ViewBindings.findChildViewById(rootView, id);
      if (tvTk == null) {
        break missingId;
      }

      id = R.id.tv_tk_state;
      TextView tvTkState = ViewBindings.findChildViewById(rootView, id);
      if (tvTkState == null) {
        break missingId;
      }

      id = R.id.tv_ts;
      TextView tvTs = ViewBindings.findChildViewById(rootView, id);
      if (tvTs == null) {
        break missingId;
      }

      id = R.id.tv_ypj;
      TextView tvYpj = ViewBindings.findChildViewById(rootView, id);
      if (tvYpj == null) {
        break missingId;
      }

      id = R.id.tv_yts;
      TextView tvYts = ViewBindings.findChildViewById(rootView, id);
      if (tvYts == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // here, after all lookups have passed.
      return new ItemListMyorderBinding((LinearLayout) rootView, btmLayout, lineLayout,
          pingjiaLayout, tousuLayout, tuikuanLayout, tvName, tvPj, tvPrice, tvState, tvTk,
          tvTkState, tvTs, tvYpj, tvYts);
    }
    // For example, with btm_layout and line_layout present but pingjia_layout missing, the third
    // check breaks out and the message names pingjia_layout's resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; ids later in the order are not checked once one
    // fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
