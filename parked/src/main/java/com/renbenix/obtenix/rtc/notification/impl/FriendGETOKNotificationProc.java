/*
 * Handles a get-friends reply: it logs the reply, parses the friend list from the JSON, updates
 * the remote friends through a new wrapper, and then forwards the raw message to an optional
 * handler held by QMCoreApi.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import android.util.Log;

import com.renbenix.common.c2c.GetFriendNotification;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.qmsdk.QMCoreApi;
import com.renbenix.obtenix.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsOpWrapper;

public class FriendGETOKNotificationProc implements NotificationProcessItf{
	@Override
	public void process(String message) {
		Log.d("sub", "friends=" + message);
		GetFriendNotification getFriendNotification = JsonUtils.jsonToBean(message, GetFriendNotification.class);

		new RemoteFriendsOpWrapper().updateRemoteFriendsWithEventTrigger(getFriendNotification.getFriendInfoList());

		ResultCallback handler = QMCoreApi.getFriendsOKHandler();
		// The handler may be unset, in which case only the friends update happens.
		if (handler != null) {
			handler.processMessage(message);
		}
	}

}
