package com.renbenix.obtenix.ui.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.renbenix.obtenix.log.Logger;

/**
 * Base of the app's dialogs: it is shown only while its activity is alive and dismissed only while
 * it shows, since a dialog window on a finished activity cannot be added or removed.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private Activity findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override
    public void show() {
        Activity activity = findActivity();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            Logger.warn("dialog not shown, activity finishing:" + getClass().getSimpleName());
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        Activity activity = findActivity();
        if (activity != null && activity.isDestroyed()) {
            Logger.warn("dialog not dismissed, activity destroyed:" + getClass().getSimpleName());
            return;
        }
        super.dismiss();
    }
}
