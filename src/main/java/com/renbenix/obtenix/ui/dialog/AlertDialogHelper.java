/*
 * Builds a platform AlertDialog with a title, a message and two buttons, and wires each button to
 * an optional IClickBehavior callback. The dialog is only created here and not shown, so the
 * caller must call show() on the result.
 */
package com.renbenix.obtenix.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renbenix.obtenix.ui.dialog.listener.IClickBehavior;

public class AlertDialogHelper {

    /**
     *
     * @param title 标题
     * @param message 内容
     * @param positiveText 确认按钮
     * @param positiveClickBehavior 确认按钮事件
     * @param negativeText 取消按钮
     * @param negativeClickBehavior 取消按钮事件
     */
    public static AlertDialog createAlertDialog(Context context,
                                                String title,
                                                String message,
                                                String positiveText,
                                                IClickBehavior positiveClickBehavior,
                                                String negativeText,
                                                IClickBehavior negativeClickBehavior) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null behavior is allowed, and the button then only closes the dialog.
                        if (positiveClickBehavior != null) {
                            positiveClickBehavior.onClick();
                        }
                        // Dismissal runs after the callback, so a callback that reads the dialog
                        // or opens another one does so while this dialog is still up.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button follows the same rule: a null behavior means it only
                        // closes the dialog.
                        if (negativeClickBehavior != null) {
                            negativeClickBehavior.onClick();
                        }
                        dialog.dismiss();
                    }
                });
        // create() builds the dialog without displaying it.
        return builder.create();
    }
}
