/*
 * Asks a remote device which video resolution it will accept before a call, and turns the outcome
 * into a Success, Fallback or Skipped result. queryForCurrentCall first resolves a target, then
 * query registers a deferred reply callback keyed by a unique state string, sends the request,
 * waits up to TIMEOUT_MS, maps the reply, updates turn-probe support and caches a confirmed
 * resolution. The state key and callback are kept in fields so clear() can unregister an in-flight
 * query from outside. The finally block in query always unregisters its own key, but resets the
 * fields only if no newer query has replaced them.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestSettingControl
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.rtc.notification.StatefulReplyCallbackRegistrar
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import kotlinx.coroutines.withTimeoutOrNull

class RemoteDeviceVideoResolutionPreflightQuery(
    private val callbackOwner: Class<*>,
) {

    /**
     * Set only while a query is in flight and never read here; the finally block in query and
     * clear() both reset it to null.
     */
    private var replyStateCallback: AbstractEventCallback? = null
    /**
     * State key of the in-flight query, which clear() uses to unregister its callback; null when
     * idle.
     */
    private var currentState: String? = null

    /**
     * The resolver may decline a target, in which case nothing is sent and its reason is passed
     * through unchanged as Skipped.
     */
    suspend fun queryForCurrentCall(isMonitorCall: Boolean): RemoteDeviceVideoResolutionPreflightResult {
        return when (val targetResult = RemoteDeviceVideoResolutionPreflightTargetResolver.resolveCurrentTarget(isMonitorCall)) {
            is RemoteDeviceVideoResolutionPreflightTargetResult.Target -> query(targetResult.target)
            is RemoteDeviceVideoResolutionPreflightTargetResult.Skipped -> {
                Logger.info("phone-to-device video resolution preflight skipped, reason:${targetResult.reason}")
                RemoteDeviceVideoResolutionPreflightResult.Skipped(targetResult.reason)
            }
        }
    }

    suspend fun query(
        target: RemoteDeviceVideoResolutionPreflightTarget,
    ): RemoteDeviceVideoResolutionPreflightResult {
        // Device id plus current millis keeps keys apart across queries, e.g. device 42 gives
        // "videoresolution:42:<millis>"; two queries for one device in the same millisecond would
        // share a key.
        val state = "videoresolution:${target.deviceUserId}:${System.currentTimeMillis()}"
        currentState = state
        // The callback is registered before sendQuery so that a reply arriving right after sending
        // already has a receiver.
        val registration = StatefulReplyCallbackRegistrar.addStateCallbackAsDeferred(state, callbackOwner)
        replyStateCallback = registration.callback
        try {
            Logger.info("phone-to-device video resolution preflight start, deviceUserId:${target.deviceUserId}")
            // On send failure, turn-probe availability for the device is cleared and Fallback
            // returns at once, without waiting.
            if (!sendQuery(target.peerInfo, state)) {
                RemoteDeviceVideoResolutionTurnProbeSupport.clearUnavailable(
                    deviceUserId = target.deviceUserId,
                    reason = "send_failed",
                )
                logFallback(target.deviceUserId, "send_failed")
                return RemoteDeviceVideoResolutionPreflightResult.Fallback(
                    deviceUserId = target.deviceUserId,
                    reason = "send_failed",
                )
            }

            // After TIMEOUT_MS the await is cancelled and reply is null, which is handled below as
            // a "timeout" fallback.
            val reply = withTimeoutOrNull(TIMEOUT_MS) { registration.deferred.await() }
            if (reply == null) {
                RemoteDeviceVideoResolutionTurnProbeSupport.clearUnavailable(
                    deviceUserId = target.deviceUserId,
                    reason = "timeout",
                )
                logFallback(target.deviceUserId, "timeout")
                return RemoteDeviceVideoResolutionPreflightResult.Fallback(
                    deviceUserId = target.deviceUserId,
                    reason = "timeout",
                )
            }

            // Both mapped outcomes update the turn-probe support for the device first; only
            // Success also writes the resolution cache.
            return when (val result = RemoteDeviceVideoResolutionPreflightReplyMapper.map(reply.notification)) {
                is RemoteDeviceVideoResolutionPreflightReplyResult.Success -> {
                    RemoteDeviceVideoResolutionTurnProbeSupport.applyFromReplyResult(
                        deviceUserId = target.deviceUserId,
                        replyResult = result,
                    )
                    val saved = RemoteDeviceVideoResolutionCache.saveConfirmedVideoResolution(
                        deviceUserId = target.deviceUserId,
                        videoResolution = result.videoResolution,
                        source = "preflight_query",
                    )
                    // A valid reply whose cache write fails is still reported as Fallback, so
                    // callers see Success only when the resolution was stored.
                    if (!saved) {
                        logFallback(target.deviceUserId, "cache_save_failed")
                        RemoteDeviceVideoResolutionPreflightResult.Fallback(
                            deviceUserId = target.deviceUserId,
                            reason = "cache_save_failed",
                        )
                    } else {
                        Logger.info(
                            "phone-to-device video resolution preflight success, " +
                                "deviceUserId:${target.deviceUserId}, videoResolution:${result.videoResolution}, " +
                                "source:preflight_query",
                        )
                        RemoteDeviceVideoResolutionPreflightResult.Success(
                            deviceUserId = target.deviceUserId,
                            videoResolution = result.videoResolution,
                        )
                    }
                }

                is RemoteDeviceVideoResolutionPreflightReplyResult.Fallback -> {
                    RemoteDeviceVideoResolutionTurnProbeSupport.applyFromReplyResult(
                        deviceUserId = target.deviceUserId,
                        replyResult = result,
                    )
                    logFallback(target.deviceUserId, result.reason)
                    RemoteDeviceVideoResolutionPreflightResult.Fallback(
                        deviceUserId = target.deviceUserId,
                        reason = result.reason,
                    )
                }
            }
        } finally {
            // Runs on every return and also on exception or coroutine cancellation, so the
            // registrar never keeps this query's key.
            StatefulReplyCallbackRegistrar.removeCallback(state, callbackOwner)
            // A later query on the same instance may have overwritten the fields; resetting them
            // then would hide that query's key from clear().
            if (currentState == state) {
                currentState = null
                replyStateCallback = null
            }
        }
    }

    /**
     * May be called while query is suspended; that query's finally block then removes the same key
     * again and skips the field reset, because currentState no longer matches.
     */
    fun clear() {
        currentState?.let {
            StatefulReplyCallbackRegistrar.removeCallback(it, callbackOwner)
        }
        currentState = null
        replyStateCallback = null
    }

    /**
     * replyTopic is the logged-in user's topic, or null when getUserMe() returns null; the result
     * of sendNotification is returned unchanged as the success flag.
     */
    private fun sendQuery(friendInfo: FriendInfo, state: String): Boolean {
        val command = StatefulRequestSettingControl().apply {
            this.replyTopic = AppUserContext.getUserMe()?.topic_tome
            this.state = state
            this.requestType = "settingcontrol"
            this.action = "query"
            this.settingType = "videoresolution"
        }
        return RtcNotificationManager.sendNotification(
            MqttPeerInfo.from(friendInfo),
            command,
        )
    }

    private fun logFallback(deviceUserId: Long, reason: String) {
        Logger.info(
            "phone-to-device video resolution preflight fallback, " +
                "deviceUserId:$deviceUserId, reason:$reason",
        )
    }

    companion object {
        /**
         * Milliseconds to wait for the device's reply before falling back with reason "timeout".
         */
        private const val TIMEOUT_MS = 800L
    }
}
