/*
 * Binds fragment_modify_passwd, a layout with three EditText fields, three plain View lines, a
 * body RelativeLayout, an included title bar and three TextViews. inflate turns the layout into
 * views and passes the root to bind. bind resolves all eleven child views by id in alphabetical id
 * order. The first absent view ends binding with a NullPointerException carrying its resource
 * name. The holder keeps final references, so callers read fields directly, and getRoot yields the
 * RelativeLayout that is attached to a screen.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentModifyPasswdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etEnsurePwd;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etOldPwd;

  /**
   * Typed as plain View, so the lookup accepts whatever view type the layout places under line_1.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final RelativeLayout rlNewregistBody;

  @NonNull
  public final FragmentPhoneTitleBarBinding titleBar;

  @NonNull
  public final TextView tvNewregistTel;

  @NonNull
  public final TextView tvNewregistVerifycode;

  @NonNull
  public final TextView tvResetpwdSetpwd;

  private FragmentModifyPasswdBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etEnsurePwd, @NonNull EditText etNewPwd, @NonNull EditText etOldPwd,
      @NonNull View line1, @NonNull View line2, @NonNull View line3,
      @NonNull RelativeLayout rlNewregistBody, @NonNull FragmentPhoneTitleBarBinding titleBar,
      @NonNull TextView tvNewregistTel, @NonNull TextView tvNewregistVerifycode,
      @NonNull TextView tvResetpwdSetpwd) {
    this.rootView = rootView;
    this.etEnsurePwd = etEnsurePwd;
    this.etNewPwd = etNewPwd;
    this.etOldPwd = etOldPwd;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.rlNewregistBody = rlNewregistBody;
    this.titleBar = titleBar;
    this.tvNewregistTel = tvNewregistTel;
    this.tvNewregistVerifycode = tvNewregistVerifycode;
    this.tvResetpwdSetpwd = tvResetpwdSetpwd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModifyPasswdBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no parent-derived layout
    // parameters and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModifyPasswdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching keeps parent-based layout parameters; attachment
    // then depends only on the flag, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_modify_passwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModifyPasswdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.et_ensure_pwd;
      EditText etEnsurePwd = ViewBindings.findChildViewById(rootView, id);
      if (etEnsurePwd == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      EditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_old_pwd;
      EditText etOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (etOldPwd == null) {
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

      id = R.id.rl_newregist_body;
      RelativeLayout rlNewregistBody = ViewBindings.findChildViewById(rootView, id);
      if (rlNewregistBody == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is bound as soon as it is found, before the three TextViews are checked. Its
      // nested lookups therefore run even if a later view turns out to be missing.
      FragmentPhoneTitleBarBinding binding_titleBar = FragmentPhoneTitleBarBinding.bind(titleBar);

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

      id = R.id.tv_resetpwd_setpwd;
      TextView tvResetpwdSetpwd = ViewBindings.findChildViewById(rootView, id);
      if (tvResetpwdSetpwd == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Many parameters share a type
      // (three EditText, three View, three TextView), so swapping two of them would still compile
      // but point the fields at the wrong views.
      return new FragmentModifyPasswdBinding((RelativeLayout) rootView, etEnsurePwd, etNewPwd,
          etOldPwd, line1, line2, line3, rlNewregistBody, binding_titleBar, tvNewregistTel,
          tvNewregistVerifycode, tvResetpwdSetpwd);
    }
    // getResourceName turns the numeric id back into its resource name for the message. For
    // example, a missing tv_resetpwd_setpwd is reported by that entry name only after all ten
    // earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
