/*
 * Handles a call heartbeat from a peer. It parses the JSON, resets the sender's heartbeat count,
 * and copies the device status and rotation into the call peer list.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallHeartBeatManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager;
import com.obtenix.qmsdk.common.CallHeartNotification;

public class CallStuckHeartBeat implements NotificationProcessItf {


    @Override
    public void process(String notify) {
        CallHeartNotification ntf = JsonUtils.jsonToBean(notify, CallHeartNotification.class);
        long peerId = ntf.getSenderUid();
        CallHeartBeatManager.INSTANCE.resetPeerHeartBeatCount(peerId);
        // Status and rotation are both optional, and a null value leaves the stored value as it
        // was.
        if (ntf.getDev_status() != null) {
            CallPeerListManager.getInstance().setDev_state(peerId, ntf.getDev_status());
        }
        if (ntf.getDev_rotation() != null) {
            CallPeerListManager.getInstance().setDev_rotation(peerId, ntf.getDev_rotation());
        }
    }


}
