/*
 * Binds the fragment_newphonemain layout, whose root is a LinearLayout, and exposes fourteen
 * required child views as public final fields. Most come in four sets that share the suffixes gd,
 * lxr, sc and wd, each set holding an ImageView, a LinearLayout and a TextView. Beside these are a
 * FrameLayout and one more TextView. Creation goes through inflate, which delegates to bind, or
 * through bind directly. bind checks each id in turn and builds the object only after all fourteen
 * are found.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentNewphonemainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGd;

  @NonNull
  public final ImageView ivLxr;

  @NonNull
  public final ImageView ivSc;

  @NonNull
  public final ImageView ivWd;

  /**
   * One of the four LinearLayout fields; keeping these separate from the ImageView and TextView
   * fields of the same suffix lets callers address the container and its parts independently.
   */
  @NonNull
  public final LinearLayout llGd;

  @NonNull
  public final LinearLayout llLxr;

  @NonNull
  public final LinearLayout llSc;

  @NonNull
  public final LinearLayout llWd;

  /**
   * Typed as FrameLayout, so bind fails if the view carrying main_fl is another type.
   */
  @NonNull
  public final FrameLayout mainFl;

  @NonNull
  public final TextView tvGd;

  @NonNull
  public final TextView tvLxr;

  @NonNull
  public final TextView tvSc;

  /**
   * An extra TextView that sits outside the four suffix sets.
   */
  @NonNull
  public final TextView tvUnreadTolNum;

  @NonNull
  public final TextView tvWd;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentNewphonemainBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGd,
      @NonNull ImageView ivLxr, @NonNull ImageView ivSc, @NonNull ImageView ivWd,
      @NonNull LinearLayout llGd, @NonNull LinearLayout llLxr, @NonNull LinearLayout llSc,
      @NonNull LinearLayout llWd, @NonNull FrameLayout mainFl, @NonNull TextView tvGd,
      @NonNull TextView tvLxr, @NonNull TextView tvSc, @NonNull TextView tvUnreadTolNum,
      @NonNull TextView tvWd) {
    this.rootView = rootView;
    this.ivGd = ivGd;
    this.ivLxr = ivLxr;
    this.ivSc = ivSc;
    this.ivWd = ivWd;
    this.llGd = llGd;
    this.llLxr = llLxr;
    this.llSc = llSc;
    this.llWd = llWd;
    this.mainFl = mainFl;
    this.tvGd = tvGd;
    this.tvLxr = tvLxr;
    this.tvSc = tvSc;
    this.tvUnreadTolNum = tvUnreadTolNum;
    this.tvWd = tvWd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewphonemainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is inflated without parent layout
    // parameters and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewphonemainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the root is added at most once, by the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_newphonemain, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewphonemainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: any null lookup breaks to the error path with id
    // holding that lookup's id, so only the first missing view is reported.
    missingId: {
      id = R.id.iv_gd;
      ImageView ivGd = ViewBindings.findChildViewById(rootView, id);
      if (ivGd == null) {
        break missingId;
      }

      id = R.id.iv_lxr;
      ImageView ivLxr = ViewBindings.findChildViewById(rootView, id);
      if (ivLxr == null) {
        break missingId;
      }

      id = R.id.iv_sc;
      ImageView ivSc = ViewBindings.findChildViewById(rootView, id);
      if (ivSc == null) {
        break missingId;
      }

      id = R.id.iv_wd;
      ImageView ivWd = ViewBindings.findChildViewById(rootView, id);
      if (ivWd == null) {
        break missingId;
      }

      id = R.id.ll_gd;
      LinearLayout llGd = ViewBindings.findChildViewById(rootView, id);
      if (llGd == null) {
        break missingId;
      }

      id = R.id.ll_lxr;
      LinearLayout llLxr = ViewBindings.findChildViewById(rootView, id);
      if (llLxr == null) {
        break missingId;
      }

      id = R.id.ll_sc;
      LinearLayout llSc = ViewBindings.findChildViewById(rootView, id);
      if (llSc == null) {
        break missingId;
      }

      id = R.id.ll_wd;
      LinearLayout llWd = ViewBindings.findChildViewById(rootView, id);
      if (llWd == null) {
        break missingId;
      }

      id = R.id.main_fl;
      FrameLayout mainFl = ViewBindings.findChildViewById(rootView, id);
      if (mainFl == null) {
        break missingId;
      }

      id = R.id.tv_gd;
      TextView tvGd = ViewBindings.findChildViewById(rootView, id);
      if (tvGd == null) {
        break missingId;
      }

      id = R.id.tv_lxr;
      TextView tvLxr = ViewBindings.findChildViewById(rootView, id);
      if (tvLxr == null) {
        break missingId;
      }

      id = R.id.tv_sc;
      TextView tvSc = ViewBindings.findChildViewById(rootView, id);
      if (tvSc == null) {
        break missingId;
      }

      id = R.id.tv_unread_tol_num;
      TextView tvUnreadTolNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadTolNum == null) {
        break missingId;
      }

      id = R.id.tv_wd;
      TextView tvWd = ViewBindings.findChildViewById(rootView, id);
      if (tvWd == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; any other root type throws
      // ClassCastException even when all fourteen views exist.
      return new FragmentNewphonemainBinding((LinearLayout) rootView, ivGd, ivLxr, ivSc, ivWd, llGd,
          llLxr, llSc, llWd, mainFl, tvGd, tvLxr, tvSc, tvUnreadTolNum, tvWd);
    }
    // For example, if tv_unread_tol_num is the first view not found, the message names
    // <package>:id/tv_unread_tol_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
