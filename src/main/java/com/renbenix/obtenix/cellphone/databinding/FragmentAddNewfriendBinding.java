/*
 * Gives typed, non-null references to the five required views of the fragment_add_newfriend
 * layout. Either inflate overload builds the view tree and hands it to bind. bind looks up each
 * child by id in a fixed order, stops at the first one that is absent and throws, or else wraps
 * the root and all five views in a new instance. The root must be a LinearLayout because bind
 * casts it.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentAddNewfriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final ListView lvMasterNotifyNewfriend;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvMasterNotifyTitle;

  /**
   * Private, so bind is the only way to get an instance, and only after every lookup returned
   * non-null.
   */
  private FragmentAddNewfriendBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llEmpty, @NonNull ListView lvMasterNotifyNewfriend,
      @NonNull TextView tvBack, @NonNull TextView tvMasterNotifyTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llEmpty = llEmpty;
    this.lvMasterNotifyNewfriend = lvMasterNotifyNewfriend;
    this.tvBack = tvBack;
    this.tvMasterNotifyTitle = tvMasterNotifyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddNewfriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddNewfriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A given parent still supplies layout params, and
    // attaching is done by hand below. attachToParent true with a null parent makes addView throw
    // a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_newfriend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddNewfriendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break from any check skips the return and falls to the error path, with id still holding
    // the failed lookup's id.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.lv_master_notify_newfriend;
      ListView lvMasterNotifyNewfriend = ViewBindings.findChildViewById(rootView, id);
      if (lvMasterNotifyNewfriend == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_master_notify_title;
      TextView tvMasterNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterNotifyTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentAddNewfriendBinding((LinearLayout) rootView, ivBack, llEmpty,
          lvMasterNotifyNewfriend, tvBack, tvMasterNotifyTitle);
    }
    // getResourceName gives the full package:type/entry name, so a missing ll_empty is reported
    // with a name ending in id/ll_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
