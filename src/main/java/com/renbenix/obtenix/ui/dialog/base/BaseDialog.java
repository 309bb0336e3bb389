package com.renbenix.obtenix.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;

import com.renbenix.obtenix.ui.dialog.DialogHelper;

/**
 * Base for plain dialogs: applies the same pre-show window fix as BaseDialogFragment.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        DialogHelper.onPreShowDialogFix(this);
        super.show();
    }
}
