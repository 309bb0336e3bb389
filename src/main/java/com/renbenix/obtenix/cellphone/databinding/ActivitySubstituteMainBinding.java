/*
 * Binds the activity_substitute_main layout, whose RelativeLayout root holds a main FrameLayout, a
 * message LinearLayout and two TextViews. inflate builds the tree and passes it to bind. bind
 * looks up frame_main, ll_message, tv_network and tv_showmsg in that order and throws a
 * NullPointerException naming the first one missing. The root itself is exposed twice, through
 * getRoot and rlSubstituteMastermain.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ActivitySubstituteMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameMain;

  @NonNull
  public final LinearLayout llMessage;

  /**
   * Always the same object as rootView, set from the root in bind rather than by a child lookup.
   */
  @NonNull
  public final RelativeLayout rlSubstituteMastermain;

  @NonNull
  public final TextView tvNetwork;

  @NonNull
  public final TextView tvShowmsg;

  private ActivitySubstituteMainBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameMain, @NonNull LinearLayout llMessage,
      @NonNull RelativeLayout rlSubstituteMastermain, @NonNull TextView tvNetwork,
      @NonNull TextView tvShowmsg) {
    this.rootView = rootView;
    this.frameMain = frameMain;
    this.llMessage = llMessage;
    this.rlSubstituteMastermain = rlSubstituteMastermain;
    this.tvNetwork = tvNetwork;
    this.tvShowmsg = tvShowmsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubstituteMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubstituteMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's root, not the parent.
    View root = inflater.inflate(R.layout.activity_substitute_main, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubstituteMainBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.frame_main;
      FrameLayout frameMain = ViewBindings.findChildViewById(rootView, id);
      if (frameMain == null) {
        break missingId;
      }

      id = R.id.ll_message;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      // Taken from the root itself, so this step cannot report a missing view and does not update
      // id.
      RelativeLayout rlSubstituteMastermain = (RelativeLayout) rootView;

      id = R.id.tv_network;
      TextView tvNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvNetwork == null) {
        break missingId;
      }

      id = R.id.tv_showmsg;
      TextView tvShowmsg = ViewBindings.findChildViewById(rootView, id);
      if (tvShowmsg == null) {
        break missingId;
      }

      // The root cast already succeeded above, so this repeated cast cannot fail here.
      return new ActivitySubstituteMainBinding((RelativeLayout) rootView, frameMain, llMessage,
          rlSubstituteMastermain, tvNetwork, tvShowmsg);
    }
    // id still holds the value from the failed step, for example R.id.tv_network when only that
    // TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
