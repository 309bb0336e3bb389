package com.renbenix.common.bean

// 好友基础信息
interface IFriendBasicInfo : IFriendFlag, IFriendId {
    /**
     * Adds a per-friend alias name to the flag and id contracts.
     */
    var friendAliasName: String?
}
