/*
 * Binds the master_listview_item_date layout, a RelativeLayout root with one required TextView, to
 * a typed field. inflate inflates without attaching, adds the view to the parent when asked, then
 * calls bind. bind throws NullPointerException naming tv_history_date if that view is absent.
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

public final class MasterListviewItemDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvHistoryDate;

  /**
   * Private, so instances only come from bind after the date view is found.
   */
  private MasterListviewItemDateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvHistoryDate) {
    this.rootView = rootView;
    this.tvHistoryDate = tvHistoryDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The root view passed to bind.
    return rootView;
  }

  @NonNull
  public static MasterListviewItemDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes go unresolved and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MasterListviewItemDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attachment happens below, so bind always
    // gets the layout root.
    View root = inflater.inflate(R.layout.master_listview_item_date, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MasterListviewItemDateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before the lookup so the error path below can name the missing view.
    missingId: {
      id = R.id.tv_history_date;
      TextView tvHistoryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryDate == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root and throws ClassCastException for any other root
      // view.
      return new MasterListviewItemDateBinding((RelativeLayout) rootView, tvHistoryDate);
    }
    // Turns the ID into a resource name ending in id/tv_history_date for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
