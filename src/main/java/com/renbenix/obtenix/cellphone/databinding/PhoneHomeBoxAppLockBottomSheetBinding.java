/*
 * Binds the phone_home_box_app_lock_bottom_sheet layout, whose root is a NestedScrollView, to
 * typed fields for its item list, content column and description text. inflate builds the view
 * tree and passes its root to bind. bind looks up three child ids and throws with the name of the
 * first one absent. The root itself is used twice: as rootView behind getRoot, and as the
 * nsvHomeBoxAppLockSheet field.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class PhoneHomeBoxAppLockBottomSheetBinding implements ViewBinding {

  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llHomeBoxAppLockItems;

  @NonNull
  public final LinearLayout llHomeBoxAppLockSheetContent;

  /**
   * Holds the same object as rootView. It is taken from the root rather than found by id.
   */
  @NonNull
  public final NestedScrollView nsvHomeBoxAppLockSheet;

  @NonNull
  public final TextView tvHomeBoxAppLockSheetDesc;

  /**
   * Private, so instances come only from bind; it stores references and checks nothing.
   */
  private PhoneHomeBoxAppLockBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llHomeBoxAppLockItems,
      @NonNull LinearLayout llHomeBoxAppLockSheetContent,
      @NonNull NestedScrollView nsvHomeBoxAppLockSheet,
      @NonNull TextView tvHomeBoxAppLockSheetDesc) {
    this.rootView = rootView;
    this.llHomeBoxAppLockItems = llHomeBoxAppLockItems;
    this.llHomeBoxAppLockSheetContent = llHomeBoxAppLockSheetContent;
    this.nsvHomeBoxAppLockSheet = nsvHomeBoxAppLockSheet;
    this.tvHomeBoxAppLockSheetDesc = tvHomeBoxAppLockSheetDesc;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneHomeBoxAppLockBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneHomeBoxAppLockBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens explicitly below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.phone_home_box_app_lock_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneHomeBoxAppLockBottomSheetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so that it can be reported.
    int id;
    missingId: {
      // Lookups run in this order, and id always holds the current one, so with several ids absent
      // the first is reported.
      id = R.id.ll_home_box_app_lock_items;
      LinearLayout llHomeBoxAppLockItems = ViewBindings.findChildViewById(rootView, id);
      if (llHomeBoxAppLockItems == null) {
        break missingId;
      }

      id = R.id.ll_home_box_app_lock_sheet_content;
      LinearLayout llHomeBoxAppLockSheetContent = ViewBindings.findChildViewById(rootView, id);
      if (llHomeBoxAppLockSheetContent == null) {
        break missingId;
      }

      // No lookup here: the scroll view is the root itself, and the child search covers only views
      // below the root. The cast throws ClassCastException if the root is not a NestedScrollView,
      // before the description lookup runs.
      NestedScrollView nsvHomeBoxAppLockSheet = (NestedScrollView) rootView;

      id = R.id.tv_home_box_app_lock_sheet_desc;
      TextView tvHomeBoxAppLockSheetDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeBoxAppLockSheetDesc == null) {
        break missingId;
      }

      // The same root object fills both rootView and nsvHomeBoxAppLockSheet.
      return new PhoneHomeBoxAppLockBottomSheetBinding((NestedScrollView) rootView,
          llHomeBoxAppLockItems, llHomeBoxAppLockSheetContent, nsvHomeBoxAppLockSheet,
          tvHomeBoxAppLockSheetDesc);
    }
    // Maps the saved id back to its name. For example, if ll_home_box_app_lock_items was missing,
    // the message ends with a name of the form package:id/ll_home_box_app_lock_items.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
