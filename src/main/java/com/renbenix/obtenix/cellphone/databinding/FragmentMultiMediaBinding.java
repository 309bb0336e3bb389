/*
 * Binds fragment_multi_media, a LinearLayout screen with five text tabs, a bottom-line image, an
 * inner LinearLayout and a PagerContainer. inflate builds the tree and passes its root to bind.
 * bind resolves all eight views by id and returns a holder with final references, or throws a
 * NullPointerException for the first absent view. The root is a LinearLayout, so getRoot and the
 * cast in bind use that type.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.PagerContainer;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentMultiMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBottomLine;

  @NonNull
  public final LinearLayout linearLayout1;

  /**
   * If the view under pager_container_multimedia is not a PagerContainer, the typed assignment in
   * bind fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final PagerContainer pagerContainerMultimedia;

  @NonNull
  public final TextView tvTabAll;

  @NonNull
  public final TextView tvTabArt;

  @NonNull
  public final TextView tvTabHealth;

  @NonNull
  public final TextView tvTabMovie;

  @NonNull
  public final TextView tvTabOther;

  private FragmentMultiMediaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBottomLine, @NonNull LinearLayout linearLayout1,
      @NonNull PagerContainer pagerContainerMultimedia, @NonNull TextView tvTabAll,
      @NonNull TextView tvTabArt, @NonNull TextView tvTabHealth, @NonNull TextView tvTabMovie,
      @NonNull TextView tvTabOther) {
    this.rootView = rootView;
    this.ivBottomLine = ivBottomLine;
    this.linearLayout1 = linearLayout1;
    this.pagerContainerMultimedia = pagerContainerMultimedia;
    this.tvTabAll = tvTabAll;
    this.tvTabArt = tvTabArt;
    this.tvTabHealth = tvTabHealth;
    this.tvTabMovie = tvTabMovie;
    this.tvTabOther = tvTabOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root stays detached and gets no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent-based layout parameters. Attachment
    // then follows the flag alone, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_multi_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.iv_bottom_line;
      ImageView ivBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLine == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.pager_container_multimedia;
      PagerContainer pagerContainerMultimedia = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainerMultimedia == null) {
        break missingId;
      }

      // Tabs are looked up as all, art, health, movie, other. For example, a layout lacking
      // tv_tab_health binds the first five views, then reports tv_tab_health and never looks up
      // tv_tab_movie or tv_tab_other.
      id = R.id.tv_tab_all;
      TextView tvTabAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAll == null) {
        break missingId;
      }

      id = R.id.tv_tab_art;
      TextView tvTabArt = ViewBindings.findChildViewById(rootView, id);
      if (tvTabArt == null) {
        break missingId;
      }

      id = R.id.tv_tab_health;
      TextView tvTabHealth = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHealth == null) {
        break missingId;
      }

      id = R.id.tv_tab_movie;
      TextView tvTabMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMovie == null) {
        break missingId;
      }

      id = R.id.tv_tab_other;
      TextView tvTabOther = ViewBindings.findChildViewById(rootView, id);
      if (tvTabOther == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The five TextView arguments share a type, so their
      // order must match the constructor by hand.
      return new FragmentMultiMediaBinding((LinearLayout) rootView, ivBottomLine, linearLayout1,
          pagerContainerMultimedia, tvTabAll, tvTabArt, tvTabHealth, tvTabMovie, tvTabOther);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
