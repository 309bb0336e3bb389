/*
 * Reboot prompt built on the timed base dialog: no title, the localized reboot tip as message,
 * "no" and "yes" button labels, and a timeout value of 30.
 */
package com.renbenix.obtenix.remotecontrol.signalingcontrol.remotereboot;

import android.app.Activity;

import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog;

public class RemoteRebootTimeoutTipDialog extends BaseTimeOutButtonDialog {
    public RemoteRebootTimeoutTipDialog(Activity context) {
        super(context, null, context.getString(R.string.remote_reboot_tip),
                context.getString(R.string.update_reboot_btn_no),
                context.getString(R.string.update_reboot_btn_yes), 30L);
    }
}
