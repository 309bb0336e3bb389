/*
 * Binds the fragment_fwmpay layout, rooted at a RelativeLayout, to ten typed fields for its
 * required children: one EditText, one ImageView, one plain View, one RelativeLayout and six
 * TextViews. inflate builds the tree from that resource and passes its root to bind, and bind can
 * also be called directly on an existing tree. bind resolves the ids in declaration order and
 * throws at the first one that is missing, so every field of a returned instance is non-null.
 */
package com.renbenix.obtenix.cellphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbenix.obtenix.cellphone.R;

public final class FragmentFwmpayBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared as TextView, so the lookup accepts any TextView subclass at et_resetpwd_tel,
     * EditText included, but only TextView methods are reachable through this field.
     */
    @NonNull
    public final TextView etResetpwdTel;

    @NonNull
    public final EditText etResetpwdVerifycode;

    @NonNull
    public final ImageView ivBack;

    /**
     * Bound from R.id.line_1; the field name has no underscore, so searching by id name and
     * searching by field name give different text.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final RelativeLayout rlNewregistBody;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvNewregistTel;

    @NonNull
    public final TextView tvNewregistVerifycode;

    @NonNull
    public final TextView tvResetpwdFinish;

    @NonNull
    public final TextView tvResetpwdGetverifycode;

    private FragmentFwmpayBinding(@NonNull RelativeLayout rootView, @NonNull TextView etResetpwdTel,
                                  @NonNull EditText etResetpwdVerifycode, @NonNull ImageView ivBack,
                                  @NonNull View line1, @NonNull RelativeLayout rlNewregistBody,
                                  @NonNull TextView tvBack, @NonNull TextView tvNewregistTel,
                                  @NonNull TextView tvNewregistVerifycode,
                                  @NonNull TextView tvResetpwdFinish,
                                  @NonNull TextView tvResetpwdGetverifycode) {
        this.rootView = rootView;
        this.etResetpwdTel = etResetpwdTel;
        this.etResetpwdVerifycode = etResetpwdVerifycode;
        this.ivBack = ivBack;
        this.line1 = line1;
        this.rlNewregistBody = rlNewregistBody;
        this.tvBack = tvBack;
        this.tvNewregistTel = tvNewregistTel;
        this.tvNewregistVerifycode = tvNewregistVerifycode;
        this.tvResetpwdFinish = tvResetpwdFinish;
        this.tvResetpwdGetverifycode = tvResetpwdGetverifycode;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFwmpayBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent; the returned root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFwmpayBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout's root; a non-null parent
        // is still used to build that root's layout params.
        View root = inflater.inflate(R.layout.fragment_fwmpay, parent, false);
        // parent must be non-null here, since addView on null throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has been added, so a missing required view leaves the tree
        // attached to parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static FragmentFwmpayBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported.
        int id;
        // If the first three views are found but line_1 is missing, id is R.id.line_1 at the break
        // and the six remaining ids are never looked up.
        missingId: {
            id = R.id.et_resetpwd_tel;
            TextView etResetpwdTel = ViewBindings.findChildViewById(rootView, id);
            if (etResetpwdTel == null) {
                break missingId;
            }

            id = R.id.et_resetpwd_verifycode;
            EditText etResetpwdVerifycode = ViewBindings.findChildViewById(rootView, id);
            if (etResetpwdVerifycode == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.line_1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.rl_newregist_body;
            RelativeLayout rlNewregistBody = ViewBindings.findChildViewById(rootView, id);
            if (rlNewregistBody == null) {
                break missingId;
            }

            id = R.id.tv_back;
            TextView tvBack = ViewBindings.findChildViewById(rootView, id);
            if (tvBack == null) {
                break missingId;
            }

            id = R.id.tv_newregist_tel;
            TextView tvNewregistTel = ViewBindings.findChildViewById(rootView, id);
            if (tvNewregistTel == null) {
                break missingId;
            }

            id = R.id.tv_newregist_verifycode;
            TextView tvNewregistVerifycode = ViewBindings.findChildViewById(rootView, id);
            if (tvNewregistVerifycode == null) {
                break missingId;
            }

            id = R.id.tv_resetpwd_finish;
            TextView tvResetpwdFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvResetpwdFinish == null) {
                break missingId;
            }

            id = R.id.tv_resetpwd_getverifycode;
            TextView tvResetpwdGetverifycode = ViewBindings.findChildViewById(rootView, id);
            if (tvResetpwdGetverifycode == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException after
            // every lookup has passed.
            return new FragmentFwmpayBinding((RelativeLayout) rootView, etResetpwdTel,
                    etResetpwdVerifycode, ivBack, line1, rlNewregistBody, tvBack, tvNewregistTel,
                    tvNewregistVerifycode, tvResetpwdFinish, tvResetpwdGetverifycode);
        }
        // The failing id is turned back into its resource name so the message can say which view
        // is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
