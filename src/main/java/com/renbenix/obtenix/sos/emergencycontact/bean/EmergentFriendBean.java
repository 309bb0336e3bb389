/*
 * Holds one emergency friend entry: a numeric friend id, the friend's details and a flag for the
 * operator pseudo friend, all read and written through plain getters and setters.
 */
package com.renbenix.obtenix.sos.emergencycontact.bean;

import com.renbenix.common.bean.FriendInfo;

public class EmergentFriendBean {
    private long friendId;
    private FriendInfo friendInfo;
    /** True for the operator (service provider) pseudo friend, which no contact list holds. */
    private boolean isService;

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public FriendInfo getFriendInfo() {
        return friendInfo;
    }

    public void setFriendInfo(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public boolean isService() {
        return isService;
    }

    /**
     * The setter is named setService and the getter isService, which bean-style tools read as the
     * property "service".
     */
    public void setService(boolean service) {
        isService = service;
    }
}
