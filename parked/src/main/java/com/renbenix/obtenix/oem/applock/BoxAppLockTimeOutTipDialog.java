/*
 * Builds a timed tip dialog from two localized strings, the app-lock timeout message and an
 * acknowledge label, with a countdown value of 20 and only one countdown button shown.
 */
package com.renbenix.obtenix.oem.applock;

import android.content.Context;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog;

public class BoxAppLockTimeOutTipDialog extends BaseTimeOutButtonDialog {
    public BoxAppLockTimeOutTipDialog(Context context) {
        super(context,
                StringsValue.getStringByID(R.string.box_app_lock_time_out_tip),
                StringsValue.getStringByID(R.string.ISee),
                null, 20L);
        setShowOnlyOneCountDownButton(true);
    }
}
