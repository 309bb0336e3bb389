/*
 * Binds the fragment_master_invite_3 layout to final typed fields: a RelativeLayout root holding
 * the ivClose image, a ListView, a nested RelativeLayout and a title TextView. inflate creates the
 * tree and defers to bind, which checks each of the four children by ID before calling the private
 * constructor.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterInvite3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Bound as is; this class does not set an adapter or items on the list, so the caller must do
   * that.
   */
  @NonNull
  public final ListView lvMasterInv3List;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvMasterInv3Title;

  private FragmentMasterInvite3Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ListView lvMasterInv3List, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvMasterInv3Title) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.lvMasterInv3List = lvMasterInv3List;
    this.relativeLayout = relativeLayout;
    this.tvMasterInv3Title = tvMasterInv3Title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterInvite3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterInvite3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches by hand only when asked, in which case parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_master_invite_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent ID in the order iv_close, lv_master_inv3_list, relativeLayout,
   * tv_master_inv3_title; for example, if only the ListView is missing, ivClose is found, then the
   * block breaks with id set to lv_master_inv3_list.
   */
  @NonNull
  public static FragmentMasterInvite3Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lv_master_inv3_list;
      ListView lvMasterInv3List = ViewBindings.findChildViewById(rootView, id);
      if (lvMasterInv3List == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_master_inv3_title;
      TextView tvMasterInv3Title = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInv3Title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four children are found, so a root of
      // another class passes the child checks first and then throws ClassCastException.
      return new FragmentMasterInvite3Binding((RelativeLayout) rootView, ivClose, lvMasterInv3List,
          relativeLayout, tvMasterInv3Title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
