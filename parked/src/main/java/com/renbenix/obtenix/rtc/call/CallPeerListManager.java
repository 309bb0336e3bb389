/*
 * Singleton front for the call's peer list that keeps no state of its own: lookups and additions
 * go straight to the shared CallUtils instance. The first entry in that list is treated as the
 * main peer.
 */
package com.renbenix.obtenix.rtc.call;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.obtenix.qmsdk.apprtc.CallUtils;

import java.util.List;

public class CallPeerListManager {
    private static final CallPeerListManager ourInstance = new CallPeerListManager();

    public static CallPeerListManager getInstance() {
        return ourInstance;
    }

    private CallPeerListManager() {
    }

    public FriendInfo getPeerInfoById(long id) {
        return CallUtils.getInst().getPeerInfoById(id);
    }

    public void addPeerInfo(FriendInfo peerInfo) {
        CallUtils.getInst().addPeerInfo(peerInfo);
    }

    public FriendInfo getFirstMainPeerInfo() {
        List<FriendInfo> peer_info_list = CallUtils.getInst().getPeer_info_list();
        // A null or empty list is logged together with the caller's location, and null is returned
        // instead of throwing, so callers must check the result.
        if(peer_info_list != null && peer_info_list.size() > 0)
            return peer_info_list.get(0);
        else {
            Logger.error("first main peer not exist:" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
            return null;
        }
    }


}
