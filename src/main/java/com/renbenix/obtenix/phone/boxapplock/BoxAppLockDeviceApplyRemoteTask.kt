/*
 * Sends a box app lock apply request to a friend's device as an RTC notification and suspends
 * until the device's matching stateful reply arrives or ten seconds pass. apply first checks the
 * online states of the phone and the device, then builds a unique state string and reserves a
 * deferred callback for it. It then sends the request, awaits the deferred under a timeout and
 * maps the reply to a result. currentState and replyStateCallback track the request in flight so
 * clear() can drop its registration from outside.
 */
package com.renbenix.obtenix.phone.boxapplock

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestBoxAppLockApply
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.rtc.notification.StatefulReplyCallbackRegistrar
import com.renbenix.obtenix.platform.event.AbstractEventCallback

import kotlinx.coroutines.withTimeoutOrNull

class BoxAppLockDeviceApplyRemoteTask(
    private val callbackOwner: Class<*>,
) : BoxAppLockDeviceApplyRemoteDataSource {

    /**
     * Set by each apply call, so when calls overlap only the latest request is tracked here.
     */
    private var currentState: String? = null
    /**
     * Set and reset together with currentState.
     */
    private var replyStateCallback: AbstractEventCallback? = null

    override suspend fun apply(
        friendInfo: FriendInfo,
        target: BoxAppLockApplyTarget,
        shouldLock: Boolean,
        expectedBoxAppLock: Int,
    ): BoxAppLockDeviceApplyResult {
        val manager = OnlineStatusManager.getInstance()
        val preflightResult = resolveBoxAppLockApplyPreflightResult(
            isPhoneOnline = manager.isMyselfOnline(),
            isDeviceOffline = manager.isEntityOffline(friendInfo),
            isDeviceOnline = manager.isEntityOnline(friendInfo),
            isDeviceOnlineStateUndefined = manager.isEntityOnlineStateUndefined(friendInfo),
        )
        // A non-null result (phone offline, device offline or status unknown) returns before any
        // callback is registered or anything is sent.
        if (preflightResult != null) return preflightResult

        // Unique state key used to match the device's reply to this request
        val state = "boxapplock:${friendInfo.friend_id}:${target.protocolTarget}:${System.currentTimeMillis()}"
        currentState = state
        // The callback is registered before the request goes out, so a reply that arrives right
        // after the send already has a callback waiting for it.
        val callbackReservation = StatefulReplyCallbackRegistrar.addStateCallbackAsDeferred(state, callbackOwner)
        replyStateCallback = callbackReservation.callback
        try {
            val sent = sendApply(
                friendInfo = friendInfo,
                state = state,
                target = target,
                shouldLock = shouldLock,
                expectedBoxAppLock = expectedBoxAppLock,
            )
            // sendApply returns false when there is no reply topic or the send fails; no wait
            // happens, and the finally block still unregisters.
            if (!sent) {
                return BoxAppLockDeviceApplyResult.SendFailed
            }

            // After 10_000 ms withTimeoutOrNull cancels the await and yields null.
            val reply = withTimeoutOrNull(TIMEOUT_MS) {
                callbackReservation.deferred.await()
            }
            if (reply == null) {
                // The phone's state is checked again, so a phone that went offline during the wait
                // yields PhoneOffline rather than Timeout.
                return resolveBoxAppLockApplyTimeoutResult(
                    isPhoneOnline = manager.isMyselfOnline(),
                )
            }
            return mapBoxAppLockApplyReply(
                notification = reply.notification,
                target = target,
                shouldLock = shouldLock,
                expectedBoxAppLock = expectedBoxAppLock,
            )
        } finally {
            // Runs on every exit after registration, including early returns, exceptions and
            // coroutine cancellation.
            StatefulReplyCallbackRegistrar.removeCallback(state, callbackOwner)
            // Resets the shared fields only while they still belong to this request, so a newer
            // apply call keeps its tracking.
            if (currentState == state) {
                currentState = null
                replyStateCallback = null
            }
        }
    }

    fun clear() {
        // Unregisters whichever request is tracked right now, without waiting for its apply call
        // to return.
        currentState?.let { StatefulReplyCallbackRegistrar.removeCallback(it, callbackOwner) }
        currentState = null
        replyStateCallback = null
    }

    private fun sendApply(
        friendInfo: FriendInfo,
        state: String,
        target: BoxAppLockApplyTarget,
        shouldLock: Boolean,
        expectedBoxAppLock: Int,
    ): Boolean {
        // The device sends its reply to the signed-in user's own topic; a missing user or a blank
        // topic stops the send.
        val replyTopic = AppUserContext.getUserMe()?.topic_tome
        if (replyTopic.isNullOrBlank()) {
            Logger.warn("boxAppLock apply send skipped empty replyTopic target=$target")
            return false
        }
        val notification = StatefulRequestBoxAppLockApply().apply {
            this.replyTopic = replyTopic
            this.state = state
            this.target = target.protocolTarget
            this.shouldLock = shouldLock
            this.expectedBoxAppLock = expectedBoxAppLock
        }
        // The boolean from sendNotification becomes the return value of sendApply.
        return RtcNotificationManager.sendNotification(MqttPeerInfo.from(friendInfo), notification)
    }

    companion object {
        private const val TIMEOUT_MS = 10_000L
    }
}
