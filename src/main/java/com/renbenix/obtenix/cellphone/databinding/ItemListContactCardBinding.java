/*
 * Wraps an inflated contact-card row layout and gives callers typed, non-null references to
 * twenty-two child views plus the root, which appears under two names. Callers either inflate the
 * layout through one of the two inflate overloads, both of which end in bind, or pass an already
 * inflated view straight to bind. bind looks up each required view by resource id in a fixed order
 * and stops at the first one that is absent, throwing with that id's resource name. A returned
 * binding therefore always has every field filled. The fields are final and set once by the
 * private constructor, so a binding never changes which views it points at.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class ItemListContactCardBinding implements ViewBinding {
  /**
   * The inflated layout's top view, handed back by getRoot; it is the same object as llAllView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ConstraintLayout imageContainer;

  /**
   * Typed only as View, so callers who need a narrower widget type must cast it themselves.
   */
  @NonNull
  public final View ivCall;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final ImageView ivMissedCallBannerArrow;

  @NonNull
  public final ImageView ivMissedCallIcon;

  /**
   * Bound as a TextView, unlike the ImageView fields that share its name prefix.
   */
  @NonNull
  public final TextView ivOnlineStatus;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * one object.
   */
  @NonNull
  public final ConstraintLayout llAllView;

  @NonNull
  public final ConstraintLayout llLayout;

  @NonNull
  public final LinearLayout llMissedCallBanner;

  @NonNull
  public final RelativeLayout rlMoreOperation;

  @NonNull
  public final RelativeLayout rlMoreOperationContainer;

  /**
   * Bound as an ImageView even though it shares the rl prefix with the RelativeLayout fields.
   */
  @NonNull
  public final ImageView rlSafetyRecord;

  @NonNull
  public final RelativeLayout rlSafetyRecordContainer;

  @NonNull
  public final ImageView rlSendPhoto;

  @NonNull
  public final RelativeLayout rlSendPhotoContainer;

  @NonNull
  public final ImageView rlSendText;

  @NonNull
  public final RelativeLayout rlSendTextContainer;

  @NonNull
  public final RelativeLayout statusContainer;

  @NonNull
  public final TextView tvLatestTrigger;

  @NonNull
  public final TextView tvMissedCallBanner;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUnreadNum;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor just stores them.
   */
  private ItemListContactCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull ConstraintLayout imageContainer,
      @NonNull View ivCall, @NonNull ImageView ivContact,
      @NonNull ImageView ivMissedCallBannerArrow, @NonNull ImageView ivMissedCallIcon,
      @NonNull TextView ivOnlineStatus, @NonNull ConstraintLayout llAllView,
      @NonNull ConstraintLayout llLayout, @NonNull LinearLayout llMissedCallBanner,
      @NonNull RelativeLayout rlMoreOperation, @NonNull RelativeLayout rlMoreOperationContainer,
      @NonNull ImageView rlSafetyRecord, @NonNull RelativeLayout rlSafetyRecordContainer,
      @NonNull ImageView rlSendPhoto, @NonNull RelativeLayout rlSendPhotoContainer,
      @NonNull ImageView rlSendText, @NonNull RelativeLayout rlSendTextContainer,
      @NonNull RelativeLayout statusContainer, @NonNull TextView tvLatestTrigger,
      @NonNull TextView tvMissedCallBanner, @NonNull TextView tvName,
      @NonNull TextView tvUnreadNum) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.imageContainer = imageContainer;
    this.ivCall = ivCall;
    this.ivContact = ivContact;
    this.ivMissedCallBannerArrow = ivMissedCallBannerArrow;
    this.ivMissedCallIcon = ivMissedCallIcon;
    this.ivOnlineStatus = ivOnlineStatus;
    this.llAllView = llAllView;
    this.llLayout = llLayout;
    this.llMissedCallBanner = llMissedCallBanner;
    this.rlMoreOperation = rlMoreOperation;
    this.rlMoreOperationContainer = rlMoreOperationContainer;
    this.rlSafetyRecord = rlSafetyRecord;
    this.rlSafetyRecordContainer = rlSafetyRecordContainer;
    this.rlSendPhoto = rlSendPhoto;
    this.rlSendPhotoContainer = rlSendPhotoContainer;
    this.rlSendText = rlSendText;
    this.rlSendTextContainer = rlSendTextContainer;
    this.statusContainer = statusContainer;
    this.tvLatestTrigger = tvLatestTrigger;
    this.tvMissedCallBanner = tvMissedCallBanner;
    this.tvName = tvName;
    this.tvUnreadNum = tvUnreadNum;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
   * ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Used when no parent is known: the row is inflated without parent-derived layout params and is
   * left detached.
   */
  @NonNull
  public static ItemListContactCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListContactCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so parent only supplies layout params for the root. The
    // attach is the explicit addView below, which keeps the inflater returning the row root rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_list_contact_card, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from the contact-card layout. Its root must be a
   * ConstraintLayout, or the root cast below throws ClassCastException.
   */
  @NonNull
  public static ItemListContactCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labelled block. Because id is set just before each
    // lookup, control reaches the throw below with id still naming the missing view, and later
    // lookups are never tried.
    missingId: {
      // Each lookup searches the views beneath rootView for the id and returns null when none
      // matches, which is what triggers the break.
      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.iv_call;
      View ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.iv_missed_call_banner_arrow;
      ImageView ivMissedCallBannerArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMissedCallBannerArrow == null) {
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

      // The root is cast rather than searched for, so no null check is needed and this step cannot
      // break out; a root that is not a ConstraintLayout throws here instead.
      ConstraintLayout llAllView = (ConstraintLayout) rootView;

      id = R.id.ll_layout;
      ConstraintLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.ll_missed_call_banner;
      LinearLayout llMissedCallBanner = ViewBindings.findChildViewById(rootView, id);
      if (llMissedCallBanner == null) {
        break missingId;
      }

      id = R.id.rl_more_operation;
      RelativeLayout rlMoreOperation = ViewBindings.findChildViewById(rootView, id);
      if (rlMoreOperation == null) {
        break missingId;
      }

      id = R.id.rl_more_operation_container;
      RelativeLayout rlMoreOperationContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlMoreOperationContainer == null) {
        break missingId;
      }

      id = R.id.rl_safety_record;
      ImageView rlSafetyRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlSafetyRecord == null) {
        break missingId;
      }

      id = R.id.rl_safety_record_container;
      RelativeLayout rlSafetyRecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSafetyRecordContainer == null) {
        break missingId;
      }

      id = R.id.rl_send_photo;
      ImageView rlSendPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlSendPhoto == null) {
        break missingId;
      }

      id = R.id.rl_send_photo_container;
      RelativeLayout rlSendPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSendPhotoContainer == null) {
        break missingId;
      }

      id = R.id.rl_send_text;
      ImageView rlSendText = ViewBindings.findChildViewById(rootView, id);
      if (rlSendText == null) {
        break missingId;
      }

      id = R.id.rl_send_text_container;
      RelativeLayout rlSendTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSendTextContainer == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      RelativeLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.tv_latest_trigger;
      TextView tvLatestTrigger = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestTrigger == null) {
        break missingId;
      }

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

      id = R.id.tv_unread_num;
      TextView tvUnreadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadNum == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the root is passed twice, once as
      // rootView and once as llAllView.
      return new ItemListContactCardBinding((ConstraintLayout) rootView, bottomContainer,
          imageContainer, ivCall, ivContact, ivMissedCallBannerArrow, ivMissedCallIcon,
          ivOnlineStatus, llAllView, llLayout, llMissedCallBanner, rlMoreOperation,
          rlMoreOperationContainer, rlSafetyRecord, rlSafetyRecordContainer, rlSendPhoto,
          rlSendPhotoContainer, rlSendText, rlSendTextContainer, statusContainer,
          tvLatestTrigger, tvMissedCallBanner, tvName, tvUnreadNum);
    }
    // Turns the numeric id into its full resource name for the message. For example, if tv_name
    // were absent after the twenty earlier lookups succeeded, id would hold R.id.tv_name and the
    // message would end in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull promise; only the first missing id
    // is reported even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
