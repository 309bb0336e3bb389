/*
 * Binds the two text views of the fragment_sub_bind_tip layout, whose root is a RelativeLayout.
 * inflate creates the tree and calls bind. bind finds both views by id and either returns the
 * binding or throws a NullPointerException naming the first one not found.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentSubBindTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bindAllow;

  @NonNull
  public final TextView bindPrevent;

  /**
   * Private, so both text views are guaranteed non-null by the checks in bind.
   */
  private FragmentSubBindTipBinding(@NonNull RelativeLayout rootView, @NonNull TextView bindAllow,
      @NonNull TextView bindPrevent) {
    this.rootView = rootView;
    this.bindAllow = bindAllow;
    this.bindPrevent = bindPrevent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubBindTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubBindTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind casts; any
    // attaching happens below.
    View root = inflater.inflate(R.layout.fragment_sub_bind_tip, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubBindTipBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path on the first missing view.
    int id;
    missingId: {
      // bind_allow is checked first, so when both views are absent the error names bind_allow.
      id = R.id.bind_allow;
      TextView bindAllow = ViewBindings.findChildViewById(rootView, id);
      if (bindAllow == null) {
        break missingId;
      }

      id = R.id.bind_prevent;
      TextView bindPrevent = ViewBindings.findChildViewById(rootView, id);
      if (bindPrevent == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentSubBindTipBinding((RelativeLayout) rootView, bindAllow, bindPrevent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
