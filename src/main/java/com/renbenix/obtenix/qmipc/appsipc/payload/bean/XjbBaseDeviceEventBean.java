/*
 * Carries one event as an eventType string and a bodyMsg string, plus the state from
 * BaseTimeStampBean; the setters accept any string, not only the EVENT_TYPE_ constants.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean;

public class XjbBaseDeviceEventBean extends BaseTimeStampBean {
    /**
     * Each constant's value is its name without the EVENT_TYPE_ prefix, so
     * EVENT_TYPE_BUTTON_PRESS_UP holds BUTTON_PRESS_UP.
     */
    public final static String EVENT_TYPE_WIRELESS_433M = "WIRELESS_433M";
    public static final String EVENT_TYPE_THIRD_PARTY_RETURN_HOME_RECYCLE_PENDING = "THIRD_PARTY_RETURN_HOME_RECYCLE_PENDING";
    public static final String EVENT_TYPE_BUTTON_PRESSED_SHORT = "BUTTON_PRESSED_SHORT";
    public static final String EVENT_TYPE_BUTTON_PRESSED_LONG = "BUTTON_PRESSED_LONG";
    public static final String EVENT_TYPE_SN_REPLY_BOARD_TYPE_CHANGED = "SN_REPLY_BOARD_TYPE_CHANGED";
    public static final String EVENT_TYPE_BUTTON_PRESS_DOWN = "BUTTON_PRESS_DOWN";
    public static final String EVENT_TYPE_BUTTON_PRESS_UP = "BUTTON_PRESS_UP";
    String eventType;
    String bodyMsg;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getBodyMsg() {
        return bodyMsg;
    }

    public void setBodyMsg(String bodyMsg) {
        this.bodyMsg = bodyMsg;
    }
}
