/*
 * Asks for a password in a dialog and runs a success or failure callback depending on whether the
 * typed text equals the expected password. triggerAuthMode stores the password and both callbacks
 * in fields of a lazily created singleton, then builds and shows the dialog. Confirm checks the
 * input and closes the dialog, and cancel only closes it. A task scheduled 30 seconds later closes
 * the dialog if neither button was pressed. The fields are shared, so a second trigger before the
 * first dialog is answered replaces the password and callbacks that the first dialog will use.
 */
package com.renbenix.obtenix.oem.lockpassword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.AndroidSystemHelper;
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.dialog.DialogHelper;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LockModuleEntryDialogManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile LockModuleEntryDialogManager instance;
    private String authPassword;
    private Runnable authOkCallback;
    private Runnable authFailCallback;

    private LockModuleEntryDialogManager() {
    }

    public static LockModuleEntryDialogManager getInstance() {
        if (instance == null) {
            synchronized (LockModuleEntryDialogManager.class) {
                if (instance == null) {
                    instance = new LockModuleEntryDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 触发密码授权模式
     */
    public void triggerAuthMode(Activity context,
                                String authPassword,
                                Runnable authOkCallback,
                                Runnable authFailCallback) {
        this.authPassword = authPassword;
        this.authOkCallback = authOkCallback;
        this.authFailCallback = authFailCallback;
        showAuthDialog(context);
    }

    /**
     * Handle of the pending auto-dismiss task, or null when none is pending. Each new dialog
     * overwrites it, so the buttons can only cancel the latest dialog's task.
     */
    private ScheduledFuture<?> scheduleDismissTask;

    private void showAuthDialog(Activity context) {
        Context fContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.please_input_password);
        EditText input = new EditText(context);
        // Masks the typed characters as a password.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(input);
        builder.setPositiveButton(StringsValue.getStringByID(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = input.getText().toString();
                // The outcome callback runs before the dialog closes and before the timeout is
                // cancelled.
                handleAuthentication(password);
                dismissProcedure(dialog, fContext, input);
                // Cancelling keeps the delayed task from closing an already dismissed dialog a
                // second time.
                cancelScheduleDismissTask();
            }
        });
        builder.setNegativeButton(StringsValue.getStringByID(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissProcedure(dialog, fContext, input);
                cancelScheduleDismissTask();
            }
        });
        AlertDialog dialog = builder.create();
        DialogHelper.onPreShowDialogFix(dialog);

        dialog.show();

        //加个延迟调度收尾
        ScheduledExecutorService scheduledExecutorService = ScheduleExecutorManager.getInstance().getDefaultExecutorService();
        // 30000 ms is 30 s. The task runs on an executor thread and closes the dialog without
        // running either callback.
        scheduleDismissTask = scheduledExecutorService.schedule(() -> {
            Logger.info("run lock-password dialog auto-dismiss task");
            dismissProcedure(dialog, context, input);
            scheduleDismissTask = null;
        }, 30000L, TimeUnit.MILLISECONDS);
    }

    private void dismissProcedure(DialogInterface dialog, Context context, EditText input) {
        // A null dialog is ignored, so nothing is done.
        if (null == dialog) {
            return;
        }
        // The keyboard is hidden first, and then cancel closes the dialog.
        AndroidSystemHelper.hideKeyBoard(context, input);
        dialog.cancel();
    }

    private void cancelScheduleDismissTask() {
        if (null != scheduleDismissTask) {
            Logger.info("cancelScheduleDismissTask");
            // cancel(true) may interrupt the task if it has already started running.
            scheduleDismissTask.cancel(true);
            scheduleDismissTask = null;
        }
    }

    private void handleAuthentication(String inputPassword) {
        // equals is called on the stored password, so a null password passed to triggerAuthMode
        // throws here when confirm is pressed.
        if (getAuthPassword().equals(inputPassword)) {
            executeAuthOk();
        } else {
            Logger.info("factory mode auth pass failed:" + inputPassword);
            executeAuthFail();
        }
    }

    private void executeAuthOk() {
        // Null callbacks are skipped, so callers may pass null for either outcome.
        if (null != authOkCallback) {
            authOkCallback.run();
        }
    }

    private void executeAuthFail() {
        if (null != authFailCallback) {
            authFailCallback.run();
        }
    }

    private String getAuthPassword() {
        return authPassword;
    }
}
