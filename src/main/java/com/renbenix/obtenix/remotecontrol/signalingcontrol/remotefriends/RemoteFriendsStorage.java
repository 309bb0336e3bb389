/*
 * Singleton facade over the host application's global map that keeps the current device's
 * remote-friend list under the key "getfriendlst". It holds no state of its own, so every read,
 * write and clear goes straight to that shared map.
 */
package com.renbenix.obtenix.remotecontrol.signalingcontrol.remotefriends;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.List;

public class RemoteFriendsStorage {

    private static final RemoteFriendsStorage ourInstance = new RemoteFriendsStorage();

    public static RemoteFriendsStorage getInstance() {
        return ourInstance;
    }

    private RemoteFriendsStorage() {
    }

    /**
     * 允许为null，表示尚未获取到
     */
    public List<FriendInfo> getCurrentDeviceRemoteFriendList() {
        // Unchecked cast: whatever was stored under this key is returned as a list of FriendInfo,
        // with no check on its elements.
        return (List<FriendInfo>) SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("getfriendlst");
    }

    public void setCurrentDeviceRemoteFriendList(List<FriendInfo> remoteFriendsList) {
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("getfriendlst", remoteFriendsList);
    }

    public void clearCurrentDeviceRemoteFriendList() {
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("getfriendlst");
    }
}
