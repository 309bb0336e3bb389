/*
 * Applies a box app lock change to a friend's device in three ordered stages. It validates the ids
 * and runs an online preflight, then saves the lock bit on the server and reads the value back,
 * then sends the confirmed value to the device and maps the device's answer. Only errors before
 * the server save succeeds return Failure. Anything that goes wrong after the save returns a
 * Saved* result carrying the server value, so callers can tell a persisted change from a rejected
 * one. Each collaborator is a constructor parameter with a production default.
 */
package com.renbenix.obtenix.phone.boxapplock

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.BoxAppLockApplyProtocol
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger

/**
 * callbackOwner is passed to the factory on every apply call, so each call builds its own device
 * data source.
 */
internal class BoxAppLockApplyCoordinator(
    private val callbackOwner: Class<*>,
    private val serverDataSource: BoxAppLockServerDataSource = DeviceInfoForFriendBoxAppLockServerDataSource(),
    private val deviceApplyRemoteDataSourceFactory: (Class<*>) -> BoxAppLockDeviceApplyRemoteDataSource =
        { owner -> BoxAppLockRefreshNotifier.createDeviceApplyRemoteDataSource(owner) },
    private val userIdProvider: () -> Long = { AppUserContext.getUserMe()?.id ?: 0L },
    private val preflightChecker: (FriendInfo) -> BoxAppLockDeviceApplyResult? = DEFAULT_PREFLIGHT_CHECKER
) {

    suspend fun apply(
        friendInfo: FriendInfo,
        target: BoxAppLockApplyTarget,
        shouldLock: Boolean
    ): BoxAppLockApplyResult {
        val userId = userIdProvider()
        val friendId = friendInfo.friend_id
        // This also catches the 0 fallback of the default userIdProvider when nobody is signed in.
        if (userId <= 0L || friendId <= 0L) {
            return BoxAppLockApplyResult.Failure("invalid_user_or_friend")
        }

        // A checker that throws is treated as DeviceStatusUnknown, so an error blocks the apply
        // instead of letting it through.
        val preflightResult = runCatching {
            preflightChecker(friendInfo)
        }.getOrElse { error ->
            Logger.warn(
                "boxAppLock apply preflight failed target=$target error=${error.message}"
            )
            BoxAppLockDeviceApplyResult.DeviceStatusUnknown
        }
        // A null preflight result means the apply may proceed. Any non-null result stops it before
        // anything reaches the server.
        preflightResult?.let { failure ->
            Logger.warn(
                "boxAppLock apply blocked before server save target=$target " +
                    "shouldLock=$shouldLock reason=${failure.reason}"
            )
            return BoxAppLockApplyResult.Failure(
                reason = failure.reason,
                message = BoxAppLockApplyMessages.preflightFailure(failure)
            )
        }

        val refreshedBoxAppLock = runCatching {
            serverDataSource.updateBoxAppLock(
                userId = userId,
                targetUserId = friendId,
                lockBit = target.lockBit,
                shouldLock = shouldLock
            )
            // The value is re-read from the server rather than derived locally, because the device
            // stage and every Saved* result report this server value.
            val refreshed = serverDataSource.requestBoxAppLock(userId, friendId)
            if (target.isLocked(refreshed) != shouldLock) {
                Logger.warn(
                    "boxAppLock apply skipped target=$target shouldLock=$shouldLock " +
                        "boxAppLock=$refreshed reason=refreshed_lock_state_mismatch"
                )
                // Throwing here sends a read-back mismatch into the same getOrElse as save errors.
                // The result is then Failure("refreshed_lock_state_mismatch").
                throw IllegalStateException("refreshed_lock_state_mismatch")
            }
            refreshed
        }.getOrElse { error ->
            Logger.warn(
                "boxAppLock apply failed target=$target shouldLock=$shouldLock " +
                    "error=${error.message}"
            )
            // The reason is the exception message, which can be null.
            return BoxAppLockApplyResult.Failure(error.message)
        }

        // From this point the server has already saved the change, so exceptions are mapped to
        // SavedButUnconfirmed rather than Failure.
        return runCatching {
            val deviceApplyResult = deviceApplyRemoteDataSourceFactory(callbackOwner)
                .apply(friendInfo, target, shouldLock, refreshedBoxAppLock)
            mapDeviceResult(
                target = target,
                shouldLock = shouldLock,
                refreshedBoxAppLock = refreshedBoxAppLock,
                deviceApplyResult = deviceApplyResult
            )
        }.getOrElse { error ->
            Logger.warn(
                "boxAppLock device apply failed after server saved target=$target " +
                    "shouldLock=$shouldLock boxAppLock=$refreshedBoxAppLock " +
                    "error=${error.message}"
            )
            BoxAppLockApplyResult.SavedButUnconfirmed(
                boxAppLock = refreshedBoxAppLock,
                reason = "device_apply_exception"
            )
        }
    }

    companion object {
        /**
         * Gathers four online flags for the phone and the friend's device from OnlineStatusManager
         * and lets resolveBoxAppLockApplyPreflightResult decide whether to block. Its non-null
         * results are reused as preflight failure reasons.
         */
        val DEFAULT_PREFLIGHT_CHECKER: (FriendInfo) -> BoxAppLockDeviceApplyResult? = preflight@ { friendInfo ->
            val onlineStatusManager = OnlineStatusManager.getInstance()
            resolveBoxAppLockApplyPreflightResult(
                isPhoneOnline = onlineStatusManager.isMyselfOnline(),
                isDeviceOffline = onlineStatusManager.isEntityOffline(friendInfo),
                isDeviceOnline = onlineStatusManager.isEntityOnline(friendInfo),
                isDeviceOnlineStateUndefined = onlineStatusManager.isEntityOnlineStateUndefined(friendInfo)
            )
        }
    }

    // Turns the device stage's outcome into the caller-facing result. Every branch carries the
    // server's refreshed value, never the device's, as the saved lock state.
    private fun mapDeviceResult(
        target: BoxAppLockApplyTarget,
        shouldLock: Boolean,
        refreshedBoxAppLock: Int,
        deviceApplyResult: BoxAppLockDeviceApplyResult
    ): BoxAppLockApplyResult {
        return when (deviceApplyResult) {
            is BoxAppLockDeviceApplyResult.AckOk -> {
                val ackBoxAppLock = deviceApplyResult.reply.boxAppLock
                // An ack counts as applied only if its lock value equals the server value and its
                // own target and shouldLock agree with that value. For example, with server 5 and
                // ack 4, the result is SavedButUnconfirmed with reason
                // "ack_box_app_lock_mismatch".
                if (
                    ackBoxAppLock != refreshedBoxAppLock ||
                    !BoxAppLockApplyProtocol.isTargetLockStateMatched(
                        target = deviceApplyResult.reply.target,
                        shouldLock = deviceApplyResult.reply.shouldLock,
                        boxAppLock = ackBoxAppLock
                    )
                ) {
                    Logger.warn(
                        "boxAppLock apply ack mismatch target=$target shouldLock=$shouldLock " +
                            "serverBoxAppLock=$refreshedBoxAppLock ackBoxAppLock=$ackBoxAppLock"
                    )
                    BoxAppLockApplyResult.SavedButUnconfirmed(
                        boxAppLock = refreshedBoxAppLock,
                        reason = "ack_box_app_lock_mismatch"
                    )
                } else {
                    BoxAppLockApplyResult.DeviceApplied(
                        boxAppLock = refreshedBoxAppLock,
                        message = BoxAppLockApplyMessages.deviceApplied(target, shouldLock)
                    )
                }
            }

            // Offline and Unsupported keep their own result types because the change is saved but
            // cannot reach the device now.
            BoxAppLockDeviceApplyResult.Offline -> {
                BoxAppLockApplyResult.SavedDeviceOffline(refreshedBoxAppLock)
            }

            BoxAppLockDeviceApplyResult.Unsupported -> {
                BoxAppLockApplyResult.SavedUnsupported(refreshedBoxAppLock)
            }

            // Each of these outcomes keeps its own reason string, so callers can tell a timeout
            // from a send failure or a device error, all under SavedButUnconfirmed.
            BoxAppLockDeviceApplyResult.Timeout,
            BoxAppLockDeviceApplyResult.PhoneOffline,
            BoxAppLockDeviceApplyResult.DeviceStatusUnknown,
            BoxAppLockDeviceApplyResult.SendFailed,
            is BoxAppLockDeviceApplyResult.DeviceError -> {
                BoxAppLockApplyResult.SavedButUnconfirmed(
                    boxAppLock = refreshedBoxAppLock,
                    reason = deviceApplyResult.reason
                )
            }
        }
    }
}
