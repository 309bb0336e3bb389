/*
 * Picks a disconnection message by asking the connectivity observer whether the physical network
 * link is up: if it is, the fault is put on the messaging link, otherwise on the network itself.
 * The two showDisconnectTip overloads show that message once, as a toast or as text in a given
 * view. refreshNetTipDisplay runs on the UI thread, writes the shared
 * GlobalMessageConnectState.connState (1 when either check fails, 0 when both pass) and shows or
 * hides the tip views to match.
 */
package com.renbenix.obtenix.ui.tip;

import android.view.View;
import android.widget.TextView;

import com.renbenix.platform.ui.ViewVisibilityHelper;
import com.renbenix.obtenix.application.GlobalMessageConnectState;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.connectivity.QmInternetConnectivityObserver;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class MqttOrNetworkDisconnectTip {


    public void showDisconnectTip() {
        if (QmInternetConnectivityObserver.getInstance().isPhysicalConnectivityOK()) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.mqtt_disconnected));
        } else {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.network_disconnected));
        }
    }


    /**
     * Unlike the toast overload, a working physical link yields the network_status text here, not
     * the mqtt_disconnected one.
     */
    public void showDisconnectTip(TextView textView) {
        if (QmInternetConnectivityObserver.getInstance().isPhysicalConnectivityOK()) {
            textView.setText(StringsValue.getStringByID(R.string.network_status));
        } else {
            textView.setText(StringsValue.getStringByID((R.string.network_disconnected)));
        }

    }

    public void refreshNetTipDisplay(TextView tv, View v) {

        // Posted to the UI thread because it changes views; any exception inside is logged and
        // swallowed, so the tip may simply stay as it was.
        ApplicationContext.runOnUiThread(() -> {
            try {
                if (!QmInternetConnectivityObserver.getInstance().isPhysicalConnectivityOK()) {
                    GlobalMessageConnectState.connState = 1;
                    ViewVisibilityHelper.setViewsVisibility(true, tv, v);
                    tv.setText(StringsValue.getStringByID(R.string.network_disconnected));
                } else if (!QmInternetConnectivityObserver.getInstance().isBusinessConnectivityOK()) {
                    GlobalMessageConnectState.connState = 1;
                    // When the business link is down but no user is logged in, the tip is hidden
                    // even though connState is still set to 1.
                    if (AppUserContext.getInstance().getUserMe() == null) {
                        ViewVisibilityHelper.setViewsVisibility(false, tv, v);
                    } else {
                        ViewVisibilityHelper.setViewsVisibility(true, tv, v);
                        tv.setText(StringsValue.getStringByID(R.string.network_status));
                    }

                } else {
                    GlobalMessageConnectState.connState = 0;
                    ViewVisibilityHelper.setViewsVisibility(false, tv, v);
                }

            } catch (Exception ex) {
                Logger.error("ex:" + ex.getMessage());
                ex.printStackTrace();
            }
        });

    }

}
