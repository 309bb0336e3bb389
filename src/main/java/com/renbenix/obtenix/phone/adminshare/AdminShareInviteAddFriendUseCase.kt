/*
 * Turns a scanned invite code into a friend relation with a device account. The code is checked
 * for content and for a logged-in user, then sent to the server, which resolves it to a device
 * user id and serial. An add-friend request follows, using the code as the secret, and can
 * optionally be followed by waiting for the contact list to show the device and checking its
 * default permissions. All collaborators are injected as functions, so the class keeps no state
 * between calls. Every exit path writes exactly one final_summary log line, and the code appears
 * in logs only as a short hash.
 */
package com.renbenix.obtenix.phone.adminshare

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareAddedDevice
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareDefaultPermissionState
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteResult
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteStatus
import com.renbenix.obtenix.phone.userrelation.contactrefresh.ContactRefreshWaitResult
import com.renbenix.obtenix.phone.userrelation.contactrefresh.ContactRefreshWaitStatus
import java.security.MessageDigest

/**
 * currentUserIdProvider values of zero or below mean no login. refreshContactListForce returns
 * immediately, while refreshAndFindFriend suspends until the target is found or the wait gives up.
 */
class AdminShareInviteAddFriendUseCase(
    private val requestApi: AdminShareInviteRequestApi,
    private val currentUserIdProvider: () -> Long,
    private val refreshContactListForce: () -> Unit,
    private val refreshAndFindFriend: suspend (Long) -> ContactRefreshWaitResult,
    private val defaultPermissionVerifier: (FriendInfo?) -> AdminShareInviteResult<AdminShareDefaultPermissionState>,
) {
    /**
     * ALREADY_ADDED and SUBMITTED_SYNC_PENDING results still carry the parsed device, unlike
     * failures. When verifyDefaultPermission is false, the refresh wait and the permission check
     * are skipped entirely.
     */
    suspend fun addFriendFromInviteCode(
        code: String,
        verifyDefaultPermission: Boolean,
    ): AdminShareInviteResult<AdminShareAddedDevice> {
        // The hash is computed before any check, so even a rejected blank code gets a summary line
        // keyed by its hash.
        val codeHash = inviteCodeHashForLog(code)

        if (code.isBlank()) {
            logAdminShareInviteSummary(codeHash, AdminShareInviteStatus.INVALID_QR_CONTENT)
            return AdminShareInviteResult.failure(AdminShareInviteStatus.INVALID_QR_CONTENT)
        }

        val currentUserId = currentUserIdProvider()
        if (currentUserId <= 0L) {
            logAdminShareInviteSummary(codeHash, AdminShareInviteStatus.NOT_LOGGED_IN)
            return AdminShareInviteResult.failure(AdminShareInviteStatus.NOT_LOGGED_IN)
        }

        val parseResult = requestApi.requestAdminShareCodeParse(code, currentUserId)
        val parseData = parseResult.data
        // A successful status with null data is still treated as a parse failure. The parse status
        // is reused as the final status so callers see the server's reason.
        if (!parseResult.isSuccess || parseData == null) {
            Logger.info(
                "event=admin_share_invite phase=parse_result status=${parseResult.status.name} " +
                    "codeHash=$codeHash"
            )
            logAdminShareInviteSummary(
                codeHash = codeHash,
                finalStatus = parseResult.status,
                parseStatus = parseResult.status,
            )
            return AdminShareInviteResult.failure(parseResult.status)
        }
        Logger.info(
            "event=admin_share_invite phase=parse_result status=${parseResult.status.name} " +
                "deviceUserId=${parseData.userId} codeHash=$codeHash"
        )
        // Built once and shared by every outcome that reports the device: success, already added,
        // and sync pending.
        val parsedDevice = AdminShareAddedDevice(
            deviceUserId = parseData.userId,
            deviceSn = parseData.deviceSn,
        )

        // The raw invite code goes to the server as the secret. The current user id is re-sent
        // from the value checked above.
        val addFriendResult = requestApi.requestAdminShareAddFriend(
            friendId = parseData.userId,
            secret = code,
            userId = currentUserId,
        )
        Logger.info(
            "event=admin_share_invite phase=add_result status=${addFriendResult.status.name} " +
                "deviceUserId=${parseData.userId} codeHash=$codeHash"
        )
        if (!addFriendResult.isSuccess) {
            // An existing relation is reported with the device data instead of as a failure. The
            // forced refresh lets the local contact list pick it up, and no permission check runs
            // on this path.
            if (addFriendResult.status == AdminShareInviteStatus.ALREADY_ADDED) {
                refreshContactListForce()
                logAdminShareInviteSummary(
                    codeHash = codeHash,
                    finalStatus = AdminShareInviteStatus.ALREADY_ADDED,
                    deviceUserId = parseData.userId,
                    parseStatus = parseResult.status,
                    addStatus = addFriendResult.status,
                )
                return AdminShareInviteResult(
                    status = AdminShareInviteStatus.ALREADY_ADDED,
                    data = parsedDevice,
                )
            }
            logAdminShareInviteSummary(
                codeHash = codeHash,
                finalStatus = addFriendResult.status,
                deviceUserId = parseData.userId,
                parseStatus = parseResult.status,
                addStatus = addFriendResult.status,
            )
            return AdminShareInviteResult.failure(addFriendResult.status)
        }

        // Without verification, the refresh is fired without waiting, and success is returned as
        // soon as the server accepts the add.
        if (!verifyDefaultPermission) {
            refreshContactListForce()
            logAdminShareInviteSummary(
                codeHash = codeHash,
                finalStatus = AdminShareInviteStatus.SUCCESS,
                deviceUserId = parseData.userId,
                parseStatus = parseResult.status,
                addStatus = addFriendResult.status,
            )
            return AdminShareInviteResult.success(parsedDevice)
        }

        // Suspends this call until the refreshed contacts include parseData.userId or the wait
        // ends without it.
        val refreshWaitResult = refreshAndFindFriend(parseData.userId)
        Logger.info(
            "event=admin_share_invite phase=refresh_wait status=${refreshWaitResult.status.name} " +
                "deviceUserId=${parseData.userId} codeHash=$codeHash"
        )
        return when (refreshWaitResult.status) {
            ContactRefreshWaitStatus.TARGET_FOUND -> {
                // friendInfo is passed as returned, possibly null; handling a missing friend is
                // left to the verifier.
                val permissionResult = defaultPermissionVerifier(refreshWaitResult.friendInfo)
                if (permissionResult.isSuccess) {
                    logAdminShareInviteSummary(
                        codeHash = codeHash,
                        finalStatus = AdminShareInviteStatus.SUCCESS,
                        deviceUserId = parseData.userId,
                        parseStatus = parseResult.status,
                        addStatus = addFriendResult.status,
                        refreshStatus = refreshWaitResult.status,
                        permissionStatus = permissionResult.status,
                        permissionState = permissionResult.data,
                    )
                    AdminShareInviteResult.success(parsedDevice)
                } else if (permissionResult.status == AdminShareInviteStatus.DEFAULT_PERMISSION_MISMATCH) {
                    val result = AdminShareInviteResult(
                        status = AdminShareInviteStatus.SUBMITTED_SYNC_PENDING,
                        data = parsedDevice,
                    )
                    logAdminShareInviteSummary(
                        codeHash = codeHash,
                        finalStatus = result.status,
                        deviceUserId = parseData.userId,
                        parseStatus = parseResult.status,
                        addStatus = addFriendResult.status,
                        refreshStatus = refreshWaitResult.status,
                        permissionStatus = permissionResult.status,
                        permissionState = permissionResult.data,
                    )
                    result
                } else {
                    // Any other verifier status is passed through unchanged as the failure status.
                    logAdminShareInviteSummary(
                        codeHash = codeHash,
                        finalStatus = permissionResult.status,
                        deviceUserId = parseData.userId,
                        parseStatus = parseResult.status,
                        addStatus = addFriendResult.status,
                        refreshStatus = refreshWaitResult.status,
                        permissionStatus = permissionResult.status,
                        permissionState = permissionResult.data,
                    )
                    AdminShareInviteResult.failure(permissionResult.status)
                }
            }

            // The server accepted the add but the friend could not be confirmed locally. The
            // result is reported as pending rather than failed, without a permission check.
            ContactRefreshWaitStatus.TARGET_NOT_VISIBLE,
            ContactRefreshWaitStatus.TIMEOUT_OR_FAILED -> {
                val result = AdminShareInviteResult(
                    status = AdminShareInviteStatus.SUBMITTED_SYNC_PENDING,
                    data = parsedDevice,
                )
                logAdminShareInviteSummary(
                    codeHash = codeHash,
                    finalStatus = result.status,
                    deviceUserId = parseData.userId,
                    parseStatus = parseResult.status,
                    addStatus = addFriendResult.status,
                    refreshStatus = refreshWaitResult.status,
                )
                result
            }
        }
    }

    /**
     * Fields the caller did not reach are printed as "NA", and an unknown device id defaults to 0.
     * Every line therefore has the same keys in the same order for log searches.
     */
    private fun logAdminShareInviteSummary(
        codeHash: String,
        finalStatus: AdminShareInviteStatus,
        deviceUserId: Long = 0L,
        parseStatus: AdminShareInviteStatus? = null,
        addStatus: AdminShareInviteStatus? = null,
        refreshStatus: ContactRefreshWaitStatus? = null,
        permissionStatus: AdminShareInviteStatus? = null,
        permissionState: AdminShareDefaultPermissionState? = null,
    ) {
        // The permission flags are appended through Elvis with "NA", so a missing state prints NA
        // while a present one prints its flag values.
        val builder = StringBuilder()
            .append("event=admin_share_invite phase=final_summary codeHash=")
            .append(codeHash)
            .append(" deviceUserId=")
            .append(deviceUserId)
            .append(" parseStatus=")
            .append(parseStatus?.name ?: "NA")
            .append(" addStatus=")
            .append(addStatus?.name ?: "NA")
            .append(" refreshWaitStatus=")
            .append(refreshStatus?.name ?: "NA")
            .append(" permissionStatus=")
            .append(permissionStatus?.name ?: "NA")
            .append(" permissionAutoAnswer=")
            .append(permissionState?.autoAnswerEnabled ?: "NA")
            .append(" permissionRemoteControl=")
            .append(permissionState?.remoteControlEnabled ?: "NA")
            .append(" permissionViewVideoRecording=")
            .append(permissionState?.viewVideoRecordingEnabled ?: "NA")
            .append(" permissionMatches=")
            .append(permissionState?.matchesExpectedDefault ?: "NA")
            .append(" finalStatus=")
            .append(finalStatus.name)
        Logger.info(builder.toString())
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and keeps only the first 6 bytes as 12 lowercase hex
     * characters. Masking with 0xff turns a signed byte such as -1 into 255, which prints as "ff".
     * padStart turns 0x0a into "0a", so every byte yields exactly two characters.
     */
    private fun inviteCodeHashForLog(rawQrContent: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(rawQrContent.toByteArray(Charsets.UTF_8))
        return digest.take(6).joinToString("") { byte ->
            (byte.toInt() and 0xff).toString(16).padStart(2, '0')
        }
    }
}
