/*
 * Sends a remote APK install request to a friend's device and turns the device's stateful reply
 * into a task result. start runs preflight checks on the admin relation, compatibility and online
 * status. It then registers a deferred callback under a state key, sends the request stamped with
 * that key and the phone's reply topic, and waits for the reply. The top-level functions map
 * replies, preflight failures and timeouts to Failed, Success or Pending. precheckBeforeUpload
 * reuses start as a precheck and calls the upload starter only when the device answers
 * pending_upload with no failure code.
 */
@file:JvmName("RemoteApkInstallRemoteTaskKt")

package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestRemoteApkInstall
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.phone.rtc.notification.StatefulReplyCallbackRegistrar
import com.renbenix.obtenix.phone.userrelation.RelationHelper

import kotlinx.coroutines.withTimeoutOrNull
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.RemoteApkInstallReply
import com.renbenix.obtenix.log.Logger

/**
 * callbackOwner is passed with the state key both when the reply callback is registered and when
 * it is removed, so both calls must use the same owner.
 */
class RemoteApkInstallRemoteTask(
    private val callbackOwner: Class<*>,
) {

    companion object {
        /**
         * 30_000 ms, so start waits at most thirty seconds for a reply after the request is sent.
         */
        private const val TIMEOUT_MS = 30_000L
    }

    suspend fun start(
        friendInfo: FriendInfo,
        request: StatefulRequestRemoteApkInstall,
    ): RemoteApkInstallTaskResult {
        val onlineStatusManager = OnlineStatusManager.getInstance()
        // A non-null result means a check failed, and start returns it without registering a
        // callback or sending anything.
        val preflightResult = resolveRemoteApkInstallPreflightResult(
            isAdmin = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo),
            isSupported = RemoteApkInstallCompatibilityChecker.isSupported(friendInfo),
            isPhoneOnline = onlineStatusManager.isMyselfOnline,
            isDeviceOffline = onlineStatusManager.isEntityOffline(friendInfo),
            isDeviceOnline = onlineStatusManager.isEntityOnline(friendInfo),
        )
        if (preflightResult != null) {
            return preflightResult
        }

        // With taskId null the key falls back to the current time in milliseconds, giving
        // "remoteapkinstall:" followed by that number.
        val state = "remoteapkinstall:${request.taskId ?: System.currentTimeMillis()}"
        // The callback is registered before sending so that a reply arriving right after the send
        // is still delivered to this deferred.
        val callbackWrapper = StatefulReplyCallbackRegistrar.addStateCallbackAsDeferred(state, callbackOwner)

        try {
            val isSent = sendInstallRequest(friendInfo, state, request)
            if (!isSent) {
                return RemoteApkInstallTaskResult.Failed("send_failed")
            }

            // withTimeoutOrNull yields null on expiry instead of throwing, so a timeout is handled
            // as a normal result below.
            val reply = withTimeoutOrNull(TIMEOUT_MS) {
                callbackWrapper.deferred.await()
            }

            // Online status is read again after the wait, so losing the phone connection during
            // the wait gives a different failure code than a plain timeout.
            if (reply == null) {
                return resolveRemoteApkInstallTimeoutResult(
                    onlineStatusManager.isMyselfOnline
                )
            }
            return mapRemoteApkInstallReply(reply.notification)
        } finally {
            // Runs after a send failure, a timeout, a mapped reply or a coroutine cancellation, so
            // no callback for this state key is left registered.
            StatefulReplyCallbackRegistrar.removeCallback(state, callbackOwner)
        }
    }

    suspend fun precheckBeforeUpload(
        friendInfo: FriendInfo,
        request: StatefulRequestRemoteApkInstall,
        uploadStarter: suspend () -> RemoteApkInstallTaskResult,
    ): RemoteApkInstallTaskResult {
        // This changes the caller's request object before start sends it, so the device receives
        // the precheck operation instead of a normal install.
        request.operation = "precheck_before_upload"
        return runRemoteApkInstallUploadPrecheck(
            precheckStarter = { start(friendInfo, request) },
            uploadStarter = uploadStarter,
        )
    }

    private fun sendInstallRequest(
        friendInfo: FriendInfo,
        state: String,
        request: StatefulRequestRemoteApkInstall,
    ): Boolean {
        val meInfo = AppUserContext.getUserMe()
        // replyTopic becomes null when no current user is available, and the request is still
        // sent.
        request.replyTopic = meInfo?.topic_tome
        request.state = state
        return RtcNotificationManager.sendNotification(
            MqttPeerInfo.from(friendInfo),
            request,
        )
    }
}

fun mapRemoteApkInstallReply(
    notification: StatefulReplyCommonNotification
): RemoteApkInstallTaskResult {
    return when (notification.replyType) {
        "requesttypenotsupported" ->
            RemoteApkInstallTaskResult.Failed("device_version_unsupported")

        "ok" -> {
            // An "ok" reply with empty or unparsable data is reported as internal_error.
            val replyPayload = parseRemoteApkInstallReply(notification.replyData)
                ?: return RemoteApkInstallTaskResult.Failed("internal_error")

            when (replyPayload.status) {
                "success" -> {
                    // A "success" status counts only when installConfirmed is true; otherwise the
                    // payload is kept on an install_verify_failed failure.
                    if (replyPayload.installConfirmed) {
                        RemoteApkInstallTaskResult.Success(replyPayload)
                    } else {
                        RemoteApkInstallTaskResult.Failed("install_verify_failed", replyPayload)
                    }
                }

                "failed",
                "cancelled" -> {
                    // When the device sends no failureCode, the status itself becomes the code,
                    // for example "cancelled".
                    RemoteApkInstallTaskResult.Failed(
                        failureCode = replyPayload.failureCode ?: replyPayload.status,
                        reply = replyPayload,
                    )
                }

                else -> RemoteApkInstallTaskResult.Pending(replyPayload)
            }
        }

        else -> {
            // For any other reply type the data is still parsed. The failure code is taken from
            // the payload first, then from the reply type, then set to internal_error.
            val failureReason = parseRemoteApkInstallReply(notification.replyData)
            RemoteApkInstallTaskResult.Failed(
                failureCode = failureReason?.failureCode ?: notification.replyType ?: "internal_error",
                reply = failureReason,
            )
        }
    }
}

fun resolveRemoteApkInstallPreflightResult(
    isAdmin: Boolean,
    isSupported: Boolean,
    isPhoneOnline: Boolean,
    isDeviceOffline: Boolean,
    isDeviceOnline: Boolean,
): RemoteApkInstallTaskResult? {
    // The checks run in a fixed order and only the first failure is returned, so a non-admin on an
    // offline device gets permission_denied.
    if (!isAdmin) {
        return RemoteApkInstallTaskResult.Failed("permission_denied")
    }
    if (!isSupported) {
        return RemoteApkInstallTaskResult.Failed("device_version_unsupported")
    }
    if (!isPhoneOnline) {
        return RemoteApkInstallTaskResult.Failed("phone_connection_unavailable")
    }
    if (isDeviceOffline) {
        return RemoteApkInstallTaskResult.Failed("device_offline")
    }
    // The device is online only if it is not reported offline and is reported online; if neither
    // flag is set, the status is device_status_unknown.
    if (!isDeviceOnline) {
        return RemoteApkInstallTaskResult.Failed("device_status_unknown")
    }
    return null
}

fun resolveRemoteApkInstallTimeoutResult(
    isPhoneOnline: Boolean,
): RemoteApkInstallTaskResult {
    return if (isPhoneOnline) {
        RemoteApkInstallTaskResult.Failed("timeout")
    } else {
        RemoteApkInstallTaskResult.Failed("phone_connection_unavailable_after_timeout")
    }
}

// Runs the upload only when the precheck reports the device is waiting for it.
suspend fun runRemoteApkInstallUploadPrecheck(
    precheckStarter: suspend () -> RemoteApkInstallTaskResult,
    uploadStarter: suspend () -> RemoteApkInstallTaskResult,
): RemoteApkInstallTaskResult {
    val precheckResult = precheckStarter()
    if (!precheckResult.isUploadPrecheckPassed()) {
        return precheckResult
    }
    return uploadStarter()
}

private fun RemoteApkInstallTaskResult.isUploadPrecheckPassed(): Boolean {
    // Only a Pending result can pass. Success and Failed results from the precheck are returned to
    // the caller unchanged.
    val pending = this as? RemoteApkInstallTaskResult.Pending ?: return false
    return pending.reply?.status == "pending_upload" &&
        pending.reply?.failureCode.isNullOrBlank()
}

private fun parseRemoteApkInstallReply(replyData: String?): RemoteApkInstallReply? {
    // Null or blank data returns null without calling the JSON parser.
    if (replyData.isNullOrBlank()) {
        return null
    }
    return runCatching {
        // A parsing exception or a failed cast is caught here and logged, and the function returns
        // null instead of throwing.
        JsonUtils.jsonToBean(replyData, RemoteApkInstallReply::class.java) as RemoteApkInstallReply
    }.onFailure {
        Logger.warn("parse remote apk install reply failed:" + it.message)
    }.getOrNull()
}
