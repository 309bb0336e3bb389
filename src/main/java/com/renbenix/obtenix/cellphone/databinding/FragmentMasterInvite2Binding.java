/*
 * Binds the fragment_master_invite_2 layout to typed fields: an EditText, an ImageView, a nested
 * RelativeLayout and three TextViews, plus the root RelativeLayout. inflate creates the view tree
 * and calls bind, which finds each child by ID and builds the binding only when all six are
 * present. The root is stored twice, once privately for getRoot and once in the public rootView
 * field, and both refer to the same object.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterInvite2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final EditText etMaterInv2Phonenum;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * This field is not looked up by ID: bind fills it with the root itself after a cast, so it
   * equals getRoot() rather than referring to a descendant.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvMasterInv2Ok;

  @NonNull
  public final TextView tvMasterInv2Title;

  @NonNull
  public final TextView tvMaterCellphoneContact;

  private FragmentMasterInvite2Binding(@NonNull RelativeLayout rootView_,
      @NonNull EditText etMaterInv2Phonenum, @NonNull ImageView ivClose,
      @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout rootView,
      @NonNull TextView tvMasterInv2Ok, @NonNull TextView tvMasterInv2Title,
      @NonNull TextView tvMaterCellphoneContact) {
    this.rootView_ = rootView_;
    this.etMaterInv2Phonenum = etMaterInv2Phonenum;
    this.ivClose = ivClose;
    this.relativeLayout = relativeLayout;
    this.rootView = rootView;
    this.tvMasterInv2Ok = tvMasterInv2Ok;
    this.tvMasterInv2Title = tvMasterInv2Title;
    this.tvMaterCellphoneContact = tvMaterCellphoneContact;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentMasterInvite2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterInvite2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still lets the inflater build layout parameters for parent; the
    // addView below attaches only on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.fragment_master_invite_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up six children by ID; the root is never searched for by ID and is only cast.
   */
  @NonNull
  public static FragmentMasterInvite2Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.et_mater_inv2_phonenum;
      EditText etMaterInv2Phonenum = ViewBindings.findChildViewById(rootView, id);
      if (etMaterInv2Phonenum == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The cast comes between the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here even when a later child such as tv_master_inv2_ok is also missing.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tv_master_inv2_ok;
      TextView tvMasterInv2Ok = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInv2Ok == null) {
        break missingId;
      }

      id = R.id.tv_master_inv2_title;
      TextView tvMasterInv2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInv2Title == null) {
        break missingId;
      }

      id = R.id.tv_mater_cellphone_contact;
      TextView tvMaterCellphoneContact = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterCellphoneContact == null) {
        break missingId;
      }

      // The first argument and rootView_ are the same reference, so the private root and the
      // public rootView field end up holding one object.
      return new FragmentMasterInvite2Binding((RelativeLayout) rootView, etMaterInv2Phonenum,
          ivClose, relativeLayout, rootView_, tvMasterInv2Ok, tvMasterInv2Title,
          tvMaterCellphoneContact);
    }
    // Only a missing child reaches this point; a wrong root type has already thrown at the cast
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
