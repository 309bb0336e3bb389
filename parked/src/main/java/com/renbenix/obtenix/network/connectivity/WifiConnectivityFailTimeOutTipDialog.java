/*
 * Builds the timed prompt shown before a Wi-Fi failure power-off, passing the tip text, the two
 * button labels and a timeout value of 30 to BaseTimeOutButtonDialog.
 */
package com.renbenix.obtenix.network.connectivity;

import android.app.Activity;

import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog;

public class WifiConnectivityFailTimeOutTipDialog extends BaseTimeOutButtonDialog
{
    public WifiConnectivityFailTimeOutTipDialog(Activity activity)
    {
        super(activity, null, activity.getString(R.string.wifi_fail_reboot_tip),
            activity.getString(R.string.wifi_fail_reboot_btn_no),
            activity.getString(R.string.wifi_fail_reboot_btn_yes), 30L);
    }
}
