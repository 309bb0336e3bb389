package com.renbenix.obtenix.sos;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.userrelation.ContactListManager;

public class EmergencyCallFriendHelper {

    /**
     * Returns the contact-list entry with the same friend id when one exists; null in gives null
     * out.
     */
    public FriendInfo getEmergencyFriendInfo(FriendInfo friendInfo) {

        if(friendInfo == null) {
            return null;
        }

        FriendInfo afterFrineInfo = ContactListManager.getInstance().getFriendById(friendInfo.getFriend_id());
        if (afterFrineInfo != null) {
            return afterFrineInfo;
        }

        // not found in the contact list: fall back to the given info
        return friendInfo;
    }

}
