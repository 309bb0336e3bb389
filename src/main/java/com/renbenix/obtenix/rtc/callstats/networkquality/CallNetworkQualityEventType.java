/*
 * Lists the event types for call network quality; it has one value.
 */
package com.renbenix.obtenix.rtc.callstats.networkquality;

/**
 * 封装呼叫网络质量事件类型
 *
 */
public enum CallNetworkQualityEventType {
    CALL_NETWORK_QUALITY,
}
