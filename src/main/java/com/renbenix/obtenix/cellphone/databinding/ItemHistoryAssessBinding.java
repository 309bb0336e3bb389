/*
 * Binds the item_history_assess layout, a LinearLayout containing four text views, into a holder
 * whose fields are final and set once in the private constructor. A caller gets an instance from
 * inflate, which builds the view tree from the layout, or from bind on an existing view. bind
 * checks the four children in a fixed order and throws on the first absent one, so no instance is
 * ever built with a missing view.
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

public final class ItemHistoryAssessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvSuggest;

  @NonNull
  public final TextView tvType;

  private ItemHistoryAssessBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvResult, @NonNull TextView tvSuggest, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvResult = tvResult;
    this.tvSuggest = tvSuggest;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryAssessBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for building a detached view tree: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryAssessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_assess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryAssessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order date, result, suggest, type. If tv_result is missing, the block
    // breaks with id still set to R.id.tv_result and the last two lookups are skipped.
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_suggest;
      TextView tvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggest == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found, so a missing child is
      // reported before a wrong root type would throw ClassCastException.
      return new ItemHistoryAssessBinding((LinearLayout) rootView, tvDate, tvResult, tvSuggest,
          tvType);
    }
    // The exception type is NullPointerException even though the cause is an ID absent from the
    // layout, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
