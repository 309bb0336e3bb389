/*
 * Binds the item_old_men layout, whose only view is a TextView root exposed both through getRoot
 * and as tvOldname. inflate creates that root and hands it to bind, which checks it for null and
 * casts it.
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

@SuppressWarnings("all")
public final class ItemOldMenBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvOldname;

  private ItemOldMenBinding(@NonNull TextView rootView, @NonNull TextView tvOldname) {
    this.rootView = rootView;
    this.tvOldname = tvOldname;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOldMenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the root is then added with parent.addView.
   */
  @NonNull
  public static ItemOldMenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_old_men, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOldMenBinding bind(@NonNull View rootView) {
    // No child lookups happen here, so null is the only failure reported by message. A root that
    // is not a TextView fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvOldname = (TextView) rootView;

    return new ItemOldMenBinding((TextView) rootView, tvOldname);
  }
}
