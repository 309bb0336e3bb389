package com.renbenix.common.bean;

/**
 * FriendFlag: 好友标志
 */
public interface IFriendFlag {
    /**
     * The flag is a plain int; no values or bit meanings are fixed here.
     */
    int getFriendFlag();
    void setFriendFlag(int friendFlag);
}
