/*
 * Connects AutoAnswerDialog's five view fields to the views in its inflated layout through Butter
 * Knife's lookup helpers, and clears them again on unbind.
 */
package com.renbenix.obtenix.ui.dialog.autoconnect;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class AutoAnswerDialog_ViewBinding implements Unbinder {
    private AutoAnswerDialog target;

    @UiThread
    public AutoAnswerDialog_ViewBinding(AutoAnswerDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has the wrong type, so
        // the layout must contain all five ids.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mThreeBtn = Utils.findRequiredViewAsType(source, R.id.rb_three, "field 'mThreeBtn'", RadioButton.class);
        target.mFiveBtn = Utils.findRequiredViewAsType(source, R.id.rb_five, "field 'mFiveBtn'", RadioButton.class);
        target.mTenBtn = Utils.findRequiredViewAsType(source, R.id.rb_ten, "field 'mTenBtn'", RadioButton.class);
        target.mFifteenBtn = Utils.findRequiredViewAsType(source, R.id.rb_fifteen, "field 'mFifteenBtn'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoAnswerDialog target = this.target;
        // A second unbind call throws rather than passing silently, because the target reference
        // is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the dialog from holding on to its old views after its view is
        // torn down.
        target.mRadioGroup = null;
        target.mThreeBtn = null;
        target.mFiveBtn = null;
        target.mTenBtn = null;
        target.mFifteenBtn = null;
    }
}
