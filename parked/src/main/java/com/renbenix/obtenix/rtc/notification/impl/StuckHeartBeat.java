/*
 * Handles a call heartbeat from a peer. It parses the message and, when the call state singleton
 * exists, resets that sender's heartbeat count to zero and records device status and rotation when
 * they are present.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.obtenix.qmsdk.common.CallHeartNotification;

public class StuckHeartBeat implements NotificationProcessItf{

	@Override
	public void process(String message) {
		
		CallHeartNotification callHeartNotification = JsonUtils.jsonToBean(message, CallHeartNotification.class);

		
		if(	CallUtils.getInst() != null) {
			CallUtils.getInst().setiHeartNum(callHeartNotification.getSenderUid(), 0);
			// Status and rotation are overwritten only when the heartbeat carries them, so a
			// missing field leaves the stored value as it was.
			if(callHeartNotification.getDev_status() != null){
				CallUtils.getInst().setDev_state(callHeartNotification.getSenderUid(), callHeartNotification.getDev_status());
			}
			if(callHeartNotification.getDev_rotation() != null){
				CallUtils.getInst().setDev_rotation(callHeartNotification.getSenderUid(), callHeartNotification.getDev_rotation());
			}
		}

	}

}
