/*
 * Binds the fragment_new_regist layout, whose root is a RelativeLayout, and exposes seventeen
 * required child views as public final fields. These are four EditText fields, one ImageView, four
 * plain View fields, a nested RelativeLayout and seven TextView fields. Control enters through
 * either inflate overload or through bind on an existing root. bind looks up each view in a fixed
 * order and only then calls the private constructor, so every field is set once and never null
 * afterwards. A root lacking any of these ids produces an exception naming the first one absent,
 * and no binding object is returned.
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

public final class FragmentNewRegistBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, kept under its RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etNewregitConfirmpwd;

  @NonNull
  public final EditText etNewregitSetpwd;

  @NonNull
  public final EditText etNewregitTel;

  @NonNull
  public final EditText etNewregitVerifycode;

  @NonNull
  public final ImageView ivBack;

  /**
   * Declared only as View, so callers get no subtype methods without casting; line2 to line4 are
   * the same.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  /**
   * A RelativeLayout found below the root, held separately from rootView itself.
   */
  @NonNull
  public final RelativeLayout rlNewregistBody;

  @NonNull
  public final TextView tvNewregistConfirmpwd;

  @NonNull
  public final TextView tvNewregistFinish;

  @NonNull
  public final TextView tvNewregistGetverifycode;

  @NonNull
  public final TextView tvNewregistLogin;

  @NonNull
  public final TextView tvNewregistSetpwd;

  @NonNull
  public final TextView tvNewregistTel;

  @NonNull
  public final TextView tvNewregistVerifycode;

  /**
   * Private, so instances come only from bind, after all seventeen lookups have succeeded.
   */
  private FragmentNewRegistBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etNewregitConfirmpwd, @NonNull EditText etNewregitSetpwd,
      @NonNull EditText etNewregitTel, @NonNull EditText etNewregitVerifycode,
      @NonNull ImageView ivBack, @NonNull View line1, @NonNull View line2, @NonNull View line3,
      @NonNull View line4, @NonNull RelativeLayout rlNewregistBody,
      @NonNull TextView tvNewregistConfirmpwd, @NonNull TextView tvNewregistFinish,
      @NonNull TextView tvNewregistGetverifycode, @NonNull TextView tvNewregistLogin,
      @NonNull TextView tvNewregistSetpwd, @NonNull TextView tvNewregistTel,
      @NonNull TextView tvNewregistVerifycode) {
    this.rootView = rootView;
    this.etNewregitConfirmpwd = etNewregitConfirmpwd;
    this.etNewregitSetpwd = etNewregitSetpwd;
    this.etNewregitTel = etNewregitTel;
    this.etNewregitVerifycode = etNewregitVerifycode;
    this.ivBack = ivBack;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.rlNewregistBody = rlNewregistBody;
    this.tvNewregistConfirmpwd = tvNewregistConfirmpwd;
    this.tvNewregistFinish = tvNewregistFinish;
    this.tvNewregistGetverifycode = tvNewregistGetverifycode;
    this.tvNewregistLogin = tvNewregistLogin;
    this.tvNewregistSetpwd = tvNewregistSetpwd;
    this.tvNewregistTel = tvNewregistTel;
    this.tvNewregistVerifycode = tvNewregistVerifycode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewRegistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. With a non-null parent it only takes layout
    // parameters from it, and attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.fragment_new_regist, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, because the Nullable
    // parent is not checked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewRegistBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. Each one overwrites id first, so breaking out leaves id pointing
    // at the view that was missing, and the views after it are skipped.
    missingId: {
      id = R.id.et_newregit_confirmpwd;
      EditText etNewregitConfirmpwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewregitConfirmpwd == null) {
        break missingId;
      }

      id = R.id.et_newregit_setpwd;
      EditText etNewregitSetpwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewregitSetpwd == null) {
        break missingId;
      }

      id = R.id.et_newregit_tel;
      EditText etNewregitTel = ViewBindings.findChildViewById(rootView, id);
      if (etNewregitTel == null) {
        break missingId;
      }

      id = R.id.et_newregit_verifycode;
      EditText etNewregitVerifycode = ViewBindings.findChildViewById(rootView, id);
      if (etNewregitVerifycode == null) {
        break missingId;
      }

      // iv_back is also looked up by the NFC binding; each binding searches only below its own
      // root, so the shared id name does not make them interfere.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line_3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line_4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.rl_newregist_body;
      RelativeLayout rlNewregistBody = ViewBindings.findChildViewById(rootView, id);
      if (rlNewregistBody == null) {
        break missingId;
      }

      id = R.id.tv_newregist_confirmpwd;
      TextView tvNewregistConfirmpwd = ViewBindings.findChildViewById(rootView, id);
      if (tvNewregistConfirmpwd == null) {
        break missingId;
      }

      id = R.id.tv_newregist_finish;
      TextView tvNewregistFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvNewregistFinish == null) {
        break missingId;
      }

      id = R.id.tv_newregist_getverifycode;
      TextView tvNewregistGetverifycode = ViewBindings.findChildViewById(rootView, id);
      if (tvNewregistGetverifycode == null) {
        break missingId;
      }

      id = R.id.tv_newregist_login;
      TextView tvNewregistLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvNewregistLogin == null) {
        break missingId;
      }

      id = R.id.tv_newregist_setpwd;
      TextView tvNewregistSetpwd = ViewBindings.findChildViewById(rootView, id);
      if (tvNewregistSetpwd == null) {
        break missingId;
      }

      id = R.id.tv_newregist_tel;
      TextView tvNewregistTel = ViewBindings.findChildViewById(rootView, id);
      if (tvNewregistTel == null) {
        break missingId;
      }

      id = R.id.tv_newregist_verifycode;
      TextView tvNewregistVerifycode = ViewBindings.findChildViewById(rootView, id);
      if (tvNewregistVerifycode == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; a different root type throws
      // ClassCastException even when all seventeen ids are found.
      return new FragmentNewRegistBinding((RelativeLayout) rootView, etNewregitConfirmpwd,
          etNewregitSetpwd, etNewregitTel, etNewregitVerifycode, ivBack, line1, line2, line3, line4,
          rlNewregistBody, tvNewregistConfirmpwd, tvNewregistFinish, tvNewregistGetverifycode,
          tvNewregistLogin, tvNewregistSetpwd, tvNewregistTel, tvNewregistVerifycode);
    }
    // This line is reached only through a break. If et_newregit_tel were the first absent view,
    // the message would end with its full resource name, <package>:id/et_newregit_tel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
