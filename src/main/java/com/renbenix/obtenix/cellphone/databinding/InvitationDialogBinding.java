/*
 * Binds the invitation_dialog layout, a FrameLayout root, to nine child views. These are two
 * buttons, a list view, two relative layouts, a linear layout and three text views. Both inflate
 * overloads create the tree and pass it to bind. bind resolves every id in a fixed order and
 * returns a binding only when all nine are present; otherwise it throws with the name of the first
 * one absent. Callers use the public final fields directly, for example to fill myList with an
 * adapter or to set click listeners on the two buttons.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class InvitationDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConnect;

  /**
   * Holds only the list view. Filling it with rows is left to the caller.
   */
  @NonNull
  public final ListView myList;

  @NonNull
  public final RelativeLayout rlMasterInviteNote;

  @NonNull
  public final LinearLayout selLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvHj;

  @NonNull
  public final TextView tvMasterInviteTitle;

  private InvitationDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConnect, @NonNull ListView myList,
      @NonNull RelativeLayout rlMasterInviteNote, @NonNull LinearLayout selLayout,
      @NonNull RelativeLayout titleLayout, @NonNull TextView tvBack, @NonNull TextView tvHj,
      @NonNull TextView tvMasterInviteTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConnect = btnConnect;
    this.myList = myList;
    this.rlMasterInviteNote = rlMasterInviteNote;
    this.selLayout = selLayout;
    this.titleLayout = titleLayout;
    this.tvBack = tvBack;
    this.tvHj = tvHj;
    this.tvMasterInviteTitle = tvMasterInviteTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes produce no layout params. That matters
    // if the result is later added to a container by hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false in this call and is done manually. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.invitation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If any of the nine ids is missing, bind throws after the root may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static InvitationDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Nine lookups share one id variable. Each failure breaks out with id holding that entry. For
    // example, if btn_cancel, btn_connect and my_list are found but rl_master_invite_note is not,
    // the message names rl_master_invite_note, and sel_layout and later ids are never searched.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.my_list;
      ListView myList = ViewBindings.findChildViewById(rootView, id);
      if (myList == null) {
        break missingId;
      }

      id = R.id.rl_master_invite_note;
      RelativeLayout rlMasterInviteNote = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterInviteNote == null) {
        break missingId;
      }

      id = R.id.sel_layout;
      // The result is assigned to a LinearLayout variable, so a view with this id of another type
      // would fail with a ClassCastException rather than be reported as missing.
      LinearLayout selLayout = ViewBindings.findChildViewById(rootView, id);
      if (selLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_hj;
      TextView tvHj = ViewBindings.findChildViewById(rootView, id);
      if (tvHj == null) {
        break missingId;
      }

      id = R.id.tv_master_invite_title;
      TextView tvMasterInviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInviteTitle == null) {
        break missingId;
      }

      // The FrameLayout cast runs last. A different root type gives a ClassCastException after all
      // nine lookups succeed.
      return new InvitationDialogBinding((FrameLayout) rootView, btnCancel, btnConnect, myList,
          rlMasterInviteNote, selLayout, titleLayout, tvBack, tvHj, tvMasterInviteTitle);
    }
    // Builds the message from the id's resource name so the missing view can be found in the
    // layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
