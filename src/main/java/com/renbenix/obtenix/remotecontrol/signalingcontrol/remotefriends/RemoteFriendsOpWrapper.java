/*
 * Replaces the cached remote-friend list and then fires REMOTE_FRIENDS_REFRESHED. Storing first
 * means listeners reacting to the event read the new list from RemoteFriendsStorage.
 */
package com.renbenix.obtenix.remotecontrol.signalingcontrol.remotefriends;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;

import java.util.List;

public class RemoteFriendsOpWrapper {
    public void updateRemoteFriendsWithEventTrigger(List<FriendInfo> remoteFriends) {
        RemoteFriendsStorage.getInstance().setCurrentDeviceRemoteFriendList(remoteFriends);
        AppCommonEventObserver.getInstance().trigger(AppCommonEventType.REMOTE_FRIENDS_REFRESHED);
    }
}
