/*
 * Binds the device grid card layout to typed fields. inflate builds the view tree from the
 * phone_home_device_grid_card layout and hands its root to bind. bind looks up each required child
 * once and stores it in a final field. Callers then reach the contact image, admin badge,
 * missed-call icon and banner, online status text and name through this object instead of repeated
 * lookups. If any of these IDs is absent from the layout, bind throws a NullPointerException
 * naming the first one, so the failure shows at bind time rather than later.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class PhoneHomeDeviceGridCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final ImageView ivHomeAdminBadge;

  @NonNull
  public final ImageView ivMissedCallIcon;

  /**
   * Typed as a TextView, the same type bind looks up for iv_online_status, so text calls apply to
   * it, not image calls.
   */
  @NonNull
  public final TextView ivOnlineStatus;

  @NonNull
  public final LinearLayout llMissedCallBanner;

  /**
   * Holds the same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout phoneHomeDeviceGridCard;

  @NonNull
  public final TextView tvMissedCallBanner;

  @NonNull
  public final TextView tvName;

  private PhoneHomeDeviceGridCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivContact,
      @NonNull ImageView ivHomeAdminBadge, @NonNull ImageView ivMissedCallIcon,
      @NonNull TextView ivOnlineStatus, @NonNull LinearLayout llMissedCallBanner,
      @NonNull LinearLayout phoneHomeDeviceGridCard, @NonNull TextView tvMissedCallBanner,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivContact = ivContact;
    this.ivHomeAdminBadge = ivHomeAdminBadge;
    this.ivMissedCallIcon = ivMissedCallIcon;
    this.ivOnlineStatus = ivOnlineStatus;
    this.llMissedCallBanner = llMissedCallBanner;
    this.phoneHomeDeviceGridCard = phoneHomeDeviceGridCard;
    this.tvMissedCallBanner = tvMissedCallBanner;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneHomeDeviceGridCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneHomeDeviceGridCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and the returned
    // view is the card itself rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.phone_home_device_grid_card, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneHomeDeviceGridCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.iv_home_admin_badge;
      ImageView ivHomeAdminBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeAdminBadge == null) {
        break missingId;
      }

      id = R.id.iv_missed_call_icon;
      ImageView ivMissedCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMissedCallIcon == null) {
        break missingId;
      }

      id = R.id.iv_online_status;
      TextView ivOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlineStatus == null) {
        break missingId;
      }

      id = R.id.ll_missed_call_banner;
      LinearLayout llMissedCallBanner = ViewBindings.findChildViewById(rootView, id);
      if (llMissedCallBanner == null) {
        break missingId;
      }

      // No lookup is needed because this view is the root; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout phoneHomeDeviceGridCard = (LinearLayout) rootView;

      id = R.id.tv_missed_call_banner;
      TextView tvMissedCallBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvMissedCallBanner == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new PhoneHomeDeviceGridCardBinding((LinearLayout) rootView, ivContact,
          ivHomeAdminBadge, ivMissedCallIcon, ivOnlineStatus, llMissedCallBanner,
          phoneHomeDeviceGridCard, tvMissedCallBanner, tvName);
    }
    // id still holds the last ID tried, so for a layout missing both iv_contact and tv_name the
    // message names iv_contact, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
