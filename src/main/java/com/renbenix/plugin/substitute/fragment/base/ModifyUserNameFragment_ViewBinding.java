/*
 * Adds one required edit-text binding on top of the title-bar binding. The constructor lets the
 * superclass bind first, and unbind clears this field before delegating.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class ModifyUserNameFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
    private ModifyUserNameFragment target;

    public ModifyUserNameFragment_ViewBinding(ModifyUserNameFragment target, View source) {
        super(target, source);

        this.target = target;

        // Unlike the optional title-bar lookups, this required lookup throws if the layout has no
        // such EditText.
        target.mNewName = Utils.findRequiredViewAsType(source, R.id.et_modifyname_newname, "field 'mNewName'", EditText.class);
    }

    @Override
    public void unbind() {
        ModifyUserNameFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target here makes a second unbind throw above, before super.unbind runs
        // again.
        this.target = null;

        target.mNewName = null;

        super.unbind();
    }
}
