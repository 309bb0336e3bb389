/*
 * Binds the dialog_tips layout: a RelativeLayout root holding a Button btn_sure, a plain View
 * divider and two TextViews, tips_detail and tips_title. The inflate overloads build the tree and
 * pass it to bind, which looks the ids up in that order. bind returns a binding only when all four
 * are present; otherwise a NullPointerException names the first missing id.
 */
package com.renbenix.obtenix.publiclibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.publiclibrary.R;

public final class DialogTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tipsDetail;

  @NonNull
  public final TextView tipsTitle;

  private DialogTipsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSure,
      @NonNull View divider, @NonNull TextView tipsDetail, @NonNull TextView tipsTitle) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.divider = divider;
    this.tipsDetail = tipsDetail;
    this.tipsTitle = tipsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the view is added only once, below; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so the exception names the first view not found. For example,
    // if btn_sure is found but divider is not, the message names divider and the two TextViews are
    // never searched.
    missingId: {
      id = R.id.btn_sure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tips_detail;
      TextView tipsDetail = ViewBindings.findChildViewById(rootView, id);
      if (tipsDetail == null) {
        break missingId;
      }

      id = R.id.tips_title;
      TextView tipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipsTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new DialogTipsBinding((RelativeLayout) rootView, btnSure, divider, tipsDetail,
          tipsTitle);
    }
    // getResourceName yields the full package:type/entry form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
