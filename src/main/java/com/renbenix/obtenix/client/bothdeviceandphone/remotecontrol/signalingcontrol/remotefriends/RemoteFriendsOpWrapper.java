/*
 * Saves a new remote-friend list for the current device into the shared RemoteFriendsStorage
 * singleton, then fires REMOTE_FRIENDS_REFRESHED through the app event observer.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.kmp.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsStorage;

import java.util.List;

/*
该类是对远程终端朋友列表操作的封装：更新朋友列表后，由该类触发相应的 event。
*/
public class RemoteFriendsOpWrapper {


    public void updateRemoteFriendsWithEventTrigger(List<FriendInfo> newFriends){

        RemoteFriendsStorage.INSTANCE.setCurrentDeviceRemoteFriendList(newFriends);


        // Fired only after the list is stored, so a listener that reads the storage when the event
        // arrives gets the new list.
        AppCommonEventObserver.INSTANCE.trigger(AppCommonEventType.REMOTE_FRIENDS_REFRESHED);
    }

}
