/*
 * Binds the fusion_action_cjm layout, whose root is a ConstraintLayout, to four typed fields: two
 * text views for the slogan and close actions, an image and another text view. inflate creates the
 * tree and hands it to bind. bind resolves each id under the root in order and either returns a
 * fully populated binding or throws for the first id that is absent. The root cast happens last,
 * so a wrong root type surfaces as a ClassCastException only when all four children exist.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FusionActionCjmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView brandSlogan;

  @NonNull
  public final ImageView icLoginLogo;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvOtherLogin;

  private FusionActionCjmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView brandSlogan, @NonNull ImageView icLoginLogo, @NonNull TextView tvClose,
      @NonNull TextView tvOtherLogin) {
    this.rootView = rootView;
    this.brandSlogan = brandSlogan;
    this.icLoginLogo = icLoginLogo;
    this.tvClose = tvClose;
    this.tvOtherLogin = tvOtherLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FusionActionCjmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FusionActionCjmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. With attachToParent true, parent has to be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fusion_action_cjm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FusionActionCjmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break from any check jumps past the return to the throw, with id left at the view that
    // failed. For example, a missing tv_close stops the search there, and tv_other_login is never
    // looked up.
    missingId: {
      id = R.id.brand_slogan;
      TextView brandSlogan = ViewBindings.findChildViewById(rootView, id);
      if (brandSlogan == null) {
        break missingId;
      }

      id = R.id.ic_login_logo;
      ImageView icLoginLogo = ViewBindings.findChildViewById(rootView, id);
      if (icLoginLogo == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_other_login;
      TextView tvOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here even though every
      // child was found.
      return new FusionActionCjmBinding((ConstraintLayout) rootView, brandSlogan, icLoginLogo,
          tvClose, tvOtherLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning keeps every @NonNull field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
