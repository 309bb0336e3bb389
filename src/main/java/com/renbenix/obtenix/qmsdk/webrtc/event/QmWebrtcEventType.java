/*
 * Enumerates the event kinds that QmWebrtcEventObserver is typed over.
 */
package com.renbenix.obtenix.qmsdk.webrtc.event;

/**
 * QmWebrtcEventType
 * 统一对内描述webrtc相关事件
 * @see QmWebrtcEventObserver
 *
 */
public enum QmWebrtcEventType {
    DATA_CHANNEL_RECEIVED_MSG,
    DATA_CHANNEL_STATE_CHANGE,
    ICE_CONNECTION_CHANGE,


}
