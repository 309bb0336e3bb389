/*
 * Handles WebRTC data notifications from a call peer. The JSON is parsed, the sender must be one
 * of the current call peers, and on end devices a Rotate message is turned into an angle command.
 * The Rotate text carries two numbers separated by semicolons. The x value takes priority over y,
 * values smaller than 100 in size are ignored, and the chosen axis becomes a signed three-digit
 * angle passed to the registered motion control.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.WebRtcNotification;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.callmotioncontrol.CallRemoteRotateManager;
import com.renbenix.obtenix.rtc.callmotioncontrol.ICallMotionControlMethod;
import com.obtenix.qmsdk.apprtc.CallUtils;

public class WebRtcDataNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String messageJsonString) {
        Logger.info("msg:"+messageJsonString);
        WebRtcNotification webRtcDataNotification = JsonUtils.jsonToBean(messageJsonString, WebRtcNotification.class);
        boolean isForPeer = false;
        // An empty peer list leaves isForPeer false, so the message is only logged as coming from
        // the wrong peer.
        if(CallUtils.getInst() != null && CallUtils.getInst().getPeer_info_list().size() > 0){
            for(FriendInfo friendInfo:CallUtils.getInst().getPeer_info_list()){
                if(friendInfo.getFriend_id() == webRtcDataNotification.getSenderUid()) {
                    isForPeer = true;
                }
            }
        }
        if(isForPeer){
            onDataMsg(webRtcDataNotification.getMsg());
        }else {
            Logger.error("peer not equal!");
        }
    }

    private void onDataMsg(String msg) {
        // Only devices that AppInfoContextHelper reports as end-device-like act on the data; all
        // others ignore every message.
        if(AppInfoContextHelper.isAppEndDeviceLike()) {

            if (msg.startsWith("Rotate")) {
                // The expected form is Rotate;x;y, e.g. Rotate;250;0; fewer than three parts
                // throws ArrayIndexOutOfBoundsException and non-numeric parts throw
                // NumberFormatException, and neither is caught here.
                String[] controlMsg = msg.split(";");
                String x = controlMsg[1];
                String y = controlMsg[2];
                float x2 = Float.parseFloat(x);
                float y2 = Float.parseFloat(y);

                String angXStr = "+000";
                String angYStr = "+000";
                // x wins whenever it is nonzero and y is looked at only when x is exactly 0, so
                // x=50,y=300 sends nothing because 50 is under the 100 threshold.
                if (x2 != 0) {
                    if (x2 >= 100) {
                        // Each 100 of x maps to 20 degrees, truncated and capped at 90: x=250
                        // gives 50, sent as +050; x=600 gives 120, capped to +090.
                        int angX = (int)(x2 / 100 * 20) > 90 ? 90 : (int)(x2 / 100 * 20);
                        angXStr = "+" + String.format("%03d", angX);
                        angYStr = "+000";
                    } else if (x2 <= -100) {
                        // Negative x uses the same scale on its absolute value: x=-150 gives 30,
                        // sent as -030.
                        int angX = (int)(x2 * -1 / 100 * 20) > 90 ? 90 : (int)(x2 * -1 / 100 * 20);
                        angXStr = "-" + String.format("%03d", angX);
                        angYStr = "+000";
                    }
                } else {
                    if (y2 >= 100) {
                        // y uses half the x scale, 10 degrees per 100: y=350 gives 35, sent as
                        // +035, and anything from 900 up yields +090.
                        int angY = (int)(y2 / 100 * 10) > 90 ? 90 : (int)(y2 / 100 * 10);
                        angYStr = "+" + String.format("%03d", angY);
                        angXStr = "+000";
                    }else if (y2 <= -100) {
                        // Negative y mirrors this: y=-200 gives 20, sent as -020.
                        int angY = (int)(y2 * -1 / 100 * 10) > 90 ? 90 : (int)(y2 * -1 / 100 * 10);
                        angYStr = "-" + String.format("%03d", angY);
                        angXStr = "+000";
                    }
                }

                // send a command only when at least one axis needs adjusting
                if ((!angXStr.equals("+000")) || (!angYStr.equals("+000"))) {
                    ICallMotionControlMethod callMotionControlMethod = CallRemoteRotateManager.getInstance().getAdjAngCmd();
                    if (callMotionControlMethod != null) {
                        // The timestamp is stored on the shared rotate manager before the command
                        // is issued, so it is set even if the call below throws.
                        CallRemoteRotateManager.getInstance().setLastCallMotionCmdTimestamp(System.currentTimeMillis());
                        callMotionControlMethod.adjAngMetod(angXStr,angYStr,(byte)0x3D);
                    } else {
                        Logger.error("adjAngCmd null");
                    }
                }
            }
        }
    }

}
