/*
 * Mutable holder that pairs a FriendInfo with a separate numeric friend id, an int position, and
 * online and called flags that start false.
 */
package com.renbenix.obtenix.sos.bean;

import com.renbenix.common.bean.FriendInfo;

public class EmergentCallBean {
    private FriendInfo friendInfo;
    private long friendId;
    private int postion;
    private boolean isonline = false;
    private boolean iscalled = false;

    public FriendInfo getFriendInfo() {
        return friendInfo;
    }

    public void setFriendInfo(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public long getFriendId() {
        return friendId;
    }

    /**
     * Stored separately from friendInfo, so setting one does not change the other; callers set
     * both.
     */
    public void setFriendId(long erFriendId) {
        this.friendId = erFriendId;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public boolean isIsonline() {
        return isonline;
    }

    public void setIsonline(boolean isonline) {
        this.isonline = isonline;
    }

    public boolean isIscalled() {
        return iscalled;
    }

    public void setIscalled(boolean iscalled) {
        this.iscalled = iscalled;
    }
}
