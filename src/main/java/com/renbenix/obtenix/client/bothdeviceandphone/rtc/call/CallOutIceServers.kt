/*
 * Starts an outgoing call to one friend by fetching ICE servers and then continuing the call out
 * on XjbCallManager's task flow. The caller's startup generation, group id and the friend's id
 * travel with the request. Every exit path gives them to RtcCallStartupRecoveryGuard, so an abort
 * or an ignored callback applies only to that same startup session. Steps run in a fixed order: a
 * suspending fetch, a null check, then a queued task. Inside the task, a staleness check and a
 * hang-up check come before continueCallOutAfterPingServers.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.webrtc.iceserver.IceServerRetriever
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger

import kotlinx.coroutines.CoroutineScope

import org.webrtc.VideoSink

internal suspend fun CoroutineScope.callOutIceServers(
    friend: FriendInfo,
    startupGeneration: Long,
    groupIdThisPing: String,
    renderToUse: VideoSink
) {
    // The request depends on the target friend, the current user and the current call way, so it
    // is built fresh for each call.
    val param = IceServerRetriever.buildAppIceServerGetParam(
        targetFriendInfo = friend,
        userMe = AppUserContext.getUserMe(),
        callWayIn = CallSessionManager.getCurrentCallWay()
    )
    // This suspends, so the session may have changed or been hung up by the time it returns.
    val iceServers = IceServerRetriever.retrieveIceServer(param)
    if (iceServers == null) {
        Logger.error("ice servers null")
        // With no servers, the session matching the captured generation, group and peer is aborted
        // and the call out stops here.
        RtcCallStartupRecoveryGuard.abortStartupSession(
            reason = "ice_server_null",
            source = "xjb_call_manager_callpeer",
            expectedGeneration = startupGeneration,
            expectedGroupId = groupIdThisPing,
            expectedPeerId = friend.friend_id,
            false
        )
        return
    }
    // The block runs later, in the "iceHandler" task flow rather than inline, so both checks below
    // are made against state as it is when the task actually runs.
    XjbCallManager.executeCallTaskInFlow("iceHandler") {
        // Drop the callback if the startup session has changed in the meantime
        if (RtcCallStartupRecoveryGuard.ignoreLateCallbackIfMismatch(
                reason = "callout_ice_callback",
                source = "xjb_call_manager_callpeer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupIdThisPing,
                expectedPeerId = friend.friend_id
            )
        ) {
            return@executeCallTaskInFlow
        }
        // This check comes after the staleness check, so only a hang-up of this same session
        // aborts it.
        if (CallSessionManager.isHungUp) {
            Logger.info("iceHandler: isHungUp, abort")
            RtcCallStartupRecoveryGuard.abortStartupSession(
                reason = "call_hung_up",
                source = "xjb_call_manager_callpeer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupIdThisPing,
                expectedPeerId = friend.friend_id,
                false
            )
            return@executeCallTaskInFlow
        }

        // The servers fetched earlier and the captured group id and generation go on, so later
        // steps can run the same session checks.
        XjbCallManager.continueCallOutAfterPingServers(iceServers, renderToUse, friend, groupIdThisPing, startupGeneration)
    }
}
