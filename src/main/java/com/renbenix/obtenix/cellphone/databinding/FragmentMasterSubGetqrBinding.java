/*
 * Binds the fragment_master_sub_getqr layout, whose RelativeLayout root holds a SurfaceView, a
 * ViewfinderView from the plugin package, a back icon, a back label and a title. Inflation goes
 * through bind, which finds the five views in order and throws naming the first one absent. The
 * holder exists only once all five are found.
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

public final class FragmentMasterSubGetqrBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the view it is given to RelativeLayout, so the top element
   * of the layout must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * A plain SurfaceView. This holder does nothing with it beyond storing the reference.
   */
  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvMasterGetqrTitle;

  @NonNull
  public final ViewfinderView viewfinderView;

  private FragmentMasterSubGetqrBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull SurfaceView previewView, @NonNull TextView tvBack,
      @NonNull TextView tvMasterGetqrTitle, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.previewView = previewView;
    this.tvBack = tvBack;
    this.tvMasterGetqrTitle = tvMasterGetqrTitle;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterSubGetqrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterSubGetqrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so root is the layout's own top view and parent only
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_master_sub_getqr, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or a NullPointerException is thrown
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterSubGetqrBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id for the error below.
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

      id = R.id.viewfinder_view;
      // The lookup result is cast to ViewfinderView at this assignment. An element of another
      // class under this id throws ClassCastException rather than the missing-id error.
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // All five lookups succeeded, so the RelativeLayout cast is the only step left that can
      // fail.
      return new FragmentMasterSubGetqrBinding((RelativeLayout) rootView, ivBack, previewView,
          tvBack, tvMasterGetqrTitle, viewfinderView);
    }
    // For example, if preview_view is missing, iv_back passes and the break leaves id on
    // preview_view, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
