package com.renbenix.common.bean

/**
 * FriendFlag: 好友标志
 */
interface IFriendFlag {
    /**
     * The flag is a plain int; no values or bit meanings are fixed here.
     */
    var friendFlag: Int
}
