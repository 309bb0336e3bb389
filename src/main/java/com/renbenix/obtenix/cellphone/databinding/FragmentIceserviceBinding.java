/*
 * Binds the fragment_iceservice layout, a LinearLayout root holding two buttons, three edit texts,
 * a back image and a title text, to typed fields. Both inflate overloads create the hierarchy and
 * hand its root to bind. bind resolves the seven child views in order, builds the binding only
 * when all exist, and otherwise throws with the name of the first one not found.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentIceserviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edPwd;

  @NonNull
  public final EditText edUri;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAboutusTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private FragmentIceserviceBinding(@NonNull LinearLayout rootView, @NonNull Button btnClear,
      @NonNull Button btnOk, @NonNull EditText edName, @NonNull EditText edPwd,
      @NonNull EditText edUri, @NonNull ImageView ivBack, @NonNull TextView tvAboutusTitle) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnOk = btnOk;
    this.edName = edName;
    this.edPwd = edPwd;
    this.edUri = edUri;
    this.ivBack = ivBack;
    this.tvAboutusTitle = tvAboutusTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIceserviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place the returned root in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIceserviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here so the inflater returns the layout root rather than
    // parent, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_iceservice, parent, false);
    // Attaching needs a non-null parent; a null parent combined with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIceserviceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_clear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ed_name;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_pwd;
      EditText edPwd = ViewBindings.findChildViewById(rootView, id);
      if (edPwd == null) {
        break missingId;
      }

      id = R.id.ed_uri;
      EditText edUri = ViewBindings.findChildViewById(rootView, id);
      if (edUri == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_aboutus_title;
      TextView tvAboutusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutusTitle == null) {
        break missingId;
      }

      return new FragmentIceserviceBinding((LinearLayout) rootView, btnClear, btnOk, edName, edPwd,
          edUri, ivBack, tvAboutusTitle);
    }
    // Converts the numeric id into its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
