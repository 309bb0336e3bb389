/*
 * Binds the views of the nfc_pay_pwd layout: inflate builds the view tree and hands it to bind,
 * which looks up the button, the title and the password field under the root and stores them, with
 * the root, in one binding whose fields never change. The root LinearLayout is exposed twice,
 * through getRoot and through deLl.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class NfcPayPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfrim;

  @NonNull
  public final LinearLayout deLl;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText edPwd;

  private NfcPayPwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfrim,
      @NonNull LinearLayout deLl, @NonNull TextView dialogTitle, @NonNull EditText edPwd) {
    this.rootView = rootView;
    this.btnConfrim = btnConfrim;
    this.deLl = deLl;
    this.dialogTitle = dialogTitle;
    this.edPwd = edPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcPayPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcPayPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below, and that step needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.nfc_pay_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcPayPwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.btn_confrim;
      Button btnConfrim = ViewBindings.findChildViewById(rootView, id);
      if (btnConfrim == null) {
        break missingId;
      }

      // deLl is not looked up by id but is the root itself. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout deLl = (LinearLayout) rootView;

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.ed_pwd;
      EditText edPwd = ViewBindings.findChildViewById(rootView, id);
      if (edPwd == null) {
        break missingId;
      }

      return new NfcPayPwdBinding((LinearLayout) rootView, btnConfrim, deLl, dialogTitle, edPwd);
    }
    // getResourceName turns the integer id into a readable name of the form package:id/ed_pwd,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
