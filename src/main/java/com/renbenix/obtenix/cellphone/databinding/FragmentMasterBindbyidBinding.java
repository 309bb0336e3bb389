/*
 * Binds the fragment_master_bindbyid layout, a RelativeLayout root holding a title bar, an id
 * entry field, a tip image, a back image, a button and a title text, to typed fields. Both inflate
 * overloads produce the hierarchy and pass its root to bind. bind looks up the six child views in
 * order and either builds the binding or throws with the name of the first missing id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterBindbyidBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deviceSnTip;

  @NonNull
  public final EditText etMasterBindbyidId;

  @NonNull
  public final ImageView ivBack;

  /**
   * The lookup in bind is typed RelativeLayout, so the view with id ll_title must be a
   * RelativeLayout, or the assignment there fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout llTitle;

  /**
   * Despite the tv prefix the field is a Button; because Button extends TextView, code that needs
   * only TextView methods can still use it.
   */
  @NonNull
  public final Button tvMasterBindbyidBind;

  @NonNull
  public final TextView tvMasterBindbyidTitle;

  /**
   * Private, so every instance comes from bind with all six views already verified non-null.
   */
  private FragmentMasterBindbyidBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deviceSnTip, @NonNull EditText etMasterBindbyidId,
      @NonNull ImageView ivBack, @NonNull RelativeLayout llTitle,
      @NonNull Button tvMasterBindbyidBind, @NonNull TextView tvMasterBindbyidTitle) {
    this.rootView = rootView;
    this.deviceSnTip = deviceSnTip;
    this.etMasterBindbyidId = etMasterBindbyidId;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.tvMasterBindbyidBind = tvMasterBindbyidBind;
    this.tvMasterBindbyidTitle = tvMasterBindbyidTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterBindbyidBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterBindbyidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root and makes it return the layout root, which
    // bind expects, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_master_bindbyid, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterBindbyidBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.device_sn_tip;
      ImageView deviceSnTip = ViewBindings.findChildViewById(rootView, id);
      if (deviceSnTip == null) {
        break missingId;
      }

      id = R.id.et_master_bindbyid_id;
      EditText etMasterBindbyidId = ViewBindings.findChildViewById(rootView, id);
      if (etMasterBindbyidId == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_title;
      RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_master_bindbyid_bind;
      Button tvMasterBindbyidBind = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterBindbyidBind == null) {
        break missingId;
      }

      id = R.id.tv_master_bindbyid_title;
      TextView tvMasterBindbyidTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterBindbyidTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentMasterBindbyidBinding((RelativeLayout) rootView, deviceSnTip,
          etMasterBindbyidId, ivBack, llTitle, tvMasterBindbyidBind, tvMasterBindbyidTitle);
    }
    // Resolves the failed id to its resource name for the message; an id unknown to these
    // resources raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
