/*
 * Binds TipsDialog's title, detail and confirm button fields to the views in its layout and
 * forwards confirm clicks to sure(). unbind clears those fields and removes the click listener.
 */
package com.renbenix.obtenix.ui.dialog.tips;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbenix.changjingmao.phone.R;

public class TipsDialog_ViewBinding implements Unbinder {
    private TipsDialog target;

    private View sureButtonView;

    @UiThread
    public TipsDialog_ViewBinding(TipsDialog target, View source) {
        this.target = target;

        target.mTipsTitle = Utils.findRequiredViewAsType(source, R.id.tips_title, "field 'mTipsTitle'", TextView.class);
        target.mTipsDetail = Utils.findRequiredViewAsType(source, R.id.tips_detail, "field 'mTipsDetail'", TextView.class);
        View view;
        // The lookup throws when btn_sure is absent, and castView throws when that view is not a
        // Button, so the layout must supply a Button with that id.
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mSure' and method 'sure'");
        target.mSure = Utils.castView(view, R.id.btn_sure, "field 'mSure'", Button.class);
        sureButtonView = view;
        // The debouncing listener ignores a click that follows another too quickly, so a double
        // tap calls sure() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sure();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TipsDialog target = this.target;
        // A second unbind throws, because the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipsTitle = null;
        target.mTipsDetail = null;
        target.mSure = null;

        // Removing the listener releases its reference to the dialog.
        sureButtonView.setOnClickListener(null);
        sureButtonView = null;
    }
}
