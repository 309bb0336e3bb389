package com.renbenix.common.bean;

// 好友基础信息
public interface IFriendBasicInfo extends IFriendFlag, IFriendId {
    /**
     * Adds a per-friend alias name to the flag and id contracts.
     */
    String getFriendAliasName();
    void setFriendAliasName(String aliasName);
}
