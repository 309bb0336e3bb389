/*
 * Singleton that reads, writes and removes one FriendInfo list under the key getfriendlst in the
 * host application's global map, so each caller shares whatever list was last stored.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.List;

/**
 * 当前设备远程好友列表的缓存（存于全局Map）
 */
public class RemoteFriendsStorage {

    private static final RemoteFriendsStorage ourInstance = new RemoteFriendsStorage();

    private RemoteFriendsStorage() {}

    public List<FriendInfo> getCurrentDeviceRemoteFriendList() {
        // The value is cast without checking, so anything else stored under getfriendlst fails
        // only where its elements are used as FriendInfo.
        return (List<FriendInfo>) SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("getfriendlst");
    }

    public void setCurrentDeviceRemoteFriendList(List<FriendInfo> lst) {
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("getfriendlst", lst);
    }

    public void clearCurrentDeviceRemoteFriendList() {
       SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("getfriendlst");
    }

    public static RemoteFriendsStorage getInstance() {
        return ourInstance;
    }
}
