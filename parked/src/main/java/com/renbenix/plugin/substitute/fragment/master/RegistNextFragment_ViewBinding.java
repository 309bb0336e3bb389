/*
 * Binds RegistNextFragment. Two OneKeyClearEditText password inputs, the register-and-login button
 * and the root layout go into fragment fields, and three views get debounced listeners. The button
 * calls registerAndLogin, and two bottom links call skipTargetFragment with the clicked view.
 * unbind clears the fields, removes the listeners and lets the base class clean up, throwing if it
 * has already run.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;
import com.renbenix.obtenix.ui.view.OneKeyClearEditText;

public class RegistNextFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
    private RegistNextFragment target;

    /**
     * Kept only so unbind can detach each listener. The two link views have no fragment field.
     */
    private View view7f0900a5;
    private View view7f0904d6;
    private View view7f09048e;

    public RegistNextFragment_ViewBinding(final RegistNextFragment target, View source) {
        super(target, source);

        this.target = target;
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", OneKeyClearEditText.class);
        target.mEnsurePasswordEt = Utils.findRequiredViewAsType(source, R.id.et_ensure_password, "field 'mEnsurePasswordEt'", OneKeyClearEditText.class);
        // Found as a plain View and then cast to Button, so one lookup serves both the field and
        // the listener.
        View view = Utils.findRequiredView(source, R.id.btn_register_and_login, "field 'mRegisterAndLogin' and method 'registerAndLogin'");
        target.mRegisterAndLogin = Utils.castView(view, R.id.btn_register_and_login, "field 'mRegisterAndLogin'", Button.class);
        view7f0900a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.registerAndLogin();
            }
        });
        target.mRootLayout = Utils.findRequiredView(source, R.id.register_next_root_layout, "field 'mRootLayout'");
        // Both links share one handler and differ only in the view passed in.
        view = Utils.findRequiredView(source, R.id.tv_login_right_now, "method 'skipTargetFragment'");
        view7f0904d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipTargetFragment(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'skipTargetFragment'");
        view7f09048e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipTargetFragment(p0);
            }
        });
    }

    /**
     * Nulling target before anything else makes a second call throw instead of dereferencing the
     * already-cleared view fields.
     */
    @Override
    public void unbind() {
        RegistNextFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mPasswordEt = null;
            target.mEnsurePasswordEt = null;
            target.mRegisterAndLogin = null;
            target.mRootLayout = null;
            view7f0900a5.setOnClickListener(null);
            view7f0900a5 = null;
            view7f0904d6.setOnClickListener(null);
            view7f0904d6 = null;
            view7f09048e.setOnClickListener(null);
            view7f09048e = null;
            super.unbind();
        }
    }

}
