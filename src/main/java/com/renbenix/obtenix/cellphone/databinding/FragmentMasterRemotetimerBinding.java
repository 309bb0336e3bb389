/*
 * Inflates the fragment_master_remotetimer layout, or wraps a copy that is already inflated, and
 * holds typed references to seven of its views plus the RelativeLayout root. Both inflate
 * overloads end in bind. bind looks up each required id under the root in a fixed order and either
 * builds the holder or throws, naming the first id it could not find. Every reference is final and
 * set once in the private constructor, so a holder that exists has all seven views present.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterRemotetimerBinding implements ViewBinding {
  /**
   * Reached only through getRoot. bind casts the view it is given to RelativeLayout, so the top
   * element of the layout must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView lvMasterRemotetimerList;

  /**
   * Typed as a LinearLayout, not a ListView, even though its name shares the lv prefix with the
   * list above.
   */
  @NonNull
  public final LinearLayout lvNoclock;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvMasterRemotetimerAdd;

  @NonNull
  public final TextView tvMasterRemotetimerMod;

  @NonNull
  public final TextView tvMasterRemotetimerTitle;

  private FragmentMasterRemotetimerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull ListView lvMasterRemotetimerList,
      @NonNull LinearLayout lvNoclock, @NonNull TextView tvBack,
      @NonNull TextView tvMasterRemotetimerAdd, @NonNull TextView tvMasterRemotetimerMod,
      @NonNull TextView tvMasterRemotetimerTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.lvMasterRemotetimerList = lvMasterRemotetimerList;
    this.lvNoclock = lvNoclock;
    this.tvBack = tvBack;
    this.tvMasterRemotetimerAdd = tvMasterRemotetimerAdd;
    this.tvMasterRemotetimerMod = tvMasterRemotetimerMod;
    this.tvMasterRemotetimerTitle = tvMasterRemotetimerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterRemotetimerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout parameters are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterRemotetimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout parameters and
    // the returned View is the layout root rather than the parent. The explicit addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.fragment_master_remotetimer, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterRemotetimerBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id for the error below.
    int id;
    // Each lookup sets id before it searches, and the checks run in declaration order. If both
    // lv_noclock and tv_back are missing, only lv_noclock is reported.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lv_master_remotetimer_list;
      ListView lvMasterRemotetimerList = ViewBindings.findChildViewById(rootView, id);
      if (lvMasterRemotetimerList == null) {
        break missingId;
      }

      id = R.id.lv_noclock;
      LinearLayout lvNoclock = ViewBindings.findChildViewById(rootView, id);
      if (lvNoclock == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_master_remotetimer_add;
      TextView tvMasterRemotetimerAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterRemotetimerAdd == null) {
        break missingId;
      }

      id = R.id.tv_master_remotetimer_mod;
      TextView tvMasterRemotetimerMod = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterRemotetimerMod == null) {
        break missingId;
      }

      id = R.id.tv_master_remotetimer_title;
      TextView tvMasterRemotetimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterRemotetimerTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast still throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new FragmentMasterRemotetimerBinding((RelativeLayout) rootView, ivBack,
          lvMasterRemotetimerList, lvNoclock, tvBack, tvMasterRemotetimerAdd,
          tvMasterRemotetimerMod, tvMasterRemotetimerTitle);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message names the
    // view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
