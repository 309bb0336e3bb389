/*
 * Binds a drug item whose whole layout is one TextView. It exposes that view only through getRoot
 * and does no id lookup; bind checks for null and casts.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renbenix.obtenix.cellphone.R;

public final class ItemDrugsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemDrugsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrugsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrugsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds by hand, so bind always receives the TextView itself.
    View root = inflater.inflate(R.layout.item_drugs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrugsBinding bind(@NonNull View rootView) {
    // Fails fast on null with a message naming rootView. A view that is not a TextView instead
    // fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDrugsBinding((TextView) rootView);
  }
}
