/*
 * Binds the fragment_gaojishezhi layout, whose root is a LinearLayout, to seven typed fields for
 * its required children, one of them a SwitchView from com.renbenix.obtenix.ui.view. inflate
 * builds the tree from that resource and delegates to bind, and bind can also be called on an
 * existing tree. bind checks each id in turn and throws naming the first missing one, so a
 * returned object has every field set.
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
import com.renbenix.obtenix.ui.view.SwitchView;

public final class FragmentGaojishezhiBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RelativeLayout rlMasterSettingThzl;

    @NonNull
    public final RelativeLayout rlUserSpon;

    /**
     * Typed as SwitchView, so sv_using_external must hold that class or a subclass; otherwise the
     * implicit cast on assignment throws ClassCastException before the null check runs.
     */
    @NonNull
    public final SwitchView svUsingExternal;

    /**
     * A RelativeLayout here, while FragmentFusionAuthLoginBinding binds the same R.id.title as a
     * TextView; the type follows each layout, not the id.
     */
    @NonNull
    public final RelativeLayout title;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvSubalbumTitle;

    private FragmentGaojishezhiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
                                       @NonNull RelativeLayout rlMasterSettingThzl,
                                       @NonNull RelativeLayout rlUserSpon,
                                       @NonNull SwitchView svUsingExternal,
                                       @NonNull RelativeLayout title, @NonNull TextView tvBack,
                                       @NonNull TextView tvSubalbumTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rlMasterSettingThzl = rlMasterSettingThzl;
        this.rlUserSpon = rlUserSpon;
        this.svUsingExternal = svUsingExternal;
        this.title = title;
        this.tvBack = tvBack;
        this.tvSubalbumTitle = tvSubalbumTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGaojishezhiBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGaojishezhiBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand afterwards, so the inflater returns the LinearLayout root and
        // not parent.
        View root = inflater.inflate(R.layout.fragment_gaojishezhi, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGaojishezhiBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported.
        int id;
        // If iv_back is missing, the break fires on the very first lookup with id equal to
        // R.id.iv_back, and none of the other six ids is tried.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rl_master_setting_thzl;
            RelativeLayout rlMasterSettingThzl = ViewBindings.findChildViewById(rootView, id);
            if (rlMasterSettingThzl == null) {
                break missingId;
            }

            id = R.id.rl_user_spon;
            RelativeLayout rlUserSpon = ViewBindings.findChildViewById(rootView, id);
            if (rlUserSpon == null) {
                break missingId;
            }

            id = R.id.sv_using_external;
            SwitchView svUsingExternal = ViewBindings.findChildViewById(rootView, id);
            if (svUsingExternal == null) {
                break missingId;
            }

            id = R.id.title;
            RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_back;
            TextView tvBack = ViewBindings.findChildViewById(rootView, id);
            if (tvBack == null) {
                break missingId;
            }

            id = R.id.tv_subalbum_title;
            TextView tvSubalbumTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubalbumTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other type throws ClassCastException here.
            return new FragmentGaojishezhiBinding((LinearLayout) rootView, ivBack,
                    rlMasterSettingThzl, rlUserSpon, svUsingExternal, title, tvBack, tvSubalbumTitle);
        }
        // getResourceName maps the failing id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
