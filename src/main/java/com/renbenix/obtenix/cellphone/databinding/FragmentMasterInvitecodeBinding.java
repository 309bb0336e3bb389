/*
 * Inflates or wraps the fragment_master_invitecode layout and returns one object with typed
 * references to its RelativeLayout root, one ImageView and five TextViews. Both inflate overloads
 * end in bind, which resolves each id below the root in a set order. If any id is not found, bind
 * throws a NullPointerException naming the first one missing. Instances come only from inflate or
 * bind, and every field is final once the private constructor has run.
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

public final class FragmentMasterInvitecodeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is typed as RelativeLayout because bind casts the root to
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMasterInvitecodeClose;

  @NonNull
  public final TextView tvMasterInvitecodeContent;

  @NonNull
  public final TextView tvMasterInvitecodeContentC;

  @NonNull
  public final TextView tvMasterInvitecodeContentTitle;

  @NonNull
  public final TextView tvMasterInvitecodeGo;

  @NonNull
  public final TextView tvMasterInvitecodeTitle;

  private FragmentMasterInvitecodeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMasterInvitecodeClose, @NonNull TextView tvMasterInvitecodeContent,
      @NonNull TextView tvMasterInvitecodeContentC,
      @NonNull TextView tvMasterInvitecodeContentTitle, @NonNull TextView tvMasterInvitecodeGo,
      @NonNull TextView tvMasterInvitecodeTitle) {
    this.rootView = rootView;
    this.ivMasterInvitecodeClose = ivMasterInvitecodeClose;
    this.tvMasterInvitecodeContent = tvMasterInvitecodeContent;
    this.tvMasterInvitecodeContentC = tvMasterInvitecodeContentC;
    this.tvMasterInvitecodeContentTitle = tvMasterInvitecodeContentTitle;
    this.tvMasterInvitecodeGo = tvMasterInvitecodeGo;
    this.tvMasterInvitecodeTitle = tvMasterInvitecodeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static FragmentMasterInvitecodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterInvitecodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout root itself; a given parent
    // only supplies layout params before the manual addView below.
    View root = inflater.inflate(R.layout.fragment_master_invitecode, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterInvitecodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The six lookups run in field order: if iv_master_invitecode_close and
    // tv_master_invitecode_go are both missing, id still holds R.id.iv_master_invitecode_close at
    // the break, so only that one is reported.
    missingId: {
      id = R.id.iv_master_invitecode_close;
      // findChildViewById looks only among the root's descendants, so the root's own id never
      // matches here.
      ImageView ivMasterInvitecodeClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterInvitecodeClose == null) {
        break missingId;
      }

      id = R.id.tv_master_invitecode_content;
      TextView tvMasterInvitecodeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInvitecodeContent == null) {
        break missingId;
      }

      id = R.id.tv_master_invitecode_content_c;
      TextView tvMasterInvitecodeContentC = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInvitecodeContentC == null) {
        break missingId;
      }

      id = R.id.tv_master_invitecode_content_title;
      TextView tvMasterInvitecodeContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInvitecodeContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_master_invitecode_go;
      TextView tvMasterInvitecodeGo = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInvitecodeGo == null) {
        break missingId;
      }

      id = R.id.tv_master_invitecode_title;
      TextView tvMasterInvitecodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInvitecodeTitle == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new FragmentMasterInvitecodeBinding((RelativeLayout) rootView,
          ivMasterInvitecodeClose, tvMasterInvitecodeContent, tvMasterInvitecodeContentC,
          tvMasterInvitecodeContentTitle, tvMasterInvitecodeGo, tvMasterInvitecodeTitle);
    }
    // Turns the id into its package:id/entry name for the message, for example one ending in
    // :id/tv_master_invitecode_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
