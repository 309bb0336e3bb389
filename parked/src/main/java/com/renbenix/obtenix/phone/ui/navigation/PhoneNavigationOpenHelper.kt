package com.renbenix.obtenix.phone.ui.navigation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerCompatibilityChecker
import com.renbenix.obtenix.phone.userrelation.RelationHelper

fun buildSafetyRecordPageActions(
    friendInfo: FriendInfo,
    phoneVersionName: String = AppInfoContext.getAppVersionName(),
    isAdmin: Boolean = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
): List<SafetyRecordPageAction> {
    // Permission is checked before device support, so a user without permission gets no actions
    // even on a supported device.
    if (!hasPeaceActivityLedgerPermission(
            friendInfo = friendInfo,
            isAdmin = isAdmin,
            phoneVersionName = phoneVersionName
        )
    ) {
        // An empty list means the caller should offer no safety record page at all.
        return emptyList()
    }
    // Supported devices get the ledger page alone; others fall back to overview plus event list.
    return if (DeviceBehaviorLedgerCompatibilityChecker.isSupported(friendInfo)) {
        listOf(SafetyRecordPageAction.PEACE_ACTIVITY_LEDGER)
    } else {
        legacySafetyRecordPageActions()
    }
}

fun hasSafetyRecordPagePermission(
    friendInfo: FriendInfo,
    phoneVersionName: String = AppInfoContext.getAppVersionName()
): Boolean = hasPeaceActivityLedgerPermission(
    friendInfo = friendInfo,
    phoneVersionName = phoneVersionName
)

fun hasSafetyRecordPagePermission(
    friendInfo: FriendInfo,
    isAdmin: Boolean,
    phoneVersionName: String
): Boolean = hasPeaceActivityLedgerPermission(
    friendInfo = friendInfo,
    isAdmin = isAdmin,
    phoneVersionName = phoneVersionName
)

/**
 * The default isAdmin is worked out through RelationHelper on each call that omits it.
 */
fun hasPeaceActivityLedgerPermission(
    friendInfo: FriendInfo,
    phoneVersionName: String = AppInfoContext.getAppVersionName()
): Boolean = hasPeaceActivityLedgerPermission(
    friendInfo = friendInfo,
    phoneVersionName = phoneVersionName,
    isAdmin = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
)

fun hasPeaceActivityLedgerPermission(
    friendInfo: FriendInfo,
    isAdmin: Boolean,
    phoneVersionName: String
): Boolean {
    // Admins skip the version and flag checks entirely.
    if (isAdmin) return true
    // The phone and device version pair decides whether friend_flag is read under the new
    // permission scheme.
    val newPermissionExperienceSupported = UserDisplayConditionChecker()
        .isPhoneLocalMgmtPermissionNewExperienceSupported(
            phoneAppVersion = phoneVersionName,
            deviceAppVersion = friendInfo.appVersion
        )
    return FriendFlagHelper.isViewVideoRecordingAllowed(
        friendFlag = friendInfo.friend_flag,
        isShowNew = newPermissionExperienceSupported
    )
}

/**
 * Admins pass; otherwise friend_id must be positive, so zero or a negative id is denied.
 */
fun hasActivityOverviewPermission(
    friendInfo: FriendInfo,
    isAdmin: Boolean = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
): Boolean = isAdmin || friendInfo.friend_id > 0

private fun legacySafetyRecordPageActions(): List<SafetyRecordPageAction> = listOf(
    SafetyRecordPageAction.ACTIVITY_OVERVIEW,
    SafetyRecordPageAction.EVENT_LIST
)
