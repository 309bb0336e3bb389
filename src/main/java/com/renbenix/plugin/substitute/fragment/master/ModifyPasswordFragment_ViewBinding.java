/*
 * Binds ModifyPasswordFragment's three EditText inputs, mOldPwd, mNewPwd and mEnsurePwd, after the
 * base binding, without any listeners. unbind nulls them again.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;

public class ModifyPasswordFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
    private ModifyPasswordFragment target;

    public ModifyPasswordFragment_ViewBinding(ModifyPasswordFragment target, View source) {
        super(target, source);

        this.target = target;
        // Each lookup throws IllegalStateException if its id is absent or the view is not an
        // EditText, so a layout that only partly matches fails at binding time.
        target.mOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'mOldPwd'", EditText.class);
        target.mNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mNewPwd'", EditText.class);
        target.mEnsurePwd = Utils.findRequiredViewAsType(source, R.id.et_ensure_pwd, "field 'mEnsurePwd'", EditText.class);
    }

    /**
     * Clearing target first makes a repeat call throw. The base class is unbound only after the
     * three fields are null.
     */
    @Override
    public void unbind() {
        ModifyPasswordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mOldPwd = null;
            target.mNewPwd = null;
            target.mEnsurePwd = null;
            super.unbind();
        }
    }
}
