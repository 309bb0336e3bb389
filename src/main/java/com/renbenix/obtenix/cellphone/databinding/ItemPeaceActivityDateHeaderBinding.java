/*
 * Binds the item_peace_activity_date_header layout, a lone TextView that serves as both the root
 * and tvPeaceActivityDateHeader. inflate creates it and passes it to bind. bind only checks for
 * null and casts, since there are no child ids to look up.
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
public final class ItemPeaceActivityDateHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvPeaceActivityDateHeader;

  private ItemPeaceActivityDateHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView tvPeaceActivityDateHeader) {
    this.rootView = rootView;
    this.tvPeaceActivityDateHeader = tvPeaceActivityDateHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPeaceActivityDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPeaceActivityDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets parent supply the layout params while the returned
    // view stays the TextView itself.
    View root = inflater.inflate(R.layout.item_peace_activity_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPeaceActivityDateHeaderBinding bind(@NonNull View rootView) {
    // Fails early with the message rootView. A non-null view of another class passes this check
    // and fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvPeaceActivityDateHeader = (TextView) rootView;

    return new ItemPeaceActivityDateHeaderBinding((TextView) rootView, tvPeaceActivityDateHeader);
  }
}
