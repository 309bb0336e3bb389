/*
 * Binds RegisterSetProfileFragment's two actions through debounced listeners that pass the clicked
 * view. A Button stored as mSetProfileBtn calls clickToSetProfile, and a TextView stored as
 * mSkipProfileTv calls clickToSkipProfile. The base title-bar binding runs first in the
 * constructor and last in unbind.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;

public class RegisterSetProfileFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
    private RegisterSetProfileFragment target;

    /**
     * Plain-View copies of the two clickable views, kept so unbind can remove their listeners.
     */
    private View view7f0900ad;
    private View view7f090576;

    public RegisterSetProfileFragment_ViewBinding(final RegisterSetProfileFragment target, View source) {
        super(target, source);

        this.target = target;

        // A missing id, or a view that is not a Button, throws IllegalStateException here before
        // any listener is set.
        View view = Utils.findRequiredView(source, R.id.btn_set_profile, "field 'mSetProfileBtn' and method 'clickToSetProfile'");
        target.mSetProfileBtn = Utils.castView(view, R.id.btn_set_profile, "field 'mSetProfileBtn'", Button.class);
        view7f0900ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickToSetProfile(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip_profile, "field 'mSkipProfileTv' and method 'clickToSkipProfile'");
        target.mSkipProfileTv = Utils.castView(view, R.id.tv_skip_profile, "field 'mSkipProfileTv'", TextView.class);
        view7f090576 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickToSkipProfile(p0);
            }
        });
    }

    /**
     * Only the first call does work. Later calls throw because target is already null.
     */
    @Override
    public void unbind() {
        RegisterSetProfileFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mSetProfileBtn = null;
            target.mSkipProfileTv = null;
            view7f0900ad.setOnClickListener(null);
            view7f0900ad = null;
            view7f090576.setOnClickListener(null);
            view7f090576 = null;
            super.unbind();
        }
    }

}
