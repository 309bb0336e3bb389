/*
 * Callback contract for call signaling. The Notification methods take a message bean and a
 * notification object and return a Boolean, while the Logical methods and the busy, timeout,
 * cancel and connected callbacks receive an IPeerInfo plus an extra object. The companion holds
 * the integer event codes.
 */
package com.renbenix.obtenix.platform.rtc.call

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo

/**
 * 定义了处理通知消息的回调接口
 */
interface ICallSignalingListener {

    /**
     * Codes run from 1 to 5, and CALL_EVENT_ON_INVITE reuses 1, so a when over these codes cannot
     * tell invite from call-in.
     */
    companion object {
        const val CALL_EVENT_CALL_IN = 1
        const val CALL_EVENT_ON_ACCEPT = 2
        const val CALL_EVENT_ON_BYE = 3
        const val CALL_EVENT_ON_BUSY = 4
        const val CALL_EVENT_ON_CONNECTED = 5

        /**
         * 与[CALL_EVENT_CALL_IN]取值相同
         */
        const val CALL_EVENT_ON_INVITE = 1
    }

    fun onByeNotification(msgBean: Any, notificationObj: Any?): Boolean

    // 对端拒绝时
    fun onRefusedLogical(peerInfo: IPeerInfo, extraData: Any?)

    fun onConnectionInfoNotification(msgBean: Any, notificationObj: Any?): Boolean

    fun onHangupAllNotification(msgBean: Any, notificationObj: Any?): Boolean

    fun onConnectionInfoLogical(peerInfo: IPeerInfo, extraData: Any?)

    // 对端接听时
    fun onAcceptedLogical(peerInfo: IPeerInfo, extraData: Any?)

    fun onAcceptedNotification(msgBean: Any, notificationObj: Any?): Boolean

    // 对端忙线时
    fun onBusy(peerInfo: IPeerInfo, notificationObj: Any?)

    fun onCallInNotification(msgBean: Any, notificationObj: Any?): Boolean

    fun onCallInLogical(peerInfo: IPeerInfo, extraData: Any?)

    fun onHangupLogical(peerInfo: IPeerInfo, extraData: Any?)

    /**
     * Both return true by default, so implementers need not override them.
     */
    fun onAlertNotification(msgBean: Any, notificationObj: Any): Boolean = true
    fun onVideoResolutionUpdateNotification(msgBean: Any, notificationObj: Any): Boolean = true

    fun onWaitTimeout(peerInfo: IPeerInfo, extraData: Any?)

    fun onCanceled(peerInfo: IPeerInfo, extraData: Any?)

    fun onConnected(peerInfo: IPeerInfo, extraData: Any?)

}
