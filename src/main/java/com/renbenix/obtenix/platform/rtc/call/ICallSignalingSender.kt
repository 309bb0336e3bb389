package com.renbenix.obtenix.platform.rtc.call

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo

/**
 * 发送呼叫信令的接口，与[ICallSignalingListener]相对：监听收到的信令，这里发出信令。
 * extraData 由实现按信令解释（如 offer/answer 的 SessionDescription、IceCandidate）。
 */
interface ICallSignalingSender {

    // 发起呼叫（offer）
    fun sendCallOut(peerInfo: IPeerInfo, extraData: Any?)

    // 接听（answer）
    fun sendAccepted(peerInfo: IPeerInfo, extraData: Any?)

    // 拒绝
    fun sendRefused(peerInfo: IPeerInfo, extraData: Any?)

    // 连接信息（candidate）
    fun sendConnectionInfo(peerInfo: IPeerInfo, extraData: Any?)

    // 挂断
    fun sendHangup(peerInfo: IPeerInfo, extraData: Any?)

    // 取消呼叫
    fun sendCanceled(peerInfo: IPeerInfo, extraData: Any?)

    // 忙线
    fun onBusy(peerInfo: IPeerInfo, extraData: Any?)
}
