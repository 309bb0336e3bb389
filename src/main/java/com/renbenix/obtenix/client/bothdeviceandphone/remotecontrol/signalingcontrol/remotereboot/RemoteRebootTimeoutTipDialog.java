/*
 * Builds a timeout tip dialog for a remote reboot that got no reply. It shows the reboot tip text,
 * a confirm label, no second label and a countdown value of 30.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotereboot;

import android.app.Activity;

import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog;

/*
该dialog 告知超时未有响应的dialog  主要用于远程向 家庭终端 reboot时
*/
public class RemoteRebootTimeoutTipDialog extends BaseTimeOutButtonDialog {


    public RemoteRebootTimeoutTipDialog(Activity activity) {
        super( activity,
                activity.getString(R.string.remote_reboot_tip),
                 activity.getString(R.string.update_reboot_btn_yes),
                null,
                30L);

        // Limits the dialog to the single countdown button.
        setShowOnlyOneCountDownButton(true);
    }

}
