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

class RemoteApkInstallRemoteTask(
    private val callbackOwner: Class<*>,
) {

    companion object {
        private const val TIMEOUT_MS = 30_000L
    }

    suspend fun start(
        friendInfo: FriendInfo,
        request: StatefulRequestRemoteApkInstall,
    ): RemoteApkInstallTaskResult {
        val onlineStatusManager = OnlineStatusManager.getInstance()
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

        // Key that pairs the reply with this call. When taskId is null the current time in
        // milliseconds is used instead.
        val state = "remoteapkinstall:${request.taskId ?: System.currentTimeMillis()}"
        // Registered before sending so that a fast reply has a callback waiting for it.
        val callbackWrapper = StatefulReplyCallbackRegistrar.addStateCallbackAsDeferred(state, callbackOwner)

        try {
            val isSent = sendInstallRequest(friendInfo, state, request)
            if (!isSent) {
                return RemoteApkInstallTaskResult.Failed("send_failed")
            }

            // Waits at most 30 s (TIMEOUT_MS). A null result means no reply arrived in that time.
            val reply = withTimeoutOrNull(TIMEOUT_MS) {
                callbackWrapper.deferred.await()
            }

            if (reply == null) {
                // Checks the phone's own connection again, so a timeout caused by the phone going
                // offline is reported separately.
                return resolveRemoteApkInstallTimeoutResult(
                    onlineStatusManager.isMyselfOnline
                )
            }
            return mapRemoteApkInstallReply(reply.notification)
        } finally {
            // Runs on every exit, including a send failure, a timeout or cancellation, so the
            // callback for this state never stays registered.
            StatefulReplyCallbackRegistrar.removeCallback(state, callbackOwner)
        }
    }

    suspend fun precheckBeforeUpload(
        friendInfo: FriendInfo,
        request: StatefulRequestRemoteApkInstall,
        uploadStarter: suspend () -> RemoteApkInstallTaskResult,
    ): RemoteApkInstallTaskResult {
        // Changes the caller's request object; start then sends it with this operation.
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
        // replyTopic is null when there is no current user.
        request.replyTopic = meInfo?.topic_tome
        request.state = state
        return RtcNotificationManager.sendNotification(
            MqttPeerInfo.from(friendInfo),
            request,
        )
    }
}
