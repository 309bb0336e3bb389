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

/**
 * Typed handles to the views of phone_home_temporary_card_item. All fields are non-null once bind
 * returns.
 */
public final class PhoneHomeTemporaryCardItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivContact;

    /**
     * This is the same object as the root returned by getRoot.
     */
    @NonNull
    public final LinearLayout llAllView;

    @NonNull
    public final LinearLayout llHomeTemporaryCard;

    @NonNull
    public final TextView tvHomeTemporaryDesc;

    @NonNull
    public final TextView tvName;

    private PhoneHomeTemporaryCardItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivContact,
            @NonNull LinearLayout llAllView, @NonNull LinearLayout llHomeTemporaryCard,
            @NonNull TextView tvHomeTemporaryDesc, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivContact = ivContact;
        this.llAllView = llAllView;
        this.llHomeTemporaryCard = llHomeTemporaryCard;
        this.tvHomeTemporaryDesc = tvHomeTemporaryDesc;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhoneHomeTemporaryCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhoneHomeTemporaryCardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.phone_home_temporary_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhoneHomeTemporaryCardItemBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id set, for the error below.
        int id;
        missingId: {
            id = R.id.iv_contact;
            ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
            if (ivContact == null) {
                break missingId;
            }

            // This cast comes after the iv_contact lookup. A missing iv_contact is therefore
            // reported first, while a root that is not a LinearLayout, with iv_contact present,
            // throws ClassCastException here.
            LinearLayout llAllView = (LinearLayout) rootView;

            id = R.id.ll_home_temporary_card;
            LinearLayout llHomeTemporaryCard = ViewBindings.findChildViewById(rootView, id);
            if (llHomeTemporaryCard == null) {
                break missingId;
            }

            id = R.id.tv_home_temporary_desc;
            TextView tvHomeTemporaryDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeTemporaryDesc == null) {
                break missingId;
            }

            // The ids tv_name and iv_contact are also used by PhoneHomeMainDeviceItemBinding.
            // Lookups search only below rootView, so each binding finds only views inside its own
            // inflated layout.
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new PhoneHomeTemporaryCardItemBinding((LinearLayout) rootView, ivContact, llAllView,
                    llHomeTemporaryCard, tvHomeTemporaryDesc, tvName);
        }
        // id names the child whose lookup failed. Ids after it were never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
