/*
 * Binds one item_questionnaire_type row: a LinearLayout root containing a tvType TextView and a
 * MyListView kept as optioList. inflate produces the root and passes it to bind. bind finds both
 * children by id and builds the binding only when both exist; otherwise it throws a
 * NullPointerException carrying the missing id's name.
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

import com.renbenix.plugin.substitute.view.MyListView;
import com.renbenix.obtenix.cellphone.R;

@SuppressWarnings("all")
public final class ItemQuestionnaireTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view at optio_list must be a MyListView or a subclass. A view of another class there fails
   * with ClassCastException at the lookup's assignment.
   */
  @NonNull
  public final MyListView optioList;

  @NonNull
  public final TextView tvType;

  private ItemQuestionnaireTypeBinding(@NonNull LinearLayout rootView,
      @NonNull MyListView optioList, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.optioList = optioList;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionnaireTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionnaireTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the row root that bind
    // expects.
    View root = inflater.inflate(R.layout.item_questionnaire_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionnaireTypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported.
    int id;
    // optio_list is looked up before tv_type, so optio_list is the one reported if both are
    // missing.
    missingId: {
      id = R.id.optio_list;
      MyListView optioList = ViewBindings.findChildViewById(rootView, id);
      if (optioList == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new ItemQuestionnaireTypeBinding((LinearLayout) rootView, optioList, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
