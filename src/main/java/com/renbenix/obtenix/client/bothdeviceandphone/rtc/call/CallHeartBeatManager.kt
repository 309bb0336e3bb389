/*
 * Sends a periodic heartbeat notification to each tracked call peer and hangs up on peers whose
 * counter gets too high. heart_num_map holds one counter per peer. resetPeerHeartBeatCount sets a
 * counter to 0 and starts tracking that peer, each timer tick adds one, and removal or a
 * successful hang-up stops tracking. initTimerHeartBeat and clearTimerHeartBeat both empty the
 * map, so peers must be registered after the timer starts. Every access to the map locks
 * heartMapLockObj, because the timer task runs on a pool thread.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.qmsdk.rtc.call.heartbeat.ICallHeartBeatManager
import com.obtenix.qmsdk.common.CallHeartNotification
import okhttp3.internal.toImmutableMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * 针对通话中的每个用户，管理其心跳
 */
object CallHeartBeatManager : ICallHeartBeatManager{

    //PeerId,心跳次数
    //心跳定时器每次发送心跳时计数加一，收到Peer的心跳时重置为0
    internal val heart_num_map: MutableMap<Long, Int> = mutableMapOf()
    /**
     * Handle of the running timer, or null when none is scheduled.
     */
    private var scheduledFuture: ScheduledFuture<*>? = null

    /**
     * Read only when initTimerHeartBeat schedules the timer, so a new value applies from its next
     * call.
     */
    var HEART_BEAT_SEND_INTERVAL = 5000L   //心跳定时器执行间隔

    val heartMapLockObj = Any()

    /**
     * Read on every tick, so a change applies from the next tick. A peer at or above this count
     * gets the hang-up call instead of a heartbeat.
     */
    var callHeartBeatCountThresh: Int = 12; //默认 多少次心跳的值


    /**
     * init timer for all connected peers
     */
    override fun initTimerHeartBeat() {
        // Cancels any earlier timer so only one task runs, and drops peers registered before this
        // call.
        clearTimerHeartBeat()
        scheduledFuture = ScheduleExecutorManager.getInstance().defaultExecutorService
            .scheduleAtFixedRate({
                Logger.info("c-hb")
                // While the call is not connected, a tick does nothing, so counters neither grow
                // nor trigger hang-ups.
                if(!CallSessionManager.isCallConnected){
                    Logger.info("call not connected")
                    return@scheduleAtFixedRate
                }
                // The loop works on this copy without holding the lock, so peers added during a
                // tick are first seen on the next one.
                val heartNumMap = synchronized(heartMapLockObj){
                    heart_num_map.toImmutableMap()
                }
                if(heartNumMap.isEmpty()){
                    Logger.info("heartNumMap empty")
                    return@scheduleAtFixedRate
                }
                val removePeerList : MutableList<Long> = mutableListOf() ;
                // Catching here keeps the timer alive, since a fixed-rate task that throws is not
                // run again.
                try {
                    // With the defaults, a reset peer reaches 12 on the twelfth tick, and the
                    // thirteenth tick, about 60 s after the first, hits the threshold.
                    heartNumMap.forEach { (peerId, hasReceEgl) ->
                        if (hasReceEgl >= callHeartBeatCountThresh) {
                            // Only a true result removes the peer. Otherwise its count stays at or
                            // above the threshold, and the call is repeated on every tick.
                            if(XjbCallManager.triggerHeartBeatHangUpEvent(peerId, 2)){
                                removePeerList.add(peerId)
                            }
                        } else {
                            try {
                                var s = CallHeartNotification()
                                s.notify_type = 1015
                                s.setGroupId(CallSessionManager.groupId)

                                var info = CallSessionManager.getPeerInfoById(peerId)

                                var thisNode : INotificationPeerInfo? = null
                                // A target is built only when the stored info's friend_id equals
                                // the id; otherwise nothing is sent to this peer.
                                if (info != null && peerId == info.friend_id) {
                                    thisNode = MqttPeerInfo.from(info as IPeerInfo) as INotificationPeerInfo
                                }

                                // When the global map value reads "1", status and rotation are
                                // added. A stored TurnScreen of "0" (also the default) gives
                                // "positive", and any other value gives "reverse".
                                var cost = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("BLE_CONNECTED");
                                if (cost != null) {
                                    var con1= cost.toString();
                                    if(con1 == "1"){
                                        s.setDev_status("xjb");
                                        var scale = PreferenceUtil.getInstance().getString(
                                            "TurnScreen",
                                            "0",
                                        )
                                        if(scale=="0"){
                                            s.setDev_rotation("positive");
                                        }else{
                                            s.setDev_rotation("reverse");
                                        }
                                    }
                                }

                                thisNode?.let {
                                    RtcNotificationManager.sendNotification(it, s)
                                }
                                // The current count of a still-tracked peer goes up by one, whether
                                // or not a notification was sent.
                                synchronized(heartMapLockObj) {
                                    heart_num_map[peerId]?.let {
                                        Logger.info("setPeerHeartBeatCount:" + peerId + ", count:" + (it + 1))
                                        heart_num_map[peerId] = it + 1
                                    }
                                }
                            } catch (e: Exception) {
                                Logger.error("callheart ex:" + e.message)

                                // A failure while building, sending or counting for one peer leads
                                // to the hang-up call with 1 instead of 2, and the other peers are
                                // still processed.
                                if(XjbCallManager.triggerHeartBeatHangUpEvent(peerId, 1)){
                                    removePeerList.add(peerId)
                                }

                            }
                        }
                    }
                }catch(ex:Exception){
                    Logger.error("ex:"+ex.stackTraceToString())
                    ex.printStackTrace()
                }

                removePeerList.forEach {
                    removePeerFromHeartBeat(it)
                }


            }, 0, HEART_BEAT_SEND_INTERVAL, TimeUnit.MILLISECONDS)
    }

    /**
     * cancel(false) lets a tick already in progress finish.
     */
    override fun clearTimerHeartBeat() {
        Logger.info("clearTimerHeartBeat")
        scheduledFuture?.cancel(false)
        scheduledFuture = null
        synchronized(heartMapLockObj){
            heart_num_map.clear()
        }
    }

    override fun resetPeerHeartBeatCount(peerId: Long) {
        Logger.info("resetPeerHeartBeatCount:" + peerId)
        synchronized(heartMapLockObj) {
            // put both starts tracking a new peer and restarts a tracked one at 0. No other method
            // here adds peers.
            heart_num_map.put(peerId, 0)
        }

        XjbCallManager.onPeerHeartBeatRecovered(peerId)

    }

    override fun removePeerFromHeartBeat(peerId: Long) {
        Logger.info("removePeerFromHeartBeat:"+peerId+",${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        synchronized(heartMapLockObj) {
            heart_num_map.remove(peerId)
        }
    }

}
