/*
 * Shows a poor-network tip on one TextView during a video call, or hides it. Each view change runs
 * in a lambda handed to ApplicationContext.runOnUiThread. The null check sits inside that lambda,
 * so a null view makes updates do nothing.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall;

import android.view.View;
import android.widget.TextView;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.publiclibrary.R;

public class VideoCallNetworkQualityDisplayHelper {
    private TextView tvCallNetworkQualityTip;
    public VideoCallNetworkQualityDisplayHelper(TextView tvCallNetworkQualityPoor) {
        this.tvCallNetworkQualityTip = tvCallNetworkQualityPoor;
    }

    public void showCallNetwordQualityPoorTip(boolean isCallMember,boolean isDeviceMember){
        // The self message wins when both flags are true; with neither flag set the tip is hidden
        // rather than left as it was.
        if( isCallMember){
            showPoorQualityTip(StringsValue.getStringByID(R.string.callnetworkpoortipforself));
        }
        else if(isDeviceMember){
            showPoorQualityTip(StringsValue.getStringByID(R.string.callnetworkpoortipforpeer));
        }
        else{
            hidePoorQualityTip();
        }
    }

    private void showPoorQualityTip(String message){
        ApplicationContext.runOnUiThread(() -> {
            if (tvCallNetworkQualityTip != null){
                tvCallNetworkQualityTip.setText(message);
                tvCallNetworkQualityTip.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hidePoorQualityTip(){
        ApplicationContext.runOnUiThread(() -> {
            if (tvCallNetworkQualityTip != null){
                tvCallNetworkQualityTip.setVisibility(View.GONE);
            }
        });
    }
}
