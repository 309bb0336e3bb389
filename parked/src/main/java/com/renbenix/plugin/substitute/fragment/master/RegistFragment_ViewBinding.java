/*
 * Binds RegistFragment's screen. It fills eight fragment fields (title text, phone, image-code and
 * verification-code inputs, image-code picture, countdown text, next button and root layout) and
 * attaches debounced listeners to five views. The picture calls clickToRefrshImageCode, the
 * countdown text calls getVerificationCode, and the button calls onNext. Two bottom links both
 * call bottomMenuJumpFragment with the clicked view. unbind reverses all of this, once.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;
import com.renbenix.obtenix.ui.view.OneKeyClearEditText;

public class RegistFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
    private RegistFragment target;

    /**
     * Each keeps one clickable view so unbind can detach its listener. The two bottom-link views
     * are held nowhere else.
     */
    private View view7f0901d4;
    private View view7f090599;
    private View view7f0900a6;
    private View view7f0904d6;
    private View view7f09048e;

    public RegistFragment_ViewBinding(final RegistFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
        // The field must be the custom OneKeyClearEditText type, so a plain EditText with this id
        // fails the cast and throws.
        target.mPhoneNumEt = Utils.findRequiredViewAsType(source, com.renbenix.changjingmao.phone.R.id.et_phone_number, "field 'mPhoneNumEt'", OneKeyClearEditText.class);
        target.mImageCodeEt = Utils.findRequiredViewAsType(source, com.renbenix.changjingmao.phone.R.id.et_image_code, "field 'mImageCodeEt'", EditText.class);
        // The view is found first and cast separately because it is needed both as a typed field
        // and as a plain View for listener bookkeeping. The message names both uses for error
        // reports.
        View view = Utils.findRequiredView(source, com.renbenix.changjingmao.phone.R.id.iv_image_code, "field 'mImageCodeIv' and method 'clickToRefrshImageCode'");
        target.mImageCodeIv = Utils.castView(view, com.renbenix.changjingmao.phone.R.id.iv_image_code, "field 'mImageCodeIv'", ImageView.class);
        view7f0901d4 = view;
        // The clicked view is ignored and the no-argument refresh runs. Debouncing keeps a fast
        // double tap from requesting two refreshes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickToRefrshImageCode();
            }
        });
        target.mVerificationCode = Utils.findRequiredViewAsType(source, com.renbenix.changjingmao.phone.R.id.et_verification_code, "field 'mVerificationCode'", EditText.class);
        // Same find-then-cast pattern: the countdown text is both a stored TextView and the
        // trigger for getVerificationCode.
        view = Utils.findRequiredView(source, com.renbenix.changjingmao.phone.R.id.tv_verification_code, "field 'mVerifyCodeCountDown' and method 'getVerificationCode'");
        target.mVerifyCodeCountDown = Utils.castView(view, com.renbenix.changjingmao.phone.R.id.tv_verification_code, "field 'mVerifyCodeCountDown'", TextView.class);
        view7f090599 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVerificationCode();
            }
        });
        view = Utils.findRequiredView(source, com.renbenix.changjingmao.phone.R.id.btn_register_next, "field 'mNextBtn' and method 'onNext'");
        target.mNextBtn = Utils.castView(view, com.renbenix.changjingmao.phone.R.id.btn_register_next, "field 'mNextBtn'", Button.class);
        view7f0900a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
        // Kept as a plain View, so the only check is that the id exists.
        target.mRootLayout = Utils.findRequiredView(source, com.renbenix.changjingmao.phone.R.id.register_root_layout, "field 'mRootLayout'");
        // Both links share bottomMenuJumpFragment. They are the only handlers here that receive
        // the clicked view.
        view = Utils.findRequiredView(source, com.renbenix.changjingmao.phone.R.id.tv_login_right_now, "method 'bottomMenuJumpFragment'");
        view7f0904d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomMenuJumpFragment(p0);
            }
        });
        view = Utils.findRequiredView(source, com.renbenix.changjingmao.phone.R.id.tv_forget_password, "method 'bottomMenuJumpFragment'");
        view7f09048e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomMenuJumpFragment(p0);
            }
        });
    }

    /**
     * Nulls target first so a repeat call throws, then clears all eight fields and detaches the
     * five listeners that still capture the fragment. The base class is unbound last.
     */
    @Override
    public void unbind() {
        RegistFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleTv = null;
            target.mPhoneNumEt = null;
            target.mImageCodeEt = null;
            target.mImageCodeIv = null;
            target.mVerificationCode = null;
            target.mVerifyCodeCountDown = null;
            target.mNextBtn = null;
            target.mRootLayout = null;
            view7f0901d4.setOnClickListener(null);
            view7f0901d4 = null;
            view7f090599.setOnClickListener(null);
            view7f090599 = null;
            view7f0900a6.setOnClickListener(null);
            view7f0900a6 = null;
            view7f0904d6.setOnClickListener(null);
            view7f0904d6 = null;
            view7f09048e.setOnClickListener(null);
            view7f09048e = null;
            super.unbind();
        }
    }

}
