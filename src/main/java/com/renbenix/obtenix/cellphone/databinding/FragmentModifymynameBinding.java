/*
 * Binds fragment_modifymyname, whose header is built from its own back icon, back label, title and
 * save label instead of an included title bar binding. Together with the emoji-aware name field,
 * these five views are looked up by id in a fixed order under a RelativeLayout root. inflate
 * builds the tree and hands it to bind. bind returns a holder of final fields, or stops at the
 * first missing view with a NullPointerException naming its id.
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

import com.renbenix.plugin.substitute.view.ContainsEmojiEditText;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentModifymynameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContainsEmojiEditText etModifynameNewname;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvModifynameSave;

  @NonNull
  public final TextView tvModifynameTitle;

  private FragmentModifymynameBinding(@NonNull RelativeLayout rootView,
      @NonNull ContainsEmojiEditText etModifynameNewname, @NonNull ImageView ivBack,
      @NonNull TextView tvBack, @NonNull TextView tvModifynameSave,
      @NonNull TextView tvModifynameTitle) {
    this.rootView = rootView;
    this.etModifynameNewname = etModifynameNewname;
    this.ivBack = ivBack;
    this.tvBack = tvBack;
    this.tvModifynameSave = tvModifynameSave;
    this.tvModifynameTitle = tvModifynameTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModifymynameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModifymynameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters from parent without attaching it.
    // The addView below attaches it only when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_modifymyname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModifymynameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.et_modifyname_newname;
      ContainsEmojiEditText etModifynameNewname = ViewBindings.findChildViewById(rootView, id);
      if (etModifynameNewname == null) {
        break missingId;
      }

      // Nothing here is nested, so every field comes from a direct lookup. For example, if iv_back
      // is absent, id holds R.id.iv_back at the break, and tv_back and the two later ids are never
      // searched.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_modifyname_save;
      TextView tvModifynameSave = ViewBindings.findChildViewById(rootView, id);
      if (tvModifynameSave == null) {
        break missingId;
      }

      id = R.id.tv_modifyname_title;
      TextView tvModifynameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModifynameTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, and the arguments must follow the constructor's
      // order. Three of them are TextViews that would compile in any order.
      return new FragmentModifymynameBinding((RelativeLayout) rootView, etModifynameNewname, ivBack,
          tvBack, tvModifynameSave, tvModifynameTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
