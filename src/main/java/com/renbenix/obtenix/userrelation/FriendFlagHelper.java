/*
 * Reads and edits a friend relation flag that packs a relation state into its low six bits (the
 * old part) and feature bits above them (the new bit part). States are compared as whole values
 * after masking with RELATION_FLAG_OLD_MASK. Remote management is a single bit switched through
 * BitOperationHelper. Each set method takes one part from the settings value and keeps the other
 * part of the existing flag, so changing the state never touches the feature bits, and the
 * reverse.
 */
package com.renbenix.obtenix.userrelation;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.bitoperation.BitOperationHelper;

public class FriendFlagHelper {
    //好友状态 无效
    public static final int RELATION_FLAG_INVALID  = 0;

    //好友状态 双向关注
    public static final int RELATION_FLAG_DOUBLE_WAY  = 10;
    //好友状态 双向关注(不自动建立通话）
    public static final int RELATION_FLAG_DOUBLE_WAY_MANUAL = 11;

    //好友状态 单向关注 （默认每次都自动建立通话链接）
    public static final int RELATION_FLAG_ONE_WAY  = 20;
    //好友状态 单向关注 （通话前需要询问）
    public static final int RELATION_FLAG_ONE_WAY_MANUAL  = 21;

    //好友状态 待确认关系
    public static final int RELATION_FLAG_NEED_CONFIRM  = 30;

    //好友状态 拒绝关系
    public static final int RELATION_FLAG_REJECT  = 40;

    //好友状态 已拉黑
    public static final int RELATION_FLAG_BLACK_LIST  = 50;

    //高位位掩码
    public static final int RELATION_FLAG_BIT_MASK_REMOTE_MGMT  = 0x00000040;
    /**
     * Both feature masks sit above the 0x3f old-part mask, and every state from 0 to 50 fits in
     * six bits, so states and feature bits never overlap.
     */
    public static final int RELATION_FLAG_BIT_MASK_ONE_KEY_CALL  = 0x00000080;
    public static final int RELATION_FLAG_OLD_MASK = 0x0000003f;


    /**
     * With oldFlag 0x4A (the remote-management bit plus state 10) and settings 11, this returns
     * 0x40 | 0x0B = 0x4B. Any high bits in settings are dropped.
     */
    public static int setFlagOldPart(int oldFlag, int settings){
        int oldBitPart = getFlagNewBitPart(oldFlag);
        int newOldPart = getFlagOldPart(settings);
        return newOldPart | oldBitPart;
    }

    /**
     * Mirrors setFlagOldPart: the state comes from oldFlag and every bit above the low six comes
     * from settings, so a feature bit absent from settings is cleared.
     */
    public static int setFlagNewBitPart(int oldFlag, int settings){

        int newBitPart = getFlagNewBitPart(settings);

        int oldOldPart = getFlagOldPart(oldFlag);

        return oldOldPart | newBitPart;
    }

    public static boolean isDoubleWayFriend(int flag){
        int oldOldPart = getFlagOldPart(flag);

        if (oldOldPart == RELATION_FLAG_DOUBLE_WAY || oldOldPart == RELATION_FLAG_DOUBLE_WAY_MANUAL){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOneWayFriend(int flag){
        int oldOldPart = getFlagOldPart(flag);

        if (oldOldPart == RELATION_FLAG_ONE_WAY || oldOldPart == RELATION_FLAG_ONE_WAY_MANUAL){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNewFriend(int flag){
        int oldOldPart = getFlagOldPart(flag);

        if (oldOldPart ==  RELATION_FLAG_NEED_CONFIRM){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isRemoteMgmtEnabled(int flag){

        return BitOperationHelper.isBitSet(flag, RELATION_FLAG_BIT_MASK_REMOTE_MGMT);
    }

    public static int setRemoteMgmtEnabled(int flag, boolean enabled){
        if (enabled){
            return BitOperationHelper.setBit(flag, RELATION_FLAG_BIT_MASK_REMOTE_MGMT);
        } else {
            return BitOperationHelper.resetBit(flag, RELATION_FLAG_BIT_MASK_REMOTE_MGMT);
        }
    }

    /**
     * True only for the two states without the manual variant; the manual and non-friend states
     * give false.
     */
    public static boolean isAutoAnswerEnabled(int flag){
        int oldOldPart = getFlagOldPart(flag);

        if (oldOldPart ==  RELATION_FLAG_DOUBLE_WAY || oldOldPart == RELATION_FLAG_ONE_WAY){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAutoAnswerEnabledDoubleWayFriend(int flag){
        int oldOldPart = getFlagOldPart(flag);
        if (oldOldPart == RELATION_FLAG_DOUBLE_WAY){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAutoAnswerDisabledDoubleWayFriend(int flag){
        int oldOldPart = getFlagOldPart(flag);
        if (oldOldPart == RELATION_FLAG_DOUBLE_WAY_MANUAL){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Switches between the automatic and manual variants within the same direction and keeps the
     * feature bits. For example, flag 0x4B (manual double way plus remote management) with enabled
     * true becomes 0x4A. Any other state is logged and returned unchanged.
     */
    public static int setAutoAnswerEnabled(int flag, boolean enabled){
        if (isDoubleWayFriend(flag)){
            if (enabled){
                return setFlagOldPart(flag, RELATION_FLAG_DOUBLE_WAY);
            } else {
                return setFlagOldPart(flag, RELATION_FLAG_DOUBLE_WAY_MANUAL);
            }
        } else if (isOneWayFriend(flag)) {
            if (enabled){
                return setFlagOldPart(flag, RELATION_FLAG_ONE_WAY);
            } else {
                return setFlagOldPart(flag, RELATION_FLAG_ONE_WAY_MANUAL);
            }
        } else {
            Logger.error("not valid double/one way friend:" + flag);
            return flag;
        }

    }

    public static int getFlagNewBitPart(int flag) {
        // ~0x3f clears only the low six bits, keeping every higher bit including the sign bit.
        return  flag & ~RELATION_FLAG_OLD_MASK;
    }

    public static int getFlagOldPart(int flag) {
        return  flag & RELATION_FLAG_OLD_MASK;
    }
}
