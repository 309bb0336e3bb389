/*
 * Binds the views of the up_title_content_cjm layout, whose root is a ConstraintLayout, to nine
 * typed fields. The inflate overloads build the tree and pass its root to bind. bind looks up each
 * child ID in turn, and at the first one missing it stops and throws with that ID's resource name.
 * A returned binding therefore has every field filled, and it only stores references.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class UpTitleContentCjmBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot. bind casts the given view to ConstraintLayout, so the
   * layout's root must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icLoginLogo;

  @NonNull
  public final LinearLayout llSmsInfo;

  @NonNull
  public final TextView tvSmsContent;

  @NonNull
  public final TextView tvSmsContentLabel;

  @NonNull
  public final TextView tvSmsNumber;

  @NonNull
  public final TextView tvSmsNumberLabel;

  /**
   * The tv_test ID also appears in the reset-password binding. Each binding searches only beneath
   * its own root, so the shared ID does not collide between the two inflated layouts.
   */
  @NonNull
  public final TextView tvTest;

  @NonNull
  public final TextView tvUpsmsDesc;

  @NonNull
  public final TextView tvUpsmsTitle;

  private UpTitleContentCjmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icLoginLogo, @NonNull LinearLayout llSmsInfo,
      @NonNull TextView tvSmsContent, @NonNull TextView tvSmsContentLabel,
      @NonNull TextView tvSmsNumber, @NonNull TextView tvSmsNumberLabel, @NonNull TextView tvTest,
      @NonNull TextView tvUpsmsDesc, @NonNull TextView tvUpsmsTitle) {
    this.rootView = rootView;
    this.icLoginLogo = icLoginLogo;
    this.llSmsInfo = llSmsInfo;
    this.tvSmsContent = tvSmsContent;
    this.tvSmsContentLabel = tvSmsContentLabel;
    this.tvSmsNumber = tvSmsNumber;
    this.tvSmsNumberLabel = tvSmsNumberLabel;
    this.tvTest = tvTest;
    this.tvUpsmsDesc = tvUpsmsDesc;
    this.tvUpsmsTitle = tvUpsmsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpTitleContentCjmBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the caller attaches getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpTitleContentCjmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the inflater returns the
    // layout root. Adding it is left to the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.up_title_content_cjm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and the first null ends the search. For example, with tv_sms_number
   * missing, the exception names tv_sms_number even if later IDs are also absent.
   */
  @NonNull
  public static UpTitleContentCjmBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can read the last ID tried.
    int id;
    missingId: {
      id = R.id.ic_login_logo;
      ImageView icLoginLogo = ViewBindings.findChildViewById(rootView, id);
      if (icLoginLogo == null) {
        break missingId;
      }

      id = R.id.ll_sms_info;
      LinearLayout llSmsInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSmsInfo == null) {
        break missingId;
      }

      id = R.id.tv_sms_content;
      TextView tvSmsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsContent == null) {
        break missingId;
      }

      id = R.id.tv_sms_content_label;
      TextView tvSmsContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsContentLabel == null) {
        break missingId;
      }

      id = R.id.tv_sms_number;
      TextView tvSmsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsNumber == null) {
        break missingId;
      }

      id = R.id.tv_sms_number_label;
      TextView tvSmsNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsNumberLabel == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tv_upsms_desc;
      TextView tvUpsmsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpsmsDesc == null) {
        break missingId;
      }

      id = R.id.tv_upsms_title;
      TextView tvUpsmsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpsmsTitle == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a wrongly typed root fails only once all nine
      // children have been found.
      return new UpTitleContentCjmBinding((ConstraintLayout) rootView, icLoginLogo, llSmsInfo,
          tvSmsContent, tvSmsContentLabel, tvSmsNumber, tvSmsNumberLabel, tvTest, tvUpsmsDesc,
          tvUpsmsTitle);
    }
    // getResourceName turns the numeric ID into a package:type/entry name. For example, when
    // tv_upsms_title is absent, the message ends in id/tv_upsms_title rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
