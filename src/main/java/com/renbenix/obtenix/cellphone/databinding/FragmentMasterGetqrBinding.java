/*
 * Gives typed access to the views of the fragment_master_getqr layout, among them a SurfaceView, a
 * ViewfinderView, a Button and several TextViews. Callers either use one of the two inflate
 * methods, both of which end in bind, or call bind on a view tree they already have. bind resolves
 * all eleven children by id and stops at the first absent one with a NullPointerException naming
 * it. Otherwise it builds an unchangeable instance whose public fields point into the tree under
 * getRoot.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.ViewfinderView;
import com.renbenix.obtenix.cellphone.R;

public final class FragmentMasterGetqrBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind fills it by casting the passed view, so the layout's top element
   * has to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contactInviteScanAlbumHint;

  @NonNull
  public final LinearLayout contactInviteScanBottomPanel;

  @NonNull
  public final TextView contactInviteScanCameraHint;

  @NonNull
  public final FrameLayout contactInviteScanHeader;

  @NonNull
  public final FrameLayout contactInviteScanPreview;

  @NonNull
  public final TextView contactInviteScanStatus;

  @NonNull
  public final Button contactInviteSelectAlbum;

  @NonNull
  public final ImageView ivBack;

  /**
   * The generic lookup is assigned to a SurfaceView, so a view of another type under preview_view
   * throws ClassCastException instead of the missing-view error. The same holds for every field.
   */
  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final TextView tvMasterGetqrTitle;

  @NonNull
  public final ViewfinderView viewfinderView;

  /**
   * Private, so that instances come only from bind, which calls it once all children have been
   * found.
   */
  private FragmentMasterGetqrBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contactInviteScanAlbumHint,
      @NonNull LinearLayout contactInviteScanBottomPanel,
      @NonNull TextView contactInviteScanCameraHint, @NonNull FrameLayout contactInviteScanHeader,
      @NonNull FrameLayout contactInviteScanPreview, @NonNull TextView contactInviteScanStatus,
      @NonNull Button contactInviteSelectAlbum, @NonNull ImageView ivBack,
      @NonNull SurfaceView previewView, @NonNull TextView tvMasterGetqrTitle,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.contactInviteScanAlbumHint = contactInviteScanAlbumHint;
    this.contactInviteScanBottomPanel = contactInviteScanBottomPanel;
    this.contactInviteScanCameraHint = contactInviteScanCameraHint;
    this.contactInviteScanHeader = contactInviteScanHeader;
    this.contactInviteScanPreview = contactInviteScanPreview;
    this.contactInviteScanStatus = contactInviteScanStatus;
    this.contactInviteSelectAlbum = contactInviteSelectAlbum;
    this.ivBack = ivBack;
    this.previewView = previewView;
    this.tvMasterGetqrTitle = tvMasterGetqrTitle;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterGetqrBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the returned root has no parent and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterGetqrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the root itself is returned and not the parent.
    // Attaching, when asked for, happens in the next step, and a null parent with attachToParent
    // true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_master_getqr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterGetqrBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the error.
    int id;
    // Each step stores the id before its lookup, so on a break id still names the absent child.
    // The order only decides which child gets reported when several are missing.
    missingId: {
      id = R.id.contact_invite_scan_album_hint;
      TextView contactInviteScanAlbumHint = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteScanAlbumHint == null) {
        break missingId;
      }

      id = R.id.contact_invite_scan_bottom_panel;
      LinearLayout contactInviteScanBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteScanBottomPanel == null) {
        break missingId;
      }

      id = R.id.contact_invite_scan_camera_hint;
      TextView contactInviteScanCameraHint = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteScanCameraHint == null) {
        break missingId;
      }

      id = R.id.contact_invite_scan_header;
      FrameLayout contactInviteScanHeader = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteScanHeader == null) {
        break missingId;
      }

      id = R.id.contact_invite_scan_preview;
      FrameLayout contactInviteScanPreview = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteScanPreview == null) {
        break missingId;
      }

      id = R.id.contact_invite_scan_status;
      TextView contactInviteScanStatus = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteScanStatus == null) {
        break missingId;
      }

      id = R.id.contact_invite_select_album;
      Button contactInviteSelectAlbum = ViewBindings.findChildViewById(rootView, id);
      if (contactInviteSelectAlbum == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.preview_view;
      SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tv_master_getqr_title;
      TextView tvMasterGetqrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterGetqrTitle == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a wrongly typed root is noticed only
      // when every child is present.
      return new FragmentMasterGetqrBinding((RelativeLayout) rootView, contactInviteScanAlbumHint,
          contactInviteScanBottomPanel, contactInviteScanCameraHint, contactInviteScanHeader,
          contactInviteScanPreview, contactInviteScanStatus, contactInviteSelectAlbum, ivBack,
          previewView, tvMasterGetqrTitle, viewfinderView);
    }
    // getResourceName yields the package-qualified name of id, which is appended to the fixed
    // prefix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
