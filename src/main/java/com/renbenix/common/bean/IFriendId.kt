/*
 * Declares a mutable friend ID for implementers to expose.
 */
package com.renbenix.common.bean

/**
 * 提供好友ID
 */
interface IFriendId {
    var friendId: Long
}
