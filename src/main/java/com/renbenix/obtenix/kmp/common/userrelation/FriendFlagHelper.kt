package com.renbenix.obtenix.kmp.common.userrelation

import com.renbenix.obtenix.kmp.client.common.log.LoggerContext
import com.renbenix.obtenix.kmp.common.bitoperation.BitOperationHelper

/**
 * 好友关系flag helper func
 */
object FriendFlagHelper {
    /**
     * The low six bits (0 to 63) hold the relation type code and the bits above hold permission
     * flags. 0x100 marks video recording and 0x200 marks remote control. Example: 0x4A is 0x40
     * plus 10, a double-way friend with auto answer and remote management.
     */
    const val RELATION_FLAG_OLD_MASK = 0x3F
    const val RELATION_FLAG_BIT_MASK_REMOTE_MGMT = 0x40
    const val RELATION_FLAG_BIT_MASK_ONE_KEY_CALL = 0x80

    const val RELATION_FLAG_INVALID = 0

    const val RELATION_FLAG_DOUBLE_WAY = 10
    const val RELATION_FLAG_DOUBLE_WAY_MANUAL = 11
    const val RELATION_FLAG_ONE_WAY = 20
    const val RELATION_FLAG_ONE_WAY_MANUAL = 21
    // no double way
    const val RELATION_FLAG_NEED_CONFIRM = 30
    // no double way
    const val RELATION_FLAG_REJECT = 40
    // Blacklist relation
    const val RELATION_FLAG_BLACK_LIST = 50

    fun getFlagNewBitPart(flag : Int) : Int {
        // Inverting 0x3F keeps every bit from 0x40 upward, including the sign bit.
        return flag and RELATION_FLAG_OLD_MASK.inv()
    }

    fun getFlagOldPart(flag : Int) : Int {
        return flag and RELATION_FLAG_OLD_MASK
    }

    fun setFlagOldPart(flag: Int, flagOldPart : Int) : Int {
        // Only the low six bits of flagOldPart are used, so codes above 63 are truncated. Example:
        // setFlagOldPart(0x4B, 10) gives 0x4A.
        return (getFlagNewBitPart(flag) or getFlagOldPart(flagOldPart))
    }

    fun setFlagNewBitPart(flag: Int, flagNewBitPart : Int) : Int {
        // The high bits come from flagNewBitPart and the low six bits come from flag.
        return (getFlagNewBitPart(flagNewBitPart) or getFlagOldPart(flag))
    }

    @JvmStatic
    fun isDoubleWayFriend(flag: Int): Boolean {
        val flagOldPart = getFlagOldPart(flag)
        return flagOldPart == RELATION_FLAG_DOUBLE_WAY || flagOldPart == RELATION_FLAG_DOUBLE_WAY_MANUAL
    }

    @JvmStatic
    fun isOneWayFriend(flag: Int): Boolean {
        val flagOldPart = getFlagOldPart(flag)
        return flagOldPart == RELATION_FLAG_ONE_WAY || flagOldPart == RELATION_FLAG_ONE_WAY_MANUAL
    }

    @JvmStatic
    fun isNewFriend(flag: Int): Boolean {
        return getFlagOldPart(flag) == RELATION_FLAG_NEED_CONFIRM
    }

    /**
     * New Experience: single-select management permission level.
     */
    @JvmStatic
    fun setManagementPermissionLevel(oldFlag: Int, level: ManagementPermissionLevel): Int {
        // Each level starts from cleared permission bits, so no earlier bit carries over. Relation
        // types other than one-way and double-way keep their type code and read back as
        // MANUAL_ANSWER.
        return when (level) {
            ManagementPermissionLevel.MANUAL_ANSWER -> {
                clearManagementPermissionBits(
                    setAutoAnswerEnabledIfRelationSupports(oldFlag, false)
                )
            }
            ManagementPermissionLevel.AUTO_ANSWER -> {
                clearManagementPermissionBits(
                    setAutoAnswerEnabledIfRelationSupports(oldFlag, true)
                )
            }
            ManagementPermissionLevel.REMOTE_CONTROL -> {
                // REMOTE_CONTROL is 0x40 together with 0x200.
                BitOperationHelper.setBit(
                    BitOperationHelper.setBit(
                        clearManagementPermissionBits(
                            setAutoAnswerEnabledIfRelationSupports(oldFlag, true)
                        ),
                        RELATION_FLAG_BIT_MASK_REMOTE_MGMT
                    ),
                    // remote control bit
                    0x200
                )
            }
            ManagementPermissionLevel.SILENT_CALL -> {
                // SILENT_CALL is 0x40 with 0x200 clear.
                BitOperationHelper.resetBit(
                    BitOperationHelper.setBit(
                        clearManagementPermissionBits(
                            setAutoAnswerEnabledIfRelationSupports(oldFlag, true)
                        ),
                        RELATION_FLAG_BIT_MASK_REMOTE_MGMT
                    ),
                    // remote control bit
                    0x200
                )
            }
            ManagementPermissionLevel.VIEW_VIDEO_RECORDING -> {
                // This builds on SILENT_CALL and adds 0x100, so 0x200 stays clear.
                BitOperationHelper.setBit(
                    setManagementPermissionLevel(oldFlag, ManagementPermissionLevel.SILENT_CALL),
                    // video recording bit
                    0x100
                )
            }
        }
    }

    /**
     * New Experience read path: map flag to canonical permission level.
     */
    @JvmStatic
    fun getManagementPermissionLevel(flag: Int): ManagementPermissionLevel {
        // The checks run in precedence order: auto answer off beats any permission bit, and 0x200
        // beats 0x100. Example: 0x14A reads VIEW_VIDEO_RECORDING, while 0x34A reads
        // REMOTE_CONTROL.
        if (!isAutoAnswerEnabled(flag)) {
            return ManagementPermissionLevel.MANUAL_ANSWER
        }
        if (!BitOperationHelper.isBitSet(flag, RELATION_FLAG_BIT_MASK_REMOTE_MGMT)) {
            return ManagementPermissionLevel.AUTO_ANSWER
        }
        if (BitOperationHelper.isBitSet(flag, 0x200)) {
            return ManagementPermissionLevel.REMOTE_CONTROL
        }
        if (isViewVideoRecordingEnabled(flag)) {
            return ManagementPermissionLevel.VIEW_VIDEO_RECORDING
        }
        return ManagementPermissionLevel.SILENT_CALL
    }

    /**
     * New Experience write path rule:
     * - silent=true, remote=any => SILENT_CALL
     * - silent=false, remote=true => REMOTE_CONTROL
     * - silent=false, remote=false => management permission bits cleared
     */
    fun setRemoteMgmtEnabledWrapper(oldFlag: Int, silentCallEnabled: Boolean, remoteControlEnabled: Boolean): Int {
        // Silent call is checked first, so it wins when both are true. The else branch leaves the
        // auto-answer type code unchanged.
        return when {
            silentCallEnabled -> setManagementPermissionLevel(oldFlag, ManagementPermissionLevel.SILENT_CALL)
            remoteControlEnabled -> setManagementPermissionLevel(oldFlag, ManagementPermissionLevel.REMOTE_CONTROL)
            else -> clearManagementPermissionBits(oldFlag)
        }
    }

    /**
     * Backward-compatible method.
     * New Experience semantics: remote_mgmt >= 1 and remote_control == 0 => silent call.
     */
    fun isSilentCallEnabled(flag: Int): Boolean {
        // VIEW_VIDEO_RECORDING also satisfies this, since it carries 0x40 without 0x200.
        val remoteMgmtEnabled = BitOperationHelper.isBitSet(flag, RELATION_FLAG_BIT_MASK_REMOTE_MGMT)
        val remoteControlEnabled = BitOperationHelper.isBitSet(flag, 0x200)
        return remoteMgmtEnabled && !remoteControlEnabled
    }

    /**
     * Backward-compatible method, delegated to setManagementPermissionLevel.
     */
    fun setSilentCallEnabled(oldFlag: Int, enabled: Boolean): Int {
        return if (enabled) {
            setManagementPermissionLevel(oldFlag, ManagementPermissionLevel.SILENT_CALL)
        } else {
            // This checks only 0x40, so a flag at SILENT_CALL or VIEW_VIDEO_RECORDING becomes
            // REMOTE_CONTROL.
            if (isRemoteControlEnabled(oldFlag)) {
                setManagementPermissionLevel(oldFlag, ManagementPermissionLevel.REMOTE_CONTROL)
            } else {
                clearManagementPermissionBits(oldFlag)
            }
        }
    }

    /**
     * Backward-compatible method.
     * Only the remote_mgmt bit is checked.
     */
    fun isRemoteControlEnabled(flag: Int): Boolean {
        // This is also true for SILENT_CALL and VIEW_VIDEO_RECORDING, since both carry 0x40.
        return BitOperationHelper.isBitSet(flag, RELATION_FLAG_BIT_MASK_REMOTE_MGMT)
    }

    /**
     * Backward-compatible method, delegated to setManagementPermissionLevel.
     */
    fun setRemoteControlEnabled(oldFlag: Int, enabled: Boolean): Int {
        return if (enabled) {
            setManagementPermissionLevel(oldFlag, ManagementPermissionLevel.REMOTE_CONTROL)
        } else {
            // Disabling clears 0x40, 0x200 and 0x100, so silent call and video recording are
            // dropped as well.
            clearManagementPermissionBits(oldFlag)
        }
    }

    fun isViewVideoRecordingEnabled(flag: Int): Boolean {
        // This reads the raw bit only, whatever the permission level is.
        return BitOperationHelper.isBitSet(flag, 0x100)
    }

    fun ensureViewVideoRecordingHistoryGateBit(flag: Int): Int {
        // This sets only 0x100, leaving the other bits and the type code as they are.
        return BitOperationHelper.setBit(flag, 0x100)
    }

    /**
     * Gate for "view video recording".
     *
     * @param flag relation_flag
     * @param newExperienceEnabled whether new experience is enabled for current caller/peer
     */
    @JvmStatic
    fun isViewVideoRecordingAllowed(flag: Int, newExperienceEnabled: Boolean): Boolean {
        // Under the new experience, 0x100 counts only with auto answer on, 0x40 set and 0x200
        // clear.
        return if (newExperienceEnabled) {
            getManagementPermissionLevel(flag) == ManagementPermissionLevel.VIEW_VIDEO_RECORDING
        } else {
            isViewVideoRecordingEnabled(flag)
        }
    }

    /**
     * Update view-video-recording switch.
     * When enabling, use the new-experience canonical level path (single-select).
     */
    fun setViewVideoRecordingEnabled(oldFlag: Int, enabled: Boolean): Int {
        if (enabled) {
            return setManagementPermissionLevel(
                oldFlag,
                ManagementPermissionLevel.VIEW_VIDEO_RECORDING
            )
        } else {
            // This clears only 0x100, so a VIEW_VIDEO_RECORDING flag reads as SILENT_CALL
            // afterwards.
            return BitOperationHelper.resetBit(oldFlag, 0x100)
        }

    }

    private fun clearManagementPermissionBits(flag: Int): Int {
        // The 0x80 one-key-call bit and the type code are left untouched.
        var result = BitOperationHelper.resetBit(flag, RELATION_FLAG_BIT_MASK_REMOTE_MGMT)
        result = BitOperationHelper.resetBit(result, 0x200)
        result = BitOperationHelper.resetBit(result, 0x100)
        return result
    }


    /**
     * Sets the auto-answer state for double-way and one-way friends.
     * Other relation types keep the old flag.
     */
    private fun setAutoAnswerEnabledIfRelationSupports(flag: Int, enabled: Boolean): Int {
        return when {
            // Unlike setAutoAnswerEnabled, nothing is logged for unsupported types.
            isDoubleWayFriend(flag) -> setFlagOldPart(
                flag,
                if (enabled) RELATION_FLAG_DOUBLE_WAY else RELATION_FLAG_DOUBLE_WAY_MANUAL
            )
            isOneWayFriend(flag) -> setFlagOldPart(
                flag,
                if (enabled) {
                    RELATION_FLAG_ONE_WAY
                } else {
                    RELATION_FLAG_ONE_WAY_MANUAL
                }
            )
            else -> flag
        }
    }



    /**
     * Whether auto-answer is enabled for a double-way or one-way friend.
     */
    @JvmStatic
    fun isAutoAnswerEnabled(flag: Int): Boolean {
        val flagOldPart = getFlagOldPart(flag)
        // Codes 10 and 20 mean auto answer and codes 11 and 21 are the manual variants. Other
        // codes, such as 30, 40 and 50, return false.
        val autoAnswer = flagOldPart == RELATION_FLAG_DOUBLE_WAY || flagOldPart == RELATION_FLAG_ONE_WAY
        return autoAnswer
    }

    /**
     * Whether current relation is double-way and auto-answer is enabled.
     * This check is valid only when relation_flag type is double-way.
     */
    @JvmStatic
    fun isAutoAnswerEnabledDoubleWayFriend(flag: Int) : Boolean {
        val flagOldPart = getFlagOldPart(flag)
        val autoAnswer = flagOldPart == RELATION_FLAG_DOUBLE_WAY
        return autoAnswer
    }

    /**
     * Whether current relation is double-way and auto-answer is disabled.
     * This check is valid only when relation_flag type is double-way.
     */
    @JvmStatic
    fun isAutoAnswerDisabledDoubleWayFriend(flag: Int) : Boolean {
        val flagOldPart = getFlagOldPart(flag)
        val autoAnswer = flagOldPart == RELATION_FLAG_DOUBLE_WAY_MANUAL
        return autoAnswer
    }

    /**
     * Set auto-answer switch according to relation direction and encode into old relation_flag.
     * - double-way: AUTO_ANSWER/MANUAL_ANSWER
     * - one-way: one-way-auto-answer/one-way-manual-answer
     * For other types, this function only logs error and keeps old flag unchanged.
     */
    @JvmStatic
    fun setAutoAnswerEnabled(flag: Int, enabled: Boolean): Int {
        return if(isDoubleWayFriend(flag)) {
            setFlagOldPart(
                flag,
                if (enabled) RELATION_FLAG_DOUBLE_WAY else RELATION_FLAG_DOUBLE_WAY_MANUAL
            )
        } else {
            if (isOneWayFriend(flag)) {
                setFlagOldPart(flag,
                    if (enabled) RELATION_FLAG_ONE_WAY else RELATION_FLAG_ONE_WAY_MANUAL)
            } else {
                // The flag comes back unchanged, and nothing is logged when the logger is null.
                LoggerContext.logger?.error("not valid double/one way friend:" + flag)
                flag
            }
        }
    }
}
