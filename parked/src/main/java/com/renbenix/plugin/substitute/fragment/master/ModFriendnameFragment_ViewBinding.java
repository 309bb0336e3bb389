/*
 * Binds ModFriendnameFragment's single EditText, mNewName, after the base title-bar binding runs.
 * There are no listeners, so unbind only nulls the field, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment_ViewBinding;

public class ModFriendnameFragment_ViewBinding extends BasePhoneTitleBarFragment_ViewBinding {
    private ModFriendnameFragment target;

    public ModFriendnameFragment_ViewBinding(ModFriendnameFragment target, View source) {
        super(target, source);

        this.target = target;
        // Throws if et_modifyname_newname is absent or is not an EditText.
        target.mNewName = Utils.findRequiredViewAsType(source, R.id.et_modifyname_newname, "field 'mNewName'", EditText.class);
    }

    @Override
    public void unbind() {
        ModFriendnameFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mNewName = null;
            super.unbind();
        }
    }

}
