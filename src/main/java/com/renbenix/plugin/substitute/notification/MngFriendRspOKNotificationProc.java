/*
 * Handles a successful reply to a friend-management request. The friend list is parsed from the
 * JSON and handed to RemoteFriendsOpWrapper, which updates the remote friends with an event
 * trigger. Only after that is a success toast shown and ProcessShow closed, so the friend data is
 * updated before the user is told the operation succeeded.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2c.GetFriendNotification;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsOpWrapper;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class MngFriendRspOKNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String ntf) {
        GetFriendNotification notification = JsonUtils.jsonToBean(ntf, GetFriendNotification.class);
        new RemoteFriendsOpWrapper().updateRemoteFriendsWithEventTrigger(notification.getFriendInfoList());
        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.operate_success));
        ProcessShow.close();
    }
}
