/*
 * Turns a remote-control or silent-call on/off choice into a new friend_flag value. It uses either
 * the per-feature FriendFlagHelper setters or the legacy setRemoteMgmtEnabledWrapper. The
 * two-argument overloads always take the legacy path, since they pass newExperienceEnabled =
 * false. The deprecated switches always report false.
 */
package com.renbenix.obtenix.userrelation

import com.renbenix.obtenix.kmp.common.bitoperation.BitOperationHelper
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper

/**
 * Keeps friend flag updates compatible between the legacy 0x40 flag
 * and the split silent-call / remote-control flags.
 */
object SplitSilentCallOrRemoteControlWrapper {

    @Deprecated("AppConfig no longer enables the 0x40/0x200 split experience.")
    val isAppConfigEnabled: Boolean get() = false

    @Deprecated("Use explicit newExperienceEnabled overloads. Missing versions must fall back to legacy.")
    fun isSplitEnabled(): Boolean {
        return false
    }

    /**
     * Checks whether the 0x40 bit is set in the flag
     */
    fun isRemoteMgmtLikeEnabled(flag : Int) : Boolean{
        return BitOperationHelper.isBitSet(flag, 64)
    }

    /**
     * 返回一个WITH SPLIT-COMPATIBLE的FRIEND FLAG，可以传给modifyFriendInfoByid
     */
    fun setRemoteControlEnableWithSplitCompatible(friendFlag : Int, isRemoteControlEnabled : Boolean): Int{
        return setRemoteControlEnableWithSplitCompatible(friendFlag, isRemoteControlEnabled, false)
    }

    fun setRemoteControlEnableWithSplitCompatible(friendFlag : Int, isRemoteControlEnabled : Boolean, newExperienceEnabled: Boolean): Int{
        return if (newExperienceEnabled) {
            FriendFlagHelper.setRemoteControlEnabled(friendFlag, isRemoteControlEnabled)
        } else {
            // Passes the same boolean for both of the wrapper's arguments, exactly as the
            // silent-call legacy path does, so on this path both setters return identical flags
            // for the same input.
            FriendFlagHelper.setRemoteMgmtEnabledWrapper(friendFlag, isRemoteControlEnabled, isRemoteControlEnabled)
        }
    }

    fun setSilentCallEnabledWithSplitCompatible(friendFlag: Int, isSilentCallEnabled: Boolean): Int {
        return setSilentCallEnabledWithSplitCompatible(friendFlag, isSilentCallEnabled, false)
    }

    fun setSilentCallEnabledWithSplitCompatible(friendFlag: Int, isSilentCallEnabled: Boolean, newExperienceEnabled: Boolean): Int {
        return if (newExperienceEnabled) {
            // Only this split path treats silent call separately from remote control.
            FriendFlagHelper.setSilentCallEnabled(friendFlag, isSilentCallEnabled)

        } else {
            FriendFlagHelper.setRemoteMgmtEnabledWrapper(friendFlag, isSilentCallEnabled, isSilentCallEnabled)
        }
    }

}
