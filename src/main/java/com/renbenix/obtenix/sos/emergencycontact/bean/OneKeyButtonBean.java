/*
 * Pairs a friend's details with a flag that marks the entry as the one-key help button; the flag
 * stays false until setIsokb(true) is called.
 */
package com.renbenix.obtenix.sos.emergencycontact.bean;

import com.renbenix.common.bean.FriendInfo;

public class OneKeyButtonBean {
    private FriendInfo friendInfo;
    /**
     * 是否一键求救按键,默认false,不是
     */
    private boolean isokb = false;


    public FriendInfo getFriendInfo() {
        return friendInfo;
    }

    public void setFriendInfo(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public boolean isIsokb() {
        return isokb;
    }

    public void setIsokb(boolean isokb) {
        this.isokb = isokb;
    }
}
