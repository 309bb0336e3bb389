/*
 * Gives typed, non-null access to the root RelativeLayout and ten child views of the
 * fragment_master_invite_1 layout. inflate builds the layout, attaches it to a parent if asked,
 * and passes the root to bind. bind finds each child by ID, stops at the first one absent, and
 * only then constructs the binding. After construction the object holds no other state: every
 * field is final and getRoot is its only instance method.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

/**
 * Field names follow the layout IDs; the relativeLayout field is a descendant found by ID and is a
 * different view from the root that getRoot returns.
 */
public final class FragmentMasterInvite1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMasterInv1Byphone;

  @NonNull
  public final ImageView ivMasterInv1Bywx;

  @NonNull
  public final ImageView ivMasterInv1Circle;

  @NonNull
  public final ImageView ivMasterInv1Sms;

  /**
   * These three IDs must belong to LinearLayout instances in the layout; a different class makes
   * bind fail with ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llWxFriend;

  @NonNull
  public final LinearLayout llWxMoments;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvMasterInv1Title;

  private FragmentMasterInvite1Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivMasterInv1Byphone, @NonNull ImageView ivMasterInv1Bywx,
      @NonNull ImageView ivMasterInv1Circle, @NonNull ImageView ivMasterInv1Sms,
      @NonNull LinearLayout llShare, @NonNull LinearLayout llWxFriend,
      @NonNull LinearLayout llWxMoments, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvMasterInv1Title) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivMasterInv1Byphone = ivMasterInv1Byphone;
    this.ivMasterInv1Bywx = ivMasterInv1Bywx;
    this.ivMasterInv1Circle = ivMasterInv1Circle;
    this.ivMasterInv1Sms = ivMasterInv1Sms;
    this.llShare = llShare;
    this.llWxFriend = llWxFriend;
    this.llWxMoments = llWxMoments;
    this.relativeLayout = relativeLayout;
    this.tvMasterInv1Title = tvMasterInv1Title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the result is detached, and its root gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static FragmentMasterInvite1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterInvite1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can generate layout parameters for it, while
    // attachToRoot stays false so that attaching is decided by the check below.
    View root = inflater.inflate(R.layout.fragment_master_invite_1, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ten IDs in alphabetical order of their names; for example, with both iv_close and
   * ll_share absent, the block breaks at iv_close first, so the exception names only iv_close.
   */
  @NonNull
  public static FragmentMasterInvite1Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_master_inv1_byphone;
      ImageView ivMasterInv1Byphone = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterInv1Byphone == null) {
        break missingId;
      }

      id = R.id.iv_master_inv1_bywx;
      ImageView ivMasterInv1Bywx = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterInv1Bywx == null) {
        break missingId;
      }

      id = R.id.iv_master_inv1_circle;
      ImageView ivMasterInv1Circle = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterInv1Circle == null) {
        break missingId;
      }

      id = R.id.iv_master_inv1_sms;
      ImageView ivMasterInv1Sms = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterInv1Sms == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_wx_friend;
      LinearLayout llWxFriend = ViewBindings.findChildViewById(rootView, id);
      if (llWxFriend == null) {
        break missingId;
      }

      id = R.id.ll_wx_moments;
      LinearLayout llWxMoments = ViewBindings.findChildViewById(rootView, id);
      if (llWxMoments == null) {
        break missingId;
      }

      // The lookup searches only descendants, so this must be an inner view with this ID; the root
      // carrying the ID would not satisfy the check.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_master_inv1_title;
      TextView tvMasterInv1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInv1Title == null) {
        break missingId;
      }

      // The cast of the root to RelativeLayout comes last, after every child lookup has passed.
      return new FragmentMasterInvite1Binding((RelativeLayout) rootView, ivClose, ivMasterInv1Byphone,
          ivMasterInv1Bywx, ivMasterInv1Circle, ivMasterInv1Sms, llShare, llWxFriend, llWxMoments,
          relativeLayout, tvMasterInv1Title);
    }
    // id still holds the value set just before the failing lookup, which getResourceName turns
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
