/*
 * Inflates or wraps the fragment_master_invite layout and returns one object holding typed
 * references to its LinearLayout root and ten views inside it. Both inflate overloads end in bind,
 * which looks each view up by id below the root in a fixed order. If any id is not found, bind
 * throws a NullPointerException naming the first one missing. The title_bar view is wrapped in its
 * own FragmentPhoneTitleBarBinding rather than kept as a plain View, and every field is final once
 * the private constructor has run.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterInviteBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is typed as LinearLayout because bind casts the root to that
   * type before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnContactInviteQr;

  @NonNull
  public final LinearLayout contactInviteCard;

  @NonNull
  public final LinearLayout contactInviteEmptyContainer;

  @NonNull
  public final FrameLayout contactInviteFriendListCard;

  @NonNull
  public final FrameLayout contactInviteHeader;

  @NonNull
  public final LinearLayout contactInviteNotice;

  @NonNull
  public final ScrollView contactInviteScroll;

  @NonNull
  public final ComposeView remoteFriendsComposeView;

  /**
   * Holds a binding object, not a View: bind finds the title_bar view and passes it to
   * FragmentPhoneTitleBarBinding.bind, so views inside the title bar are reached through this
   * field's own members.
   */
  @NonNull
  public final FragmentPhoneTitleBarBinding titleBar;

  @NonNull
  public final TextView tvMasterInviteNum;

  /**
   * Takes views that bind has already checked for null and stores them as they are, with no checks
   * of its own; being private, it is reached only from bind.
   */
  private FragmentMasterInviteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnContactInviteQr, @NonNull LinearLayout contactInviteCard,
      @NonNull LinearLayout contactInviteEmptyContainer,
      @NonNull FrameLayout contactInviteFriendListCard, @NonNull FrameLayout contactInviteHeader,
      @NonNull LinearLayout contactInviteNotice, @NonNull ScrollView contactInviteScroll,
      @NonNull ComposeView remoteFriendsComposeView, @NonNull FragmentPhoneTitleBarBinding titleBar,
      @NonNull TextView tvMasterInviteNum) {
    this.rootView = rootView;
    this.btnContactInviteQr = btnContactInviteQr;
    this.contactInviteCard = contactInviteCard;
    this.contactInviteEmptyContainer = contactInviteEmptyContainer;
    this.contactInviteFriendListCard = contactInviteFriendListCard;
    this.contactInviteHeader = contactInviteHeader;
    this.contactInviteNotice = contactInviteNotice;
    this.contactInviteScroll = contactInviteScroll;
    this.remoteFriendsComposeView = remoteFriendsComposeView;
    this.titleBar = titleBar;
    this.tvMasterInviteNum = tvMasterInviteNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * layout params from a parent.
   */
  @NonNull
  public static FragmentMasterInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root rather than the
    // parent, which is what bind needs; a given parent still supplies layout params. Attaching is
    // then done by hand below.
    View root = inflater.inflate(R.layout.fragment_master_invite, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterInviteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in field order, so when several views are missing only the first is reported: if
    // both contact_invite_card and title_bar are absent, id still holds R.id.contact_invite_card
    // when the block is left.
    missingId: {
      id = R.id.btn_contact_invite_qr;
      // findChildViewById searches the root's descendants, not the root itself, so the root's own
      // id never matches a lookup.
      LinearLayout btnContactInviteQr = ViewBindings.findChildViewById(rootView, id);
      if (btnContactInviteQr == null) {
        break missingId;
      }

      id = R.id.contact_invite_card;
      LinearLayout contactInviteCard = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteCard == null) {
        break missingId;
      }

      id = R.id.contact_invite_empty_container;
      LinearLayout contactInviteEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteEmptyContainer == null) {
        break missingId;
      }

      id = R.id.contact_invite_friend_list_card;
      FrameLayout contactInviteFriendListCard = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteFriendListCard == null) {
        break missingId;
      }

      id = R.id.contact_invite_header;
      FrameLayout contactInviteHeader = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteHeader == null) {
        break missingId;
      }

      id = R.id.contact_invite_notice;
      LinearLayout contactInviteNotice = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteNotice == null) {
        break missingId;
      }

      id = R.id.contact_invite_scroll;
      ScrollView contactInviteScroll = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteScroll == null) {
        break missingId;
      }

      id = R.id.remote_friends_compose_view;
      ComposeView remoteFriendsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (remoteFriendsComposeView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Found as a plain View, because only the nested binding needs its concrete contents.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This runs before the last lookup, so the nested bind has already happened even if
      // tv_master_invite_num then turns out to be missing.
      FragmentPhoneTitleBarBinding binding_titleBar = FragmentPhoneTitleBarBinding.bind(titleBar);

      id = R.id.tv_master_invite_num;
      TextView tvMasterInviteNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterInviteNum == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; the cast throws ClassCastException if the view
      // given to bind is not a LinearLayout.
      return new FragmentMasterInviteBinding((LinearLayout) rootView, btnContactInviteQr,
          contactInviteCard, contactInviteEmptyContainer, contactInviteFriendListCard,
          contactInviteHeader, contactInviteNotice, contactInviteScroll, remoteFriendsComposeView,
          binding_titleBar, tvMasterInviteNum);
    }
    // getResourceName gives the package:type/entry form, so a missing contact_invite_scroll
    // produces a message ending in :id/contact_invite_scroll.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here at bind time instead of leaving null in a field marked @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
