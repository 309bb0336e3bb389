/*
 * Decides asynchronously whether the current user may open a friend's activity overview. It
 * requests the remote friend list and checks the auto-answer flag on the entry for this user.
 * resolve denies at once when the own user id or the target's topic is missing. Otherwise it
 * clears cached remote friends, schedules a timeout on the main handler and sends the request.
 * Success, error, exception and timeout all funnel through completeOnce, where the first arrival
 * wins under a lock, cancels the timeout and calls clearIfCurrent with the request callback. Every
 * result reaches onResult on the main looper through dispatchResult.
 */
package com.renbenix.obtenix.phone.ui.navigation

import android.os.Handler
import android.os.Looper

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2c.GetFriendNotification
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsStorage
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback

/**
 * Longest wait for the remote friend list before the check resolves as
 * DENY_REQUEST_FAILED_OR_TIMEOUT.
 */
internal const val ACTIVITY_OVERVIEW_REMOTE_PERMISSION_TIMEOUT_MILLIS = 1500L

/**
 * Each collaborator is a constructor parameter whose default is bound to AppUserContext,
 * RemoteFriendsStorage or the main looper.
 */
internal class ActivityOverviewPermissionResolver(
    private val remoteFriendsRequester: ActivityOverviewRemoteFriendsRequester = DefaultActivityOverviewRemoteFriendsRequester(),
    private val ownUserIdProvider: () -> Long? = { AppUserContext.getUserMe()?.id },
    private val remoteFriendsProvider: () -> List<FriendInfo>? = { RemoteFriendsStorage.currentDeviceRemoteFriendList },
    private val remoteFriendsClearer: () -> Unit = { RemoteFriendsStorage.clearCurrentDeviceRemoteFriendList() },
    private val mainHandler: Handler = Handler(Looper.getMainLooper()),
    private val timeoutMillis: Long = ACTIVITY_OVERVIEW_REMOTE_PERMISSION_TIMEOUT_MILLIS,
) {
    // onResult is never called synchronously: every path, including the early denials, posts it to
    // mainHandler. Each call dispatches at most one result.
    fun resolve(targetFriendInfo: FriendInfo, onResult: (ActivityOverviewPermissionResult) -> Unit) {
        val ownUserId = ownUserIdProvider()
        // A zero or negative id counts as missing, the same rule used in
        // resolveActivityOverviewPermissionFromRemoteFriends.
        if (ownUserId == null || ownUserId <= 0L) {
            dispatchResult(
                deniedActivityOverviewPermission(
                    targetFriendInfo = targetFriendInfo,
                    ownUserId = ownUserId,
                    denyReason = ActivityOverviewPermissionDenyReason.DENY_USER_MISSING,
                ),
                onResult,
            )
            return
        }
        // A blank topic is denied before any request is sent, so no timeout is scheduled.
        if (targetFriendInfo.topic_tome.isNullOrBlank()) {
            dispatchResult(
                deniedActivityOverviewPermission(
                    targetFriendInfo = targetFriendInfo,
                    ownUserId = ownUserId,
                    denyReason = ActivityOverviewPermissionDenyReason.DENY_TARGET_TOPIC_MISSING,
                ),
                onResult,
            )
            return
        }

        // Cleared first so that the list read in processMessage cannot be one left in storage by
        // an earlier request.
        remoteFriendsClearer.invoke()
        // completed is shared by the timeout, success, error and exception paths. The lock makes
        // their check-and-set atomic when they race across threads.
        val lock = Any()
        var completed = false
        // The runnable below captures this before it is assigned. It can only run after
        // postDelayed, and by then the callback is set.
        lateinit var requestCallback: ResultCallback
        val timeoutRunnable = Runnable {
            // Passes null as timeoutRunnable because this runnable is already running and has
            // nothing left to cancel.
            completeOnce(
                lock = lock,
                isCompleted = { completed },
                setCompleted = { completed = it },
                result = deniedActivityOverviewPermission(
                    targetFriendInfo = targetFriendInfo,
                    ownUserId = ownUserId,
                    denyReason = ActivityOverviewPermissionDenyReason.DENY_REQUEST_FAILED_OR_TIMEOUT,
                ),
                timeoutRunnable = null,
                requestCallbackProvider = { requestCallback },
                onResult = onResult,
            )
        }

        requestCallback = object : ResultCallback() {
            override fun processMessage(data: String?) {
                // A response naming another sender is dropped without completing. The timeout then
                // finishes the call unless a matching response arrives first.
                if (!isResponseFromTargetFriend(data, targetFriendInfo.friend_id)) {
                    Logger.warn(
                        "activity overview remote permission ignored mismatched response," +
                            "targetFriendId:${targetFriendInfo.friend_id}," +
                            "ownUserId:$ownUserId," +
                            "localFlag:${targetFriendInfo.friend_flag}"
                    )
                    return
                }
                // The permission is read from storage rather than from data; a null list resolves
                // as DENY_REQUEST_FAILED_OR_TIMEOUT.
                val result = resolveActivityOverviewPermissionFromRemoteFriends(
                    targetFriendInfo = targetFriendInfo,
                    ownUserId = ownUserId,
                    remoteFriends = remoteFriendsProvider.invoke(),
                )
                completeOnce(
                    lock = lock,
                    isCompleted = { completed },
                    setCompleted = { completed = it },
                    result = result,
                    timeoutRunnable = timeoutRunnable,
                    requestCallbackProvider = { requestCallback },
                    onResult = onResult,
                )
            }

            override fun onError(code: Int) {
                Logger.warn(
                    "activity overview remote permission request error, " +
                        "code:$code," +
                        "targetFriendId:${targetFriendInfo.friend_id}," +
                        "ownUserId:$ownUserId," +
                        "localFlag:${targetFriendInfo.friend_flag}"
                )
                completeOnce(
                    lock = lock,
                    isCompleted = { completed },
                    setCompleted = { completed = it },
                    result = deniedActivityOverviewPermission(
                        targetFriendInfo = targetFriendInfo,
                        ownUserId = ownUserId,
                        denyReason = ActivityOverviewPermissionDenyReason.DENY_REQUEST_FAILED_OR_TIMEOUT,
                    ),
                    timeoutRunnable = timeoutRunnable,
                    requestCallbackProvider = { requestCallback },
                    onResult = onResult,
                )
            }
        }

        // The timeout is posted before the request, so removeCallbacks in completeOnce has
        // something to cancel even when getFriends answers synchronously.
        mainHandler.postDelayed(timeoutRunnable, timeoutMillis)
        try {
            remoteFriendsRequester.getFriends(targetFriendInfo, requestCallback)
        } catch (e: Exception) {
            Logger.error("activity overview remote permission request exception:${e.message}")
            completeOnce(
                lock = lock,
                isCompleted = { completed },
                setCompleted = { completed = it },
                result = deniedActivityOverviewPermission(
                    targetFriendInfo = targetFriendInfo,
                    ownUserId = ownUserId,
                    denyReason = ActivityOverviewPermissionDenyReason.DENY_REQUEST_FAILED_OR_TIMEOUT,
                ),
                timeoutRunnable = timeoutRunnable,
                requestCallbackProvider = { requestCallback },
                onResult = onResult,
            )
        }
    }

    // Only the check-and-set runs inside synchronized. The side effects run outside the lock and
    // only for the first caller. For example, if onError wins, a later timeout finds completed
    // true and returns without dispatching.
    private fun completeOnce(
        lock: Any,
        isCompleted: () -> Boolean,
        setCompleted: (Boolean) -> Unit,
        result: ActivityOverviewPermissionResult,
        timeoutRunnable: Runnable?,
        requestCallbackProvider: () -> ResultCallback,
        onResult: (ActivityOverviewPermissionResult) -> Unit,
    ) {
        val shouldDispatch = synchronized(lock) {
            if (isCompleted()) {
                false
            } else {
                setCompleted(true)
                true
            }
        }
        if (!shouldDispatch) {
            return
        }
        if (timeoutRunnable != null) {
            mainHandler.removeCallbacks(timeoutRunnable)
        }
        // The callback is fetched through a provider because the timeout runnable is built before
        // requestCallback is assigned.
        remoteFriendsRequester.clearIfCurrent(requestCallbackProvider.invoke())
        dispatchResult(result, onResult)
    }

    private fun dispatchResult(
        result: ActivityOverviewPermissionResult,
        onResult: (ActivityOverviewPermissionResult) -> Unit,
    ) {
        // Always posted, even from the main thread, so onResult never runs inside the resolve call
        // stack.
        mainHandler.post {
            onResult(result)
        }
    }

    // Responses without a usable sender id are accepted.
    private fun isResponseFromTargetFriend(data: String?, targetFriendId: Long): Boolean {
        // runCatching turns parse failures into null, so malformed data passes too. A senderUid of
        // 0 or an absent one returns true; only a positive id other than targetFriendId returns
        // false.
        val senderUid = runCatching {
            (JsonUtils.jsonToBean(data, GetFriendNotification::class.java) as? GetFriendNotification)?.senderUid
        }.getOrNull()
        return senderUid == null || senderUid <= 0L || senderUid == targetFriendId
    }
}

/**
 * Finds the entry whose friend_id is the own user and grants only when that entry's flag has
 * auto-answer enabled. Checks run in this order: user id, list present, entry found, flag.
 */
internal fun resolveActivityOverviewPermissionFromRemoteFriends(
    targetFriendInfo: FriendInfo,
    ownUserId: Long?,
    remoteFriends: List<FriendInfo>?,
): ActivityOverviewPermissionResult {
    if (ownUserId == null || ownUserId <= 0L) {
        return deniedActivityOverviewPermission(
            targetFriendInfo = targetFriendInfo,
            ownUserId = ownUserId,
            denyReason = ActivityOverviewPermissionDenyReason.DENY_USER_MISSING,
        )
    }
    if (remoteFriends == null) {
        return deniedActivityOverviewPermission(
            targetFriendInfo = targetFriendInfo,
            ownUserId = ownUserId,
            denyReason = ActivityOverviewPermissionDenyReason.DENY_REQUEST_FAILED_OR_TIMEOUT,
        )
    }
    // An empty list also lands here, as DENY_NOT_FOUND.
    val ownFriendInfo = remoteFriends.firstOrNull { it.friend_id == ownUserId }
        ?: return deniedActivityOverviewPermission(
            targetFriendInfo = targetFriendInfo,
            ownUserId = ownUserId,
            denyReason = ActivityOverviewPermissionDenyReason.DENY_NOT_FOUND,
        )
    if (FriendFlagHelper.isAutoAnswerEnabled(ownFriendInfo.friend_flag)) {
        // A granted result has no deny reason and records both the target's local flag and the
        // remote flag on the own user's entry.
        return ActivityOverviewPermissionResult(
            true,
            null,
            targetFriendInfo.friend_id,
            targetFriendInfo.friend_flag,
            ownUserId,
            ownFriendInfo.friend_flag,
        )
    }
    // Only this denial reports the remote flag; every other denial leaves it null.
    return deniedActivityOverviewPermission(
        targetFriendInfo = targetFriendInfo,
        ownUserId = ownUserId,
        denyReason = ActivityOverviewPermissionDenyReason.DENY_REMOTE_FLAG,
        remoteFlag = ownFriendInfo.friend_flag,
    )
}

/**
 * Shared builder for denials: granted is false, together with the target's id, its local flag and
 * the own user id as given.
 */
private fun deniedActivityOverviewPermission(
    targetFriendInfo: FriendInfo,
    ownUserId: Long?,
    denyReason: ActivityOverviewPermissionDenyReason,
    remoteFlag: Int? = null,
): ActivityOverviewPermissionResult {
    return ActivityOverviewPermissionResult(
        false,
        denyReason,
        targetFriendInfo.friend_id,
        targetFriendInfo.friend_flag,
        ownUserId,
        remoteFlag,
    )
}
