/*
 * Handles a busy notification by parsing the JSON into a Notification and matching its sender
 * against the current call peers. Each matching peer has its topic reported through one busy
 * callback, and the raw message then always goes to a second busy callback.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.notification.Notification;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.rtc.call.XjbCallManager;
import com.obtenix.qmsdk.apprtc.CallUtils;

public class CallBusyNotificationProc implements NotificationProcessItf{




	@Override
	public void process(String message) {

		//send message to UI
		Notification notification=JsonUtils.jsonToBean(message, Notification.class);

		// A null peer list skips the lookup, but the second busy callback below still runs.
		if(CallUtils.getInst().getPeer_info_list() != null) {
			for (FriendInfo friendInfo : CallUtils.getInst().getPeer_info_list()) {
				// Every peer whose id matches triggers its own onBusy call, so duplicate entries
				// report busy more than once.
				if (friendInfo.getFriend_id() == notification.getSenderUid()) {
					XjbCallManager.getInstance().getCallBack().onBusy("" + friendInfo.getTopic_tome());
				}
			}
		}

		XjbCallManager.getInstance().getXJBCallBack().onBusy(message);
	}

}
