/*
 * Enum with a single event constant, RUN_TIME_SEND.
 */
package com.renbenix.obtenix.robotdevice.communication;

public enum  CommunicateControlEventType {
    RUN_TIME_SEND
}
