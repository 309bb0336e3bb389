/*
 * Binds ModSubFriendnameFragment's one EditText, mNewName, from et_modifyname_newname after the
 * base title-bar views, with no click handling.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;

public class ModSubFriendnameFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
    private ModSubFriendnameFragment target;

    public ModSubFriendnameFragment_ViewBinding(ModSubFriendnameFragment target, View source) {
        super(target, source);

        this.target = target;
        target.mNewName = Utils.findRequiredViewAsType(source, R.id.et_modifyname_newname, "field 'mNewName'", EditText.class);
    }

    /**
     * Nulls target and mNewName, then runs the base unbind. A second call throws
     * IllegalStateException because target is already null.
     */
    @Override
    public void unbind() {
        ModSubFriendnameFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mNewName = null;
            super.unbind();
        }
    }
}
