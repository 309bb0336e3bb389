/*
 * Binds the fragment_master_remotetimer_edit layout by inflating it or taking an existing root. It
 * resolves four required views under a RelativeLayout root and keeps them in final fields.
 * Inflation always goes through bind, which checks ivBack, the list, the title and tvSave in that
 * order. bind throws on the first one missing, so a built holder never carries a null view.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterRemotetimerEditBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view passed to it to RelativeLayout, so binding a
   * root of another type fails at that cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView lvMasterRemotetimereditList;

  @NonNull
  public final TextView tvMasterRemotetimereditTitle;

  @NonNull
  public final TextView tvSave;

  private FragmentMasterRemotetimerEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull ListView lvMasterRemotetimereditList,
      @NonNull TextView tvMasterRemotetimereditTitle, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.lvMasterRemotetimereditList = lvMasterRemotetimereditList;
    this.tvMasterRemotetimereditTitle = tvMasterRemotetimereditTitle;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterRemotetimerEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterRemotetimerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. Attachment is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_master_remotetimer_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterRemotetimerEditBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id for the error below.
    int id;
    missingId: {
      // iv_back is an id other binders look up too, but the search runs only under this rootView,
      // so it finds this layout's copy.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lv_master_remotetimeredit_list;
      ListView lvMasterRemotetimereditList = ViewBindings.findChildViewById(rootView, id);
      if (lvMasterRemotetimereditList == null) {
        break missingId;
      }

      id = R.id.tv_master_remotetimeredit_title;
      TextView tvMasterRemotetimereditTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterRemotetimereditTitle == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // All four lookups passed, so the RelativeLayout cast is the last step that can fail.
      return new FragmentMasterRemotetimerEditBinding((RelativeLayout) rootView, ivBack,
          lvMasterRemotetimereditList, tvMasterRemotetimereditTitle, tvSave);
    }
    // For example, if only tv_save is absent, the first three lookups pass and the message ends
    // with the resource name of tv_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
