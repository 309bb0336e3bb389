/*
 * Names the stages of an underlying call that are signalled: connected after the offer arrives,
 * and before and after call-end cleanup when a bye arrives.
 */
package com.renbenix.obtenix.qmsdk.rtc.call.underlying;

public enum UnderlyingCallEventType {
    /**
     * 已经收到服务器的offer信令，准备好安全的ice，准备好session，但还没发送sdp answer信令时发出
     */
    TRIGGER_CALL_CONNECTED,

    /**
     * 拨号收到服务器的bye信令，还没清理通话资源前发出
     */
    TRIGGER_END_CALL_BEFORE,

    TRIGGER_CALL_ENNED,

    /**
     * 通话收到服务器的bye信令，已经开始清理通话资源后发出
     */
    TRIGGER_END_CALL_AFTER
}
