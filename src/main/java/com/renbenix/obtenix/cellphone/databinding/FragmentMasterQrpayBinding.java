/*
 * Binds the fragment_master_qrpay layout to an object holding its RelativeLayout root and five
 * required child views. Its field names and types match FragmentMasterQroldmenBinding, but it
 * inflates a different layout resource. Inflation and direct binding both go through bind, which
 * finds each child by id in a fixed order and does not return a partly bound object.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.ViewfinderView;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterQrpayBinding implements ViewBinding {
  /**
   * Not public like the children; callers reach it through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvMasterGetqrTitle;

  @NonNull
  public final ViewfinderView viewfinderView;

  private FragmentMasterQrpayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull SurfaceView previewView, @NonNull TextView tvBack,
      @NonNull TextView tvMasterGetqrTitle, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.previewView = previewView;
    this.tvBack = tvBack;
    this.tvMasterGetqrTitle = tvMasterGetqrTitle;
    this.viewfinderView = viewfinderView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterQrpayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root carries no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterQrpayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_master_qrpay, parent, false);
    // A true attachToParent with a null parent fails at addView, while a parent given with false
    // only supplies layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterQrpayBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.preview_view;
      SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // tv_back is looked up separately from iv_back, and both must be present under the root for
      // binding to succeed.
      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_master_getqr_title;
      TextView tvMasterGetqrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterGetqrTitle == null) {
        break missingId;
      }

      // This is the last of five lookups, so reaching the constructor means every id resolved to a
      // view of the declared type.
      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      return new FragmentMasterQrpayBinding((RelativeLayout) rootView, ivBack, previewView, tvBack,
          tvMasterGetqrTitle, viewfinderView);
    }
    // Only a break reaches here, leaving id set to the lookup that failed; getResourceName renders
    // it in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
