/*
 * Declares how call heartbeats are started and stopped on a timer, and how per-peer counters are
 * reset or removed by peer id.
 */
package com.renbenix.obtenix.qmsdk.rtc.call.heartbeat

interface ICallHeartBeatManager {
    fun clearTimerHeartBeat()

    fun initTimerHeartBeat()

    fun resetPeerHeartBeatCount(peerId: Long)

    fun removePeerFromHeartBeat(peerId: Long)
}
