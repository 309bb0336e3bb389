package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

/**
 * Typed, final handles to the views of layout phone_home_main_device_item. The constructor is
 * private and called only from bind, which throws before reaching it if any view is absent, so
 * every field is non-null on any instance.
 */
public final class PhoneHomeMainDeviceItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout btnHomeRemoteControl;

    @NonNull
    public final LinearLayout btnHomeSilentWatch;

    @NonNull
    public final FrameLayout flHomeActivityOverviewIconChip;

    /**
     * Holds a LinearLayout despite its prefix, so treat it as a container, not an image.
     */
    @NonNull
    public final LinearLayout ivCall;

    @NonNull
    public final ImageView ivContact;

    @NonNull
    public final ImageView ivHomeActivityOverviewIcon;

    @NonNull
    public final ImageView ivHomeBoxAppLockIcon;

    @NonNull
    public final ImageView ivHomeDeviceInfo;

    @NonNull
    public final ImageView ivHomeRemoteControlIcon;

    @NonNull
    public final ImageView ivHomeSilentWatchIcon;

    @NonNull
    public final ImageView ivMissedCallIcon;

    /**
     * Holds a TextView despite its prefix, so image setters do not apply without a cast.
     */
    @NonNull
    public final TextView ivOnlineStatus;

    @NonNull
    public final ConstraintLayout llAllView;

    @NonNull
    public final LinearLayout llHomeBoxAppLockBanner;

    @NonNull
    public final LinearLayout llHomePeaceActivityLedger;

    @NonNull
    public final LinearLayout llMissedCallBanner;

    @NonNull
    public final LinearLayout phoneHomeMainCard;

    @NonNull
    public final LinearLayout rlMoreOperationContainer;

    @NonNull
    public final LinearLayout rlSafetyRecordContainer;

    @NonNull
    public final LinearLayout rlSendPhotoContainer;

    @NonNull
    public final LinearLayout rlSendTextContainer;

    @NonNull
    public final TextView tvHomeActivityOverviewText;

    @NonNull
    public final TextView tvHomeBoxAppLockBanner;

    /**
     * Holds a LinearLayout despite its prefix, so text setters do not apply.
     */
    @NonNull
    public final LinearLayout tvHomeManageContact;

    @NonNull
    public final TextView tvHomePeaceActivitySubtitle;

    @NonNull
    public final TextView tvHomePeaceActivityTitle;

    @NonNull
    public final TextView tvHomeRemoteControlText;

    @NonNull
    public final TextView tvHomeSilentWatchText;

    @NonNull
    public final TextView tvLatestTrigger;

    @NonNull
    public final TextView tvMissedCallBanner;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvUnreadNum;

    /**
     * No argument is checked here, so the non-null guarantee rests entirely on bind.
     */
    private PhoneHomeMainDeviceItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout btnHomeRemoteControl, @NonNull LinearLayout btnHomeSilentWatch,
            @NonNull FrameLayout flHomeActivityOverviewIconChip, @NonNull LinearLayout ivCall,
            @NonNull ImageView ivContact, @NonNull ImageView ivHomeActivityOverviewIcon,
            @NonNull ImageView ivHomeBoxAppLockIcon, @NonNull ImageView ivHomeDeviceInfo,
            @NonNull ImageView ivHomeRemoteControlIcon, @NonNull ImageView ivHomeSilentWatchIcon,
            @NonNull ImageView ivMissedCallIcon, @NonNull TextView ivOnlineStatus,
            @NonNull ConstraintLayout llAllView, @NonNull LinearLayout llHomeBoxAppLockBanner,
            @NonNull LinearLayout llHomePeaceActivityLedger, @NonNull LinearLayout llMissedCallBanner,
            @NonNull LinearLayout phoneHomeMainCard, @NonNull LinearLayout rlMoreOperationContainer,
            @NonNull LinearLayout rlSafetyRecordContainer, @NonNull LinearLayout rlSendPhotoContainer,
            @NonNull LinearLayout rlSendTextContainer, @NonNull TextView tvHomeActivityOverviewText,
            @NonNull TextView tvHomeBoxAppLockBanner, @NonNull LinearLayout tvHomeManageContact,
            @NonNull TextView tvHomePeaceActivitySubtitle, @NonNull TextView tvHomePeaceActivityTitle,
            @NonNull TextView tvHomeRemoteControlText, @NonNull TextView tvHomeSilentWatchText,
            @NonNull TextView tvLatestTrigger, @NonNull TextView tvMissedCallBanner, @NonNull TextView tvName,
            @NonNull TextView tvUnreadNum) {
        this.rootView = rootView;
        this.btnHomeRemoteControl = btnHomeRemoteControl;
        this.btnHomeSilentWatch = btnHomeSilentWatch;
        this.flHomeActivityOverviewIconChip = flHomeActivityOverviewIconChip;
        this.ivCall = ivCall;
        this.ivContact = ivContact;
        this.ivHomeActivityOverviewIcon = ivHomeActivityOverviewIcon;
        this.ivHomeBoxAppLockIcon = ivHomeBoxAppLockIcon;
        this.ivHomeDeviceInfo = ivHomeDeviceInfo;
        this.ivHomeRemoteControlIcon = ivHomeRemoteControlIcon;
        this.ivHomeSilentWatchIcon = ivHomeSilentWatchIcon;
        this.ivMissedCallIcon = ivMissedCallIcon;
        this.ivOnlineStatus = ivOnlineStatus;
        this.llAllView = llAllView;
        this.llHomeBoxAppLockBanner = llHomeBoxAppLockBanner;
        this.llHomePeaceActivityLedger = llHomePeaceActivityLedger;
        this.llMissedCallBanner = llMissedCallBanner;
        this.phoneHomeMainCard = phoneHomeMainCard;
        this.rlMoreOperationContainer = rlMoreOperationContainer;
        this.rlSafetyRecordContainer = rlSafetyRecordContainer;
        this.rlSendPhotoContainer = rlSendPhotoContainer;
        this.rlSendTextContainer = rlSendTextContainer;
        this.tvHomeActivityOverviewText = tvHomeActivityOverviewText;
        this.tvHomeBoxAppLockBanner = tvHomeBoxAppLockBanner;
        this.tvHomeManageContact = tvHomeManageContact;
        this.tvHomePeaceActivitySubtitle = tvHomePeaceActivitySubtitle;
        this.tvHomePeaceActivityTitle = tvHomePeaceActivityTitle;
        this.tvHomeRemoteControlText = tvHomeRemoteControlText;
        this.tvHomeSilentWatchText = tvHomeSilentWatchText;
        this.tvLatestTrigger = tvLatestTrigger;
        this.tvMissedCallBanner = tvMissedCallBanner;
        this.tvName = tvName;
        this.tvUnreadNum = tvUnreadNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater builds no LayoutParams from the root's layout_* attributes. A
     * caller that adds this view later gets default sizing unless it sets params itself.
     */
    @NonNull
    public static PhoneHomeMainDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With true and a null parent, addView
     * throws NullPointerException.
     */
    @NonNull
    public static PhoneHomeMainDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout's own root rather than
        // the parent, and bind receives the right view. parent is still passed so that the root's
        // LayoutParams are built from its layout attributes.
        View root = inflater.inflate(R.layout.phone_home_main_device_item, parent, false);
        if (attachToParent) {
            // Adding the view after inflation attaches it the same way, while keeping the return
            // value as the inflated root.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view below rootView in a fixed order and throws NullPointerException
     * naming the first absent id. Ids after the first missing one are not checked. A view found
     * under the right id but of another class fails with ClassCastException at its assignment
     * instead.
     */
    @NonNull
    public static PhoneHomeMainDeviceItemBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id set, for the error below.
        int id;
        missingId: {
            id = R.id.btn_home_remote_control;
            LinearLayout btnHomeRemoteControl = ViewBindings.findChildViewById(rootView, id);
            if (btnHomeRemoteControl == null) {
                break missingId;
            }

            id = R.id.btn_home_silent_watch;
            LinearLayout btnHomeSilentWatch = ViewBindings.findChildViewById(rootView, id);
            if (btnHomeSilentWatch == null) {
                break missingId;
            }

            id = R.id.fl_home_activity_overview_icon_chip;
            FrameLayout flHomeActivityOverviewIconChip = ViewBindings.findChildViewById(rootView, id);
            if (flHomeActivityOverviewIconChip == null) {
                break missingId;
            }

            id = R.id.iv_call;
            LinearLayout ivCall = ViewBindings.findChildViewById(rootView, id);
            if (ivCall == null) {
                break missingId;
            }

            id = R.id.iv_contact;
            ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
            if (ivContact == null) {
                break missingId;
            }

            id = R.id.iv_home_activity_overview_icon;
            ImageView ivHomeActivityOverviewIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeActivityOverviewIcon == null) {
                break missingId;
            }

            id = R.id.iv_home_box_app_lock_icon;
            ImageView ivHomeBoxAppLockIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeBoxAppLockIcon == null) {
                break missingId;
            }

            id = R.id.iv_home_device_info;
            ImageView ivHomeDeviceInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeDeviceInfo == null) {
                break missingId;
            }

            id = R.id.iv_home_remote_control_icon;
            ImageView ivHomeRemoteControlIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeRemoteControlIcon == null) {
                break missingId;
            }

            id = R.id.iv_home_silent_watch_icon;
            ImageView ivHomeSilentWatchIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHomeSilentWatchIcon == null) {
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

            // This is the root itself, not a child, so the root must be a ConstraintLayout. id is
            // not updated for this cast, so a different root class throws ClassCastException here
            // rather than the missing-id error.
            ConstraintLayout llAllView = (ConstraintLayout) rootView;

            id = R.id.ll_home_box_app_lock_banner;
            LinearLayout llHomeBoxAppLockBanner = ViewBindings.findChildViewById(rootView, id);
            if (llHomeBoxAppLockBanner == null) {
                break missingId;
            }

            id = R.id.ll_home_peace_activity_ledger;
            LinearLayout llHomePeaceActivityLedger = ViewBindings.findChildViewById(rootView, id);
            if (llHomePeaceActivityLedger == null) {
                break missingId;
            }

            id = R.id.ll_missed_call_banner;
            LinearLayout llMissedCallBanner = ViewBindings.findChildViewById(rootView, id);
            if (llMissedCallBanner == null) {
                break missingId;
            }

            id = R.id.phone_home_main_card;
            LinearLayout phoneHomeMainCard = ViewBindings.findChildViewById(rootView, id);
            if (phoneHomeMainCard == null) {
                break missingId;
            }

            id = R.id.rl_more_operation_container;
            LinearLayout rlMoreOperationContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlMoreOperationContainer == null) {
                break missingId;
            }

            id = R.id.rl_safety_record_container;
            LinearLayout rlSafetyRecordContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlSafetyRecordContainer == null) {
                break missingId;
            }

            id = R.id.rl_send_photo_container;
            LinearLayout rlSendPhotoContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlSendPhotoContainer == null) {
                break missingId;
            }

            id = R.id.rl_send_text_container;
            LinearLayout rlSendTextContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlSendTextContainer == null) {
                break missingId;
            }

            id = R.id.tv_home_activity_overview_text;
            TextView tvHomeActivityOverviewText = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeActivityOverviewText == null) {
                break missingId;
            }

            id = R.id.tv_home_box_app_lock_banner;
            TextView tvHomeBoxAppLockBanner = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeBoxAppLockBanner == null) {
                break missingId;
            }

            id = R.id.tv_home_manage_contact;
            LinearLayout tvHomeManageContact = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeManageContact == null) {
                break missingId;
            }

            id = R.id.tv_home_peace_activity_subtitle;
            TextView tvHomePeaceActivitySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHomePeaceActivitySubtitle == null) {
                break missingId;
            }

            id = R.id.tv_home_peace_activity_title;
            TextView tvHomePeaceActivityTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHomePeaceActivityTitle == null) {
                break missingId;
            }

            id = R.id.tv_home_remote_control_text;
            TextView tvHomeRemoteControlText = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeRemoteControlText == null) {
                break missingId;
            }

            id = R.id.tv_home_silent_watch_text;
            TextView tvHomeSilentWatchText = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeSilentWatchText == null) {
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

            // The same rootView goes in as both the root and llAllView, so both fields refer to
            // one view.
            return new PhoneHomeMainDeviceItemBinding((ConstraintLayout) rootView, btnHomeRemoteControl,
                    btnHomeSilentWatch, flHomeActivityOverviewIconChip, ivCall, ivContact, ivHomeActivityOverviewIcon,
                    ivHomeBoxAppLockIcon, ivHomeDeviceInfo, ivHomeRemoteControlIcon, ivHomeSilentWatchIcon,
                    ivMissedCallIcon, ivOnlineStatus, llAllView, llHomeBoxAppLockBanner, llHomePeaceActivityLedger,
                    llMissedCallBanner, phoneHomeMainCard, rlMoreOperationContainer, rlSafetyRecordContainer,
                    rlSendPhotoContainer, rlSendTextContainer, tvHomeActivityOverviewText, tvHomeBoxAppLockBanner,
                    tvHomeManageContact, tvHomePeaceActivitySubtitle, tvHomePeaceActivityTitle,
                    tvHomeRemoteControlText, tvHomeSilentWatchText, tvLatestTrigger, tvMissedCallBanner, tvName,
                    tvUnreadNum);
        }
        // id still holds the last value assigned, which is the lookup that returned null.
        // getResourceName turns it into a "package:type/entry" string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the only exception raised for a missing view, so callers that
        // want to handle this case must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
