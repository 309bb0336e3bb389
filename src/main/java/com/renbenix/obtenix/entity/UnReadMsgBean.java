package com.renbenix.obtenix.entity;

/**
 * Unread count of one contact (friendId), as UnreadMsgManager keeps it.
 */
public class UnReadMsgBean {
    private long friendId;
    private int num;

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
