/*
 * Shows a two-button confirmation dialog from the dialog_ensure_exit layout. The cancel button
 * only dismisses it. The sure button first runs the optional callback set through setSureCallback,
 * then dismisses.
 */
package com.renbenix.obtenix.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;

public class EnsureDialog extends BaseDialogFragment {

    private SureCallback mSureCallback;

    /**
     * The arguments are an empty bundle, so the dialog holds no state apart from the callback.
     */
    public static EnsureDialog newInstance() {
        Bundle args = new Bundle();
        EnsureDialog fragment = new EnsureDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void __bindClicks(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(v -> cancel());
        view.findViewById(R.id.sure).setOnClickListener(v -> sure());
    }

    @Override
    protected void initView() {
    }

    public void cancel() {
        dismiss();
    }

    public void sure() {
        // The callback is optional. With none set, sure behaves just like cancel.
        if (mSureCallback != null) {
            mSureCallback.callback();
        }
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ensure_exit;
    }

    public void setSureCallback(SureCallback sureCallback) {
        mSureCallback = sureCallback;
    }

    public interface SureCallback {
        void callback();
    }
}
