/*
 * Binds the one-view phone_history_item_date layout: a RelativeLayout root holding a single date
 * TextView. inflate builds the tree and passes it to bind, which looks up tv_history_date and
 * either returns a binding or throws naming that id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class PhoneHistoryItemDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvHistoryDate;

  private PhoneHistoryItemDateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvHistoryDate) {
    this.rootView = rootView;
    this.tvHistoryDate = tvHistoryDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneHistoryItemDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneHistoryItemDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root its layout params from the parent without attaching
    // it. Attachment is done explicitly below.
    View root = inflater.inflate(R.layout.phone_history_item_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneHistoryItemDateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.tv_history_date;
      TextView tvHistoryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryDate == null) {
        break missingId;
      }

      // The root cast happens only after the lookup succeeds. A root that is not a RelativeLayout
      // and also lacks the text view therefore reports the missing id rather than a
      // ClassCastException.
      return new PhoneHistoryItemDateBinding((RelativeLayout) rootView, tvHistoryDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
