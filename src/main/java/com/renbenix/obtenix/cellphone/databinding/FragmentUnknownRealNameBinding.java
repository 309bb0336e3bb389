/*
 * Exposes twelve views of the fragment_unknown_real_name layout, under a FrameLayout root, as
 * typed fields. The views are seven text views, three linear layouts, one relative layout and one
 * image view. inflate creates the tree and delegates to bind. bind resolves the ids in declaration
 * order and builds the binding only when all twelve are present and of the declared types;
 * otherwise it throws, naming the first missing id.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentUnknownRealNameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final TextView btnRecertification;

  @NonNull
  public final LinearLayout llFailure;

  /**
   * Typed RelativeLayout, unlike the three LinearLayout fields, so the view with id ll_picture
   * must be a RelativeLayout or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llPicture;

  @NonNull
  public final LinearLayout llRealNo;

  @NonNull
  public final LinearLayout llWait;

  @NonNull
  public final ImageView realPicture;

  @NonNull
  public final TextView tvRealHint;

  @NonNull
  public final TextView tvRealIdCard;

  @NonNull
  public final TextView tvRealName;

  @NonNull
  public final TextView tvReason;

  /**
   * Private and reached only from bind, so all twelve fields are non-null once a binding exists.
   */
  private FragmentUnknownRealNameBinding(@NonNull FrameLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnCommit, @NonNull TextView btnRecertification,
      @NonNull LinearLayout llFailure, @NonNull RelativeLayout llPicture,
      @NonNull LinearLayout llRealNo, @NonNull LinearLayout llWait,
      @NonNull ImageView realPicture, @NonNull TextView tvRealHint,
      @NonNull TextView tvRealIdCard, @NonNull TextView tvRealName, @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCommit = btnCommit;
    this.btnRecertification = btnRecertification;
    this.llFailure = llFailure;
    this.llPicture = llPicture;
    this.llRealNo = llRealNo;
    this.llWait = llWait;
    this.realPicture = realPicture;
    this.tvRealHint = tvRealHint;
    this.tvRealIdCard = tvRealIdCard;
    this.tvRealName = tvRealName;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnknownRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no LayoutParams are generated for the root, so its layout attributes that
    // depend on a container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnknownRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's FrameLayout rather than the
    // parent; the parent is used only for LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_unknown_real_name, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnknownRealNameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path on the first missing view.
    int id;
    missingId: {
      // id is set before each of the twelve lookups, so a break leaves it on the failing one. If
      // only ll_wait is absent, the six earlier lookups succeed, the seventh breaks out with id
      // set to R.id.ll_wait, and the last five are skipped.
      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_commit;
      TextView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btn_recertification;
      TextView btnRecertification = ViewBindings.findChildViewById(rootView, id);
      if (btnRecertification == null) {
        break missingId;
      }

      id = R.id.ll_failure;
      LinearLayout llFailure = ViewBindings.findChildViewById(rootView, id);
      if (llFailure == null) {
        break missingId;
      }

      id = R.id.ll_picture;
      RelativeLayout llPicture = ViewBindings.findChildViewById(rootView, id);
      if (llPicture == null) {
        break missingId;
      }

      id = R.id.ll_real_no;
      LinearLayout llRealNo = ViewBindings.findChildViewById(rootView, id);
      if (llRealNo == null) {
        break missingId;
      }

      id = R.id.ll_wait;
      LinearLayout llWait = ViewBindings.findChildViewById(rootView, id);
      if (llWait == null) {
        break missingId;
      }

      id = R.id.real_picture;
      ImageView realPicture = ViewBindings.findChildViewById(rootView, id);
      if (realPicture == null) {
        break missingId;
      }

      id = R.id.tv_real_hint;
      TextView tvRealHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRealHint == null) {
        break missingId;
      }

      id = R.id.tv_real_id_card;
      TextView tvRealIdCard = ViewBindings.findChildViewById(rootView, id);
      if (tvRealIdCard == null) {
        break missingId;
      }

      id = R.id.tv_real_name;
      TextView tvRealName = ViewBindings.findChildViewById(rootView, id);
      if (tvRealName == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; any other root type throws ClassCastException
      // after every lookup has passed.
      return new FragmentUnknownRealNameBinding((FrameLayout) rootView, btnBack, btnCommit,
          btnRecertification, llFailure, llPicture, llRealNo, llWait, realPicture, tvRealHint,
          tvRealIdCard, tvRealName, tvReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
