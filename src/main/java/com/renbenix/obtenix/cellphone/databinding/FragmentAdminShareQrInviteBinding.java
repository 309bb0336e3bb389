/*
 * Gives typed, non-null references to the required views of the fragment_admin_share_qr_invite
 * layout, including a nested FragmentPhoneTitleBarBinding for the view with id title_bar. Both
 * inflate overloads inflate the layout and delegate to bind. bind checks fourteen plain views and
 * then the title bar in a fixed order. It throws at the first id it cannot find, naming that id.
 * Once the title bar view is found, it is wrapped by its own binding class before the instance is
 * built. The root must be a LinearLayout, since bind casts it.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentAdminShareQrInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adminShareInviteBottomBar;

  @NonNull
  public final TextView adminShareInviteBottomTip;

  @NonNull
  public final FrameLayout adminShareInviteHeader;

  @NonNull
  public final LinearLayout adminShareInviteInfoCard;

  @NonNull
  public final ImageView adminShareInvitePreview;

  @NonNull
  public final FrameLayout adminShareInvitePreviewContainer;

  @NonNull
  public final ProgressBar adminShareInviteProgress;

  @NonNull
  public final TextView adminShareInviteRetry;

  @NonNull
  public final ScrollView adminShareInviteScroll;

  @NonNull
  public final LinearLayout adminShareInviteShareButton;

  @NonNull
  public final TextView adminShareInviteShareText;

  @NonNull
  public final LinearLayout adminShareInviteStateContainer;

  @NonNull
  public final TextView adminShareInviteStatusText;

  @NonNull
  public final TextView adminShareInviteValidUntil;

  /**
   * Holds a binding object rather than a View. Callers reach the title bar's own views through it,
   * and its root view is whatever FragmentPhoneTitleBarBinding exposes.
   */
  @NonNull
  public final FragmentPhoneTitleBarBinding titleBar;

  /**
   * Private constructor. bind calls it only after all fifteen lookups have succeeded, so every
   * field is non-null by construction.
   */
  private FragmentAdminShareQrInviteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adminShareInviteBottomBar,
      @NonNull TextView adminShareInviteBottomTip,
      @NonNull FrameLayout adminShareInviteHeader,
      @NonNull LinearLayout adminShareInviteInfoCard, @NonNull ImageView adminShareInvitePreview,
      @NonNull FrameLayout adminShareInvitePreviewContainer,
      @NonNull ProgressBar adminShareInviteProgress, @NonNull TextView adminShareInviteRetry,
      @NonNull ScrollView adminShareInviteScroll,
      @NonNull LinearLayout adminShareInviteShareButton,
      @NonNull TextView adminShareInviteShareText,
      @NonNull LinearLayout adminShareInviteStateContainer,
      @NonNull TextView adminShareInviteStatusText, @NonNull TextView adminShareInviteValidUntil,
      @NonNull FragmentPhoneTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.adminShareInviteBottomBar = adminShareInviteBottomBar;
    this.adminShareInviteBottomTip = adminShareInviteBottomTip;
    this.adminShareInviteHeader = adminShareInviteHeader;
    this.adminShareInviteInfoCard = adminShareInviteInfoCard;
    this.adminShareInvitePreview = adminShareInvitePreview;
    this.adminShareInvitePreviewContainer = adminShareInvitePreviewContainer;
    this.adminShareInviteProgress = adminShareInviteProgress;
    this.adminShareInviteRetry = adminShareInviteRetry;
    this.adminShareInviteScroll = adminShareInviteScroll;
    this.adminShareInviteShareButton = adminShareInviteShareButton;
    this.adminShareInviteShareText = adminShareInviteShareText;
    this.adminShareInviteStateContainer = adminShareInviteStateContainer;
    this.adminShareInviteStatusText = adminShareInviteStatusText;
    this.adminShareInviteValidUntil = adminShareInviteValidUntil;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminShareQrInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root has no container layout params
    // until someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminShareQrInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded to the inflater. The parent is used only to
    // build layout params, and the view is added manually below when requested. If attachToParent
    // is true while parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_admin_share_qr_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the detached or just-attached root. Either way it searches under that root,
    // not under parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAdminShareQrInviteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Breaking out of this labelled block is the only way to reach the error path. A successful
    // pass returns from inside it.
    missingId: {
      // Lookups run in field order. If both the bottom bar and the header were absent, only the
      // bottom bar's id would be reported, because the search stops at the first failure.
      id = R.id.admin_share_invite_bottom_bar;
      LinearLayout adminShareInviteBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteBottomBar == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_bottom_tip;
      TextView adminShareInviteBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteBottomTip == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_header;
      FrameLayout adminShareInviteHeader = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteHeader == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_info_card;
      LinearLayout adminShareInviteInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteInfoCard == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_preview;
      ImageView adminShareInvitePreview = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInvitePreview == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_preview_container;
      FrameLayout adminShareInvitePreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInvitePreviewContainer == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_progress;
      ProgressBar adminShareInviteProgress = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteProgress == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_retry;
      TextView adminShareInviteRetry = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteRetry == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_scroll;
      ScrollView adminShareInviteScroll = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteScroll == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_share_button;
      LinearLayout adminShareInviteShareButton = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteShareButton == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_share_text;
      TextView adminShareInviteShareText = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteShareText == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_state_container;
      LinearLayout adminShareInviteStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteStateContainer == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_status_text;
      TextView adminShareInviteStatusText = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteStatusText == null) {
        break missingId;
      }

      id = R.id.admin_share_invite_valid_until;
      TextView adminShareInviteValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (adminShareInviteValidUntil == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Looked up as a plain View because only its id is needed here. The typed wrapper is
      // produced on the next line.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs only after the title bar view is confirmed non-null. The child binding is built
      // before the outer one, so the outer constructor always receives a ready nested binding.
      FragmentPhoneTitleBarBinding binding_titleBar = FragmentPhoneTitleBarBinding.bind(titleBar);

      // The cast to LinearLayout throws ClassCastException if the layout root is some other type.
      return new FragmentAdminShareQrInviteBinding((LinearLayout) rootView,
          adminShareInviteBottomBar, adminShareInviteBottomTip, adminShareInviteHeader,
          adminShareInviteInfoCard, adminShareInvitePreview, adminShareInvitePreviewContainer,
          adminShareInviteProgress, adminShareInviteRetry, adminShareInviteScroll,
          adminShareInviteShareButton, adminShareInviteShareText, adminShareInviteStateContainer,
          adminShareInviteStatusText, adminShareInviteValidUntil, binding_titleBar);
    }
    // Turns the integer id into its full resource name. For example, a missing
    // admin_share_invite_progress produces a message ending in id/admin_share_invite_progress. The
    // NullPointerException signals a layout that lacks a view this class requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
