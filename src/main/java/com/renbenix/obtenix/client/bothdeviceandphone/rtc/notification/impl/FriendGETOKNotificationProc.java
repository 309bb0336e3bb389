package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl;

import android.util.Log;

import com.renbenix.common.c2c.GetFriendNotification;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.QMCoreApi;
import com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsOpWrapper;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;

public class FriendGETOKNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String notify) {
        Log.d("sub", "friends=" + notify);
        GetFriendNotification friendNotification = JsonUtils.jsonToBean(notify, GetFriendNotification.class);
        // Remote friends are updated first; the registered handler, if any, then gets the raw
        // JSON.
        new RemoteFriendsOpWrapper().updateRemoteFriendsWithEventTrigger(friendNotification.getFriendInfoList());
        // The handler is optional; when none is registered only the friend update happens. It gets
        // the JSON as its message, so processMessage runs on the main thread (the panel it fills).
        ResultCallback friendsOKHandler = QMCoreApi.getFriendsOKHandler();
        if (friendsOKHandler != null)
            friendsOKHandler.obtainMessage(1, notify).sendToTarget();

    }
}
