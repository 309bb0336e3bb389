/*
 * Binds the fragment_master_notify layout, whose root is a RelativeLayout, to an object with one
 * final typed field per required child view. Both inflate overloads end in bind, which also serves
 * callers that already hold an inflated root. bind resolves seven child ids one after another and
 * either builds the object or throws, naming the first id it could not find.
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

public final class FragmentMasterNotifyBinding implements ViewBinding {
  /**
   * Private so that getRoot is the one accessor, and its RelativeLayout return type narrows
   * ViewBinding's View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView lvMasterNotifyNewfriend;

  @NonNull
  public final ListView lvNewMsg;

  @NonNull
  public final RelativeLayout rlMasterNotifySystem;

  @NonNull
  public final TextView tvHasOrder;

  @NonNull
  public final TextView tvMasterNotifyTitle;

  @NonNull
  public final TextView tvMsgTitle;

  private FragmentMasterNotifyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ListView lvMasterNotifyNewfriend, @NonNull ListView lvNewMsg,
      @NonNull RelativeLayout rlMasterNotifySystem, @NonNull TextView tvHasOrder,
      @NonNull TextView tvMasterNotifyTitle, @NonNull TextView tvMsgTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.lvMasterNotifyNewfriend = lvMasterNotifyNewfriend;
    this.lvNewMsg = lvNewMsg;
    this.rlMasterNotifySystem = rlMasterNotifySystem;
    this.tvHasOrder = tvHasOrder;
    this.tvMasterNotifyTitle = tvMasterNotifyTitle;
    this.tvMsgTitle = tvMsgTitle;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the inflater returns the layout root rather than
    // parent, which is what bind expects; a non-null parent still lends its layout parameters.
    View root = inflater.inflate(R.layout.fragment_master_notify, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterNotifyBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id, so if both lv_new_msg and tv_msg_title were
      // absent, the message would name lv_new_msg.
      id = R.id.iv_back;
      // findChildViewById searches the subtrees under the root's children and returns the view
      // cast to the local's type, so a view of another class under this id fails here with
      // ClassCastException rather than breaking out.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lv_master_notify_newfriend;
      ListView lvMasterNotifyNewfriend = ViewBindings.findChildViewById(rootView, id);
      if (lvMasterNotifyNewfriend == null) {
        break missingId;
      }

      id = R.id.lv_new_msg;
      ListView lvNewMsg = ViewBindings.findChildViewById(rootView, id);
      if (lvNewMsg == null) {
        break missingId;
      }

      id = R.id.rl_master_notify_system;
      RelativeLayout rlMasterNotifySystem = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterNotifySystem == null) {
        break missingId;
      }

      id = R.id.tv_has_order;
      TextView tvHasOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvHasOrder == null) {
        break missingId;
      }

      id = R.id.tv_master_notify_title;
      TextView tvMasterNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterNotifyTitle == null) {
        break missingId;
      }

      id = R.id.tv_msg_title;
      TextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTitle == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the view passed in is not a RelativeLayout,
      // even when all seven children were found.
      return new FragmentMasterNotifyBinding((RelativeLayout) rootView, ivBack,
          lvMasterNotifyNewfriend, lvNewMsg, rlMasterNotifySystem, tvHasOrder, tvMasterNotifyTitle,
          tvMsgTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
