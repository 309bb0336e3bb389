/*
 * Gives typed references to the root LinearLayout and twenty-six child views of the
 * fragment_master_history_more layout, so callers reach each view through a final field instead of
 * repeated lookups. An instance is obtained either through inflate, which builds the layout and
 * hands its root to bind, or through bind on a root that was already inflated. bind looks up every
 * child by resource ID in a fixed order, and the private constructor runs only after every lookup
 * has succeeded, so no field is ever null. Once built, the object only holds these references, and
 * getRoot is its only instance method.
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
 * Every public field is final and set once in the constructor, so a binding reflects the view tree
 * as it was when bind ran; a view added or replaced later under the same ID is not picked up by an
 * existing binding.
 */
public final class FragmentMasterHistoryMoreBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its type is LinearLayout because bind casts the root
   * to that class before constructing the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container fields are typed to match the classes the layout must use for these IDs, and,
   * like every field here, they are non-null once the constructor has run.
   */
  @NonNull
  public final LinearLayout historyMoreActionCard;

  @NonNull
  public final RelativeLayout historyMoreHeader;

  @NonNull
  public final LinearLayout historyMoreSummaryCard;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFriendDelIcon;

  @NonNull
  public final ImageView ivHistoryMoreAvatar;

  /**
   * The rl fields are declared as LinearLayout, so the layout must use that class for these IDs;
   * another class makes bind fail with ClassCastException rather than with the missing-view
   * exception.
   */
  @NonNull
  public final LinearLayout rlFriendDelAction;

  @NonNull
  public final LinearLayout rlHistoryDeleteAllRecords;

  @NonNull
  public final LinearLayout rlHistoryRemoteApkInstall;

  @NonNull
  public final LinearLayout rlMasterHistoryMoreFriendlst;

  @NonNull
  public final LinearLayout rlMasterHistoryMoreName;

  @NonNull
  public final LinearLayout rlMasterHistoryMoreRemotesetting;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvFriendDel;

  @NonNull
  public final TextView tvFriendDelDesc;

  @NonNull
  public final TextView tvHistoryDeleteAllRecords;

  @NonNull
  public final TextView tvHistoryMoreDeviceName;

  @NonNull
  public final TextView tvHistoryMoreOnlineStatus;

  @NonNull
  public final TextView tvHistoryMoreRole;

  @NonNull
  public final TextView tvMasterHistoryMoreName;

  @NonNull
  public final TextView tvMasterHistoryMoreTitle;

  /**
   * These five fields are plain View, so bind checks only that the IDs exist, not which widget
   * class they use; any narrower cast is left to the caller.
   */
  @NonNull
  public final View viewHistoryMoreFriendDivider;

  @NonNull
  public final View viewHistoryMoreNameDivider;

  @NonNull
  public final View viewHistoryMoreOnlineDot;

  @NonNull
  public final View viewHistoryMoreRemoteApkDivider;

  @NonNull
  public final View viewHistoryMoreRemoteDivider;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor just stores references and performs no checks of its own.
   */
  private FragmentMasterHistoryMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout historyMoreActionCard, @NonNull RelativeLayout historyMoreHeader,
      @NonNull LinearLayout historyMoreSummaryCard, @NonNull ImageView ivBack,
      @NonNull ImageView ivFriendDelIcon, @NonNull ImageView ivHistoryMoreAvatar,
      @NonNull LinearLayout rlFriendDelAction, @NonNull LinearLayout rlHistoryDeleteAllRecords,
      @NonNull LinearLayout rlHistoryRemoteApkInstall,
      @NonNull LinearLayout rlMasterHistoryMoreFriendlst,
      @NonNull LinearLayout rlMasterHistoryMoreName,
      @NonNull LinearLayout rlMasterHistoryMoreRemotesetting, @NonNull TextView tvBack,
      @NonNull TextView tvFriendDel, @NonNull TextView tvFriendDelDesc,
      @NonNull TextView tvHistoryDeleteAllRecords, @NonNull TextView tvHistoryMoreDeviceName,
      @NonNull TextView tvHistoryMoreOnlineStatus, @NonNull TextView tvHistoryMoreRole,
      @NonNull TextView tvMasterHistoryMoreName, @NonNull TextView tvMasterHistoryMoreTitle,
      @NonNull View viewHistoryMoreFriendDivider, @NonNull View viewHistoryMoreNameDivider,
      @NonNull View viewHistoryMoreOnlineDot, @NonNull View viewHistoryMoreRemoteApkDivider,
      @NonNull View viewHistoryMoreRemoteDivider) {
    this.rootView = rootView;
    this.historyMoreActionCard = historyMoreActionCard;
    this.historyMoreHeader = historyMoreHeader;
    this.historyMoreSummaryCard = historyMoreSummaryCard;
    this.ivBack = ivBack;
    this.ivFriendDelIcon = ivFriendDelIcon;
    this.ivHistoryMoreAvatar = ivHistoryMoreAvatar;
    this.rlFriendDelAction = rlFriendDelAction;
    this.rlHistoryDeleteAllRecords = rlHistoryDeleteAllRecords;
    this.rlHistoryRemoteApkInstall = rlHistoryRemoteApkInstall;
    this.rlMasterHistoryMoreFriendlst = rlMasterHistoryMoreFriendlst;
    this.rlMasterHistoryMoreName = rlMasterHistoryMoreName;
    this.rlMasterHistoryMoreRemotesetting = rlMasterHistoryMoreRemotesetting;
    this.tvBack = tvBack;
    this.tvFriendDel = tvFriendDel;
    this.tvFriendDelDesc = tvFriendDelDesc;
    this.tvHistoryDeleteAllRecords = tvHistoryDeleteAllRecords;
    this.tvHistoryMoreDeviceName = tvHistoryMoreDeviceName;
    this.tvHistoryMoreOnlineStatus = tvHistoryMoreOnlineStatus;
    this.tvHistoryMoreRole = tvHistoryMoreRole;
    this.tvMasterHistoryMoreName = tvMasterHistoryMoreName;
    this.tvMasterHistoryMoreTitle = tvMasterHistoryMoreTitle;
    this.viewHistoryMoreFriendDivider = viewHistoryMoreFriendDivider;
    this.viewHistoryMoreNameDivider = viewHistoryMoreNameDivider;
    this.viewHistoryMoreOnlineDot = viewHistoryMoreOnlineDot;
    this.viewHistoryMoreRemoteApkDivider = viewHistoryMoreRemoteApkDivider;
    this.viewHistoryMoreRemoteDivider = viewHistoryMoreRemoteDivider;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, which is the layout's top-level element
   * rather than one of the bound children.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the result is detached, and since the inflater gets no
   * parent, the root's layout parameters from the layout file are not applied.
   */
  @NonNull
  public static FragmentMasterHistoryMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterHistoryMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the inflater can build layout
    // parameters suited to the parent while the addView below, not the inflater, decides whether
    // to attach.
    View root = inflater.inflate(R.layout.fragment_master_history_more, parent, false);
    // When attachToParent is true the root is added as the last child of parent, so parent must be
    // non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing-view exception from bind is thrown with the root
    // already added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the required IDs, such as a root inflated elsewhere;
   * the twenty-six lookups run in alphabetical order of the ID names, and a NullPointerException
   * names the first one missing.
   */
  @NonNull
  public static FragmentMasterHistoryMoreBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's ID.
    int id;
    missingId: {
      // Each step assigns id before the lookup, so a break always reports the view that failed;
      // for example, if iv_back and tv_back were both absent, the ivBack check breaks first and
      // the message names only iv_back.
      id = R.id.history_more_action_card;
      // findChildViewById searches the root's descendants, so an ID carried only by the root
      // itself does not satisfy any of these lookups.
      LinearLayout historyMoreActionCard = ViewBindings.findChildViewById(rootView, id);
      if (historyMoreActionCard == null) {
        break missingId;
      }

      id = R.id.history_more_header;
      RelativeLayout historyMoreHeader = ViewBindings.findChildViewById(rootView, id);
      if (historyMoreHeader == null) {
        break missingId;
      }

      id = R.id.history_more_summary_card;
      LinearLayout historyMoreSummaryCard = ViewBindings.findChildViewById(rootView, id);
      if (historyMoreSummaryCard == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_friend_del_icon;
      ImageView ivFriendDelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendDelIcon == null) {
        break missingId;
      }

      id = R.id.iv_history_more_avatar;
      ImageView ivHistoryMoreAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryMoreAvatar == null) {
        break missingId;
      }

      // The generic lookup returns whatever type the local variable expects, so a view with this
      // ID that is not a LinearLayout throws ClassCastException on this assignment instead of
      // leading to the break.
      id = R.id.rl_friend_del_action;
      LinearLayout rlFriendDelAction = ViewBindings.findChildViewById(rootView, id);
      if (rlFriendDelAction == null) {
        break missingId;
      }

      id = R.id.rl_history_delete_all_records;
      LinearLayout rlHistoryDeleteAllRecords = ViewBindings.findChildViewById(rootView, id);
      if (rlHistoryDeleteAllRecords == null) {
        break missingId;
      }

      id = R.id.rl_history_remote_apk_install;
      LinearLayout rlHistoryRemoteApkInstall = ViewBindings.findChildViewById(rootView, id);
      if (rlHistoryRemoteApkInstall == null) {
        break missingId;
      }

      // If two descendants shared this ID, the lookup would return whichever one the depth-first
      // search reaches first, and the other would be unreachable through this binding.
      id = R.id.rl_master_history_more_friendlst;
      LinearLayout rlMasterHistoryMoreFriendlst = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterHistoryMoreFriendlst == null) {
        break missingId;
      }

      id = R.id.rl_master_history_more_name;
      LinearLayout rlMasterHistoryMoreName = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterHistoryMoreName == null) {
        break missingId;
      }

      id = R.id.rl_master_history_more_remotesetting;
      LinearLayout rlMasterHistoryMoreRemotesetting = ViewBindings.findChildViewById(rootView, id);
      if (rlMasterHistoryMoreRemotesetting == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_friend_del;
      TextView tvFriendDel = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendDel == null) {
        break missingId;
      }

      id = R.id.tv_friend_del_desc;
      TextView tvFriendDelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendDelDesc == null) {
        break missingId;
      }

      id = R.id.tv_history_delete_all_records;
      TextView tvHistoryDeleteAllRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryDeleteAllRecords == null) {
        break missingId;
      }

      id = R.id.tv_history_more_device_name;
      TextView tvHistoryMoreDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryMoreDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_history_more_online_status;
      TextView tvHistoryMoreOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryMoreOnlineStatus == null) {
        break missingId;
      }

      id = R.id.tv_history_more_role;
      TextView tvHistoryMoreRole = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryMoreRole == null) {
        break missingId;
      }

      id = R.id.tv_master_history_more_name;
      TextView tvMasterHistoryMoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterHistoryMoreName == null) {
        break missingId;
      }

      id = R.id.tv_master_history_more_title;
      TextView tvMasterHistoryMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterHistoryMoreTitle == null) {
        break missingId;
      }

      // From here on the locals are plain View, so for these last five IDs only their presence is
      // checked.
      id = R.id.view_history_more_friend_divider;
      View viewHistoryMoreFriendDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewHistoryMoreFriendDivider == null) {
        break missingId;
      }

      id = R.id.view_history_more_name_divider;
      View viewHistoryMoreNameDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewHistoryMoreNameDivider == null) {
        break missingId;
      }

      id = R.id.view_history_more_online_dot;
      View viewHistoryMoreOnlineDot = ViewBindings.findChildViewById(rootView, id);
      if (viewHistoryMoreOnlineDot == null) {
        break missingId;
      }

      id = R.id.view_history_more_remote_apk_divider;
      View viewHistoryMoreRemoteApkDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewHistoryMoreRemoteApkDivider == null) {
        break missingId;
      }

      id = R.id.view_history_more_remote_divider;
      View viewHistoryMoreRemoteDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewHistoryMoreRemoteDivider == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups have succeeded; the root is cast to LinearLayout
      // only at this point, so a root of another class passes every child check and then throws
      // ClassCastException.
      return new FragmentMasterHistoryMoreBinding((LinearLayout) rootView,
          historyMoreActionCard, historyMoreHeader, historyMoreSummaryCard, ivBack,
          ivFriendDelIcon, ivHistoryMoreAvatar, rlFriendDelAction, rlHistoryDeleteAllRecords,
          rlHistoryRemoteApkInstall, rlMasterHistoryMoreFriendlst, rlMasterHistoryMoreName,
          rlMasterHistoryMoreRemotesetting, tvBack, tvFriendDel, tvFriendDelDesc,
          tvHistoryDeleteAllRecords, tvHistoryMoreDeviceName, tvHistoryMoreOnlineStatus,
          tvHistoryMoreRole, tvMasterHistoryMoreName, tvMasterHistoryMoreTitle,
          viewHistoryMoreFriendDivider, viewHistoryMoreNameDivider, viewHistoryMoreOnlineDot,
          viewHistoryMoreRemoteApkDivider, viewHistoryMoreRemoteDivider);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, which is easier
    // to trace in a stack trace than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    // inflate ends by calling bind, so a layout lacking any required ID fails at inflation time
    // rather than on the first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
