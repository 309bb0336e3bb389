/*
 * Holds typed references to five views in a fragment_emergency_list_item tree with a LinearLayout
 * root: two RelativeLayouts, a TextView, a CircleImageView and a SwitchView. The inflate methods
 * create the tree and hand it to bind, which looks up each view by id and constructs the object
 * only once all five are found. Construction is private and happens only after those checks, so no
 * field of an instance is null.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.cellphone.R;
import com.renbenix.obtenix.ui.view.SwitchView;

public final class FragmentEmergencyListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout divider;

    @NonNull
    public final TextView emergencyContactName;

    @NonNull
    public final CircleImageView emergencyContactPhoto;

    @NonNull
    public final RelativeLayout relativeLayout;

    /**
     * Likewise bound as SwitchView; the lookup fails with ClassCastException if the view under
     * switch_button has another type.
     */
    @NonNull
    public final SwitchView switchButton;

    private FragmentEmergencyListItemBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout divider, @NonNull TextView emergencyContactName,
            @NonNull CircleImageView emergencyContactPhoto,
            @NonNull RelativeLayout relativeLayout,
            @NonNull SwitchView switchButton) {
        this.rootView = rootView;
        this.divider = divider;
        this.emergencyContactName = emergencyContactName;
        this.emergencyContactPhoto = emergencyContactPhoto;
        this.relativeLayout = relativeLayout;
        this.switchButton = switchButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEmergencyListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no container layout params until it is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEmergencyListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. With attachToParent true it must be
        // non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_emergency_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmergencyListItemBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        missingId: {
            // The order of checks decides what is reported. A tree missing both
            // emergency_contact_photo and switch_button names emergency_contact_photo, since the
            // break happens at the first absent view.
            id = R.id.divider;
            RelativeLayout divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.emergency_contact_name;
            TextView emergencyContactName = ViewBindings.findChildViewById(rootView, id);
            if (emergencyContactName == null) {
                break missingId;
            }

            id = R.id.emergency_contact_photo;
            CircleImageView emergencyContactPhoto = ViewBindings.findChildViewById(rootView, id);
            if (emergencyContactPhoto == null) {
                break missingId;
            }

            id = R.id.relative_layout;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.switch_button;
            SwitchView switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }

            return new FragmentEmergencyListItemBinding((LinearLayout) rootView, divider,
                    emergencyContactName, emergencyContactPhoto, relativeLayout, switchButton);
        }
        // getResourceName turns the stored id into a package:id/entry string, which is appended to
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
