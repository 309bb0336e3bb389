/*
 * Inflates or wraps the fragment_master_newtimer_1 layout and returns typed references to its
 * RelativeLayout root and five views inside it, one of them a nested RelativeLayout. Both inflate
 * overloads delegate to bind, which checks each id in a fixed order. If any id is absent, bind
 * throws a NullPointerException naming the first one missing, and no instance is built.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterNewtimer1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMasterNewtimer1Close;

  /**
   * A RelativeLayout found by id below the root and distinct from rootView; it can never be the
   * root, because lookups skip the root itself.
   */
  @NonNull
  public final RelativeLayout rlMasterNewtimer1;

  @NonNull
  public final TextView tvMasterNewtimer1Title;

  @NonNull
  public final TextView tvMasterNewtimer1Txt;

  @NonNull
  public final TextView tvMasterNewtimer1Voice;

  private FragmentMasterNewtimer1Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMasterNewtimer1Close, @NonNull RelativeLayout rlMasterNewtimer1,
      @NonNull TextView tvMasterNewtimer1Title, @NonNull TextView tvMasterNewtimer1Txt,
      @NonNull TextView tvMasterNewtimer1Voice) {
    this.rootView = rootView;
    this.ivMasterNewtimer1Close = ivMasterNewtimer1Close;
    this.rlMasterNewtimer1 = rlMasterNewtimer1;
    this.tvMasterNewtimer1Title = tvMasterNewtimer1Title;
    this.tvMasterNewtimer1Txt = tvMasterNewtimer1Txt;
    this.tvMasterNewtimer1Voice = tvMasterNewtimer1Voice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterNewtimer1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterNewtimer1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's own root is returned. When attaching is asked for,
    // it is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_master_newtimer_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterNewtimer1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // When several views are missing, the first in this order is the one reported: if both
    // rl_master_newtimer1 and tv_master_newtimer1_voice are absent, the message names
    // rl_master_newtimer1.
    missingId: {
      id = R.id.iv_master_newtimer1_close;
      // findChildViewById searches the root's descendants only, so the root's own id never
      // satisfies a lookup.
      ImageView ivMasterNewtimer1Close = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterNewtimer1Close == null) {
        break missingId;
      }

      id = R.id.rl_master_newtimer1;
      RelativeLayout rlMasterNewtimer1 = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterNewtimer1 == null) {
        break missingId;
      }

      id = R.id.tv_master_newtimer1_title;
      TextView tvMasterNewtimer1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterNewtimer1Title == null) {
        break missingId;
      }

      id = R.id.tv_master_newtimer1_txt;
      TextView tvMasterNewtimer1Txt = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterNewtimer1Txt == null) {
        break missingId;
      }

      id = R.id.tv_master_newtimer1_voice;
      TextView tvMasterNewtimer1Voice = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterNewtimer1Voice == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; giving bind a root that is not a RelativeLayout
      // fails here with ClassCastException.
      return new FragmentMasterNewtimer1Binding((RelativeLayout) rootView, ivMasterNewtimer1Close,
          rlMasterNewtimer1, tvMasterNewtimer1Title, tvMasterNewtimer1Txt, tvMasterNewtimer1Voice);
    }
    // Converts the id to its package:id/entry name, so the message ends in something like
    // :id/tv_master_newtimer1_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
