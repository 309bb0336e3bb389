/*
 * Entry point for the admin-share invite flow. It generates an invite for a device friend, and it
 * adds a device as a friend from scanned invite content or from a bare code. Generation runs local
 * checks and then calls the shared request service directly. Adding goes through a single use
 * case, wired here with the current user id, contact refresh callbacks and this object's own
 * default permission check. Expected failures come back as AdminShareInviteResult statuses, not
 * exceptions.
 */
package com.renbenix.obtenix.phone.adminshare

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareAddedDevice
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareDefaultPermissionState
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareGeneratedInvite
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteQrParser
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteRequestService
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteResult
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteStatus
import com.renbenix.obtenix.phone.userrelation.RelationHelper
import com.renbenix.obtenix.phone.userrelation.contactrefresh.ContactRefreshManager

object AdminShareInviteFacade {
    private val requestService = AdminShareInviteRequestService()
    /**
     * When no user is logged in, the id provider falls back to 0. The verifier points back at
     * verifyExpectedDefaultPermission, so both add paths apply the same rule.
     */
    private val addFriendUseCase = AdminShareInviteAddFriendUseCase(
        requestApi = AdminShareInviteRequestServiceApi(requestService),
        currentUserIdProvider = { AppUserContext.getUserMe()?.id ?: 0L },
        refreshContactListForce = { ContactRefreshManager.refreshContactLikeListForce() },
        refreshAndFindFriend = { deviceUserId ->
            ContactRefreshManager.refreshContactLikeListForceAndWaitForFriend(deviceUserId)
        },
        defaultPermissionVerifier = { verifyExpectedDefaultPermission(it) },
    )

    suspend fun generateInviteForDevice(deviceInfo: FriendInfo?): AdminShareInviteResult<AdminShareGeneratedInvite> {
        // Device checks run before the login check, so a bad device is reported even when nobody
        // is logged in.
        validateDeviceInfo(deviceInfo)?.let {
            return AdminShareInviteResult.failure(it)
        }
        val currentUserId = AppUserContext.getUserMe()?.id ?: 0L
        if (currentUserId <= 0L) {
            return AdminShareInviteResult.failure(AdminShareInviteStatus.NOT_LOGGED_IN)
        }
        // The non-null assertion holds because validateDeviceInfo returns null only for a non-null
        // device with a positive friend_id.
        return requestService.requestAdminShareQrcodeContentGenerate(
            userId = currentUserId,
            targetUserId = deviceInfo!!.friend_id,
        )
    }

    suspend fun addFriendFromInviteContent(inviteContent: String?): AdminShareInviteResult<AdminShareAddedDevice> {
        val codeResult = AdminShareInviteQrParser.extractCode(inviteContent)
        val code = codeResult.data
        // If parsing did not succeed, or it gave a null or blank code, the parser's status is
        // returned as a failure and no request is made.
        if (!codeResult.isSuccess || code.isNullOrBlank()) {
            return AdminShareInviteResult.failure(codeResult.status)
        }
        return addFriendFromInviteCode(code)
    }

    suspend fun addFriendFromInviteCode(code: String?): AdminShareInviteResult<AdminShareAddedDevice> {
        // A null code becomes an empty string before it reaches the use case. This path skips the
        // default permission verifier.
        return addFriendUseCase.addFriendFromInviteCode(code.orEmpty(), verifyDefaultPermission = false)
    }

    suspend fun addFriendFromInviteCodeAndVerifyDefaultPermission(code: String?): AdminShareInviteResult<AdminShareAddedDevice> {
        return addFriendUseCase.addFriendFromInviteCode(code.orEmpty(), verifyDefaultPermission = true)
    }

    fun defaultPermissionState(friendInfo: FriendInfo?): AdminShareInviteResult<AdminShareDefaultPermissionState> {
        // A null friend is reported as ADMIN_RELATION_INVISIBLE. Otherwise the state comes only
        // from friend_flag.
        if (friendInfo == null) {
            return AdminShareInviteResult.failure(AdminShareInviteStatus.ADMIN_RELATION_INVISIBLE)
        }
        return AdminShareInviteResult.success(AdminShareDefaultPermissionState.fromFriendFlag(friendInfo.friend_flag))
    }

    fun verifyExpectedDefaultPermission(friendInfo: FriendInfo?): AdminShareInviteResult<AdminShareDefaultPermissionState> {
        val result = defaultPermissionState(friendInfo)
        val state = result.data
        // A result with no state, or with a state that matches the expected default, is returned
        // unchanged. Only a non-matching state turns into DEFAULT_PERMISSION_MISMATCH, and it
        // still carries that state.
        if (state == null || state.matchesExpectedDefault) {
            return result
        }
        return AdminShareInviteResult(AdminShareInviteStatus.DEFAULT_PERMISSION_MISMATCH, state)
    }

    fun validateDeviceInfo(deviceInfo: FriendInfo?): AdminShareInviteStatus? {
        // The type check runs first. The null test below then rejects any null device that passes
        // it, and any device with a non-positive friend_id.
        if (!RelationHelper.isFriendTypeXjbDevice(deviceInfo)) {
            return AdminShareInviteStatus.NON_XJB_DEVICE
        }
        if (deviceInfo == null || deviceInfo.friend_id <= 0L) {
            return AdminShareInviteStatus.MISSING_DEVICE_USER_ID
        }
        return null
    }
}
