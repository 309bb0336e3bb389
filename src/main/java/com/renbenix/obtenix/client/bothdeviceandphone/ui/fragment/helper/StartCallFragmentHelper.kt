/*
 * Gates and starts an outgoing call. startCallOutFragmentCommonProcedure logs a precheck trace
 * event and drops any attempt made within 2000 ms of the last accepted one. It then requires the
 * local user to be online and runs an optional caller-supplied veto before handing off to
 * commonCreateAndStartProcedurePart2. That second step runs the startup recovery preflight,
 * records the selected friend with the host application and builds the fragment through the
 * supplied factory. Only on a non-null result does it register the peer, start the call-out
 * session and switch fragments. lastcalltime is the only state kept here, shared by every caller
 * of the singleton.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.helper

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.RtcCallStartupRecoveryGuard
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.CallFragmentManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.tip.MqttOrNetworkDisconnectTip
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager

object StartCallFragmentHelper {
    /**
     * Time in ms of the last attempt that passed the duplicate-click check. It starts at 0, so the
     * first attempt is never blocked.
     */
    private var lastcalltime:Long = 0
    /**
     * Locks on the object, so the read-compare-write of lastcalltime cannot interleave between
     * threads and two near-simultaneous taps cannot both pass.
     */
    @Synchronized
    fun<T :Any> startCallOutFragmentCommonProcedure(friendInfo: FriendInfo, isPreCallCheckIntercepted: (() -> Boolean)? = null,tClass :Class<T>,createCallFragment:()->T):Boolean{
        try{
            Logger.info(
                CallTraceLogHelper.buildEvent(
                    event = "callout_precheck_start",
                    groupId = CallSessionManager.groupId,
                    peerId = friendInfo.friend_id,
                    extraFields = mapOf("fragmentId" to "start_call_fragment_helper"),
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo()
                )
            )
            // Example: with the last accepted attempt at 10000, a tap at 11500 gives 1500 < 2000
            // and is blocked, while a tap at 12000 gives 2000 and passes.
            val curTime = System.currentTimeMillis()
            // ignore repeated clicks within 2 seconds
            if(curTime - lastcalltime < 2000){
                Logger.info(
                    CallTraceLogHelper.buildEvent(
                        event = "callout_precheck_end",
                        groupId = CallSessionManager.groupId,
                        peerId = friendInfo.friend_id,
                        extraFields = mapOf("fragmentId" to "start_call_fragment_helper"),
                        mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                        result = "blocked",
                        reason = "duplicate_click"
                    )
                )
                return false;
            }
            // Set before the online and veto checks, so an attempt later blocked as offline or
            // intercepted still starts a new 2 s window.
            lastcalltime = curTime
            if(OnlineStatusManager.isMyselfOnline()) {
                // A null hook skips the check. A hook returning true stops the call before any
                // session state is touched.
                if (isPreCallCheckIntercepted != null) {
                    if (isPreCallCheckIntercepted()) {
                        Logger.info("start call pre check intercepteed")
                        Logger.info(
                            CallTraceLogHelper.buildEvent(
                                event = "callout_precheck_end",
                                groupId = CallSessionManager.groupId,
                                peerId = friendInfo.friend_id,
                                extraFields = mapOf("fragmentId" to "start_call_fragment_helper"),
                                mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                                result = "blocked",
                                reason = "precheck_intercepted"
                            )
                        )
                        return false;
                    }
                }
                return commonCreateAndStartProcedurePart2(friendInfo,createCallFragment = createCallFragment)
            }else{
                // After the tip and trace event, control falls through to the final return false.
                MqttOrNetworkDisconnectTip.showDisconnectTip()
                Logger.info(
                    CallTraceLogHelper.buildEvent(
                        event = "callout_precheck_end",
                        groupId = CallSessionManager.groupId,
                        peerId = friendInfo.friend_id,
                        extraFields = mapOf("fragmentId" to "start_call_fragment_helper"),
                        mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                        result = "blocked",
                        reason = "myself_offline"
                    )
                )
            }
        }catch (ex:Exception){
            // Exceptions from logging, the checks or part 2 are logged and turned into a false
            // result instead of propagating. lastcalltime keeps any value already written.
            Logger.error("ex:"+ex.stackTraceToString())
        }
        return false
    }

    /**
     * Does no duplicate-click or online check of its own. It returns false only when the factory
     * yields null, and true otherwise.
     */
    fun<T :Any> commonCreateAndStartProcedurePart2(friendInfo: FriendInfo,createCallFragment:()->T):Boolean{
        // Runs before the selected friend is stored or any fragment is created, so it precedes
        // every state change made below.
        RtcCallStartupRecoveryGuard.preflightBeforeStartup("start_call_fragment_helper", CallSessionManager.callOutWay,friendInfo.friend_id)
        SdkInterfaceManager.getHostApplicationItf().set_selFriend(friendInfo)
        val createRes:T? = createCallFragment.invoke()
        // A null from the factory counts as a failed start and takes the abort path below.
        if(createRes != null){
            // Adds the friend only when absent, so calling the same friend again does not add a
            // second entry.
            if(CallPeerListManager.getPeerInfoById(friendInfo.friend_id) == null){
                CallPeerListManager.addPeerInfo(friendInfo)
            }
            // These run only after a successful create: hang-up state is reset, the session is
            // started with the call_out tag, then isCallOut is set and the call-out fragment is
            // shown.
            CallSessionManager.resetHangUpStatus()
            CallSessionManager.ensureSessionStarted("call_out")
            CallSessionManager.isCallOut = true
            CallFragmentManager.chgCallOutFragment()
            Logger.info(
                CallTraceLogHelper.buildEvent(
                    event = "callout_fragment_create_result",
                    groupId = CallSessionManager.groupId,
                    peerId = friendInfo.friend_id,
                    extraFields = mapOf("fragmentId" to "start_call_fragment_helper"),
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    result = "started"
                )
            )
        }else{
            Logger.error("createInstance return null!!")
            Logger.info(
                CallTraceLogHelper.buildEvent(
                    event = "callout_fragment_create_result",
                    groupId = CallSessionManager.groupId,
                    peerId = friendInfo.friend_id,
                    extraFields = mapOf("fragmentId" to "start_call_fragment_helper"),
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    result = "failed",
                    reason = "create_fragment_null"
                )
            )
            // Reports the failed startup to the recovery guard that ran the preflight at the top
            // of this method, tagged create_fragment_null.
            RtcCallStartupRecoveryGuard.abortStartupSession("create_fragment_null","start_call_fragment_helper",null,null,friendInfo.friend_id,false)
            return false
        }

        return true
    }
}
