/*
 * Shows or hides one poor-network tip view during a call. The sender flag wins over the receiver
 * flag: sender shows the text about the local side, receiver alone shows the text about the peer,
 * and neither hides the tip. Every change is posted to the UI thread and skipped when the view is
 * null.
 */
package com.renbenix.obtenix.ui.videocall;

import android.view.View;
import android.widget.TextView;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.publiclibrary.R;

public class VideoCallNetworkQualityDisplayHelper {

    public VideoCallNetworkQualityDisplayHelper(TextView netConditionPoor) {
        this.tvCallNetworkQualityTip = netConditionPoor;
    }

    private TextView tvCallNetworkQualityTip;

    public void showCallNetwordQualityPoorTip(boolean isSender, boolean isReceiver) {
        if (isSender) {
            showPoorQualityTip(StringsValue.getStringByID(R.string.callnetworkpoortipforself));
        } else if (isReceiver) {
            showPoorQualityTip(StringsValue.getStringByID(R.string.callnetworkpoortipforpeer));
        } else {
            hidePoorQualityTip();
        }
    }

    private void showPoorQualityTip(String text) {
        ApplicationContext.runOnUiThread(() -> {
            if (tvCallNetworkQualityTip != null) {
                tvCallNetworkQualityTip.setText(text);
                tvCallNetworkQualityTip.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hidePoorQualityTip() {
        ApplicationContext.runOnUiThread(() -> {
            if (tvCallNetworkQualityTip != null) {
                tvCallNetworkQualityTip.setVisibility(View.GONE);
            }
        });
    }

}
