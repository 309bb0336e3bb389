/*
 * Builds, without showing, a two-button platform alert dialog whose buttons run optional
 * IClickBehavior callbacks; the caller must call show() on the returned dialog.
 */
package com.renbenix.obtenix.ui.dialog.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renbenix.obtenix.ui.dialog.listener.IClickBehavior;

public class AlertDialogHelper {
    /**
     * Either behavior may be null, in which case its button only closes the dialog.
     */
    public static AlertDialog createAlertDialog(Context context, String title, String message
            , String positiveLabel, final IClickBehavior positiveClickBehavior
            , String negativeLabel, final IClickBehavior negativeClickBehavior) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The behavior runs before dismiss, so it still sees the dialog open, and
                        // the dialog closes even when no behavior is set.
                        if (positiveClickBehavior != null) {
                            positiveClickBehavior.onClick();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same order as the positive button: callback first, then dismiss.
                        if (negativeClickBehavior != null) {
                            negativeClickBehavior.onClick();
                        }
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
