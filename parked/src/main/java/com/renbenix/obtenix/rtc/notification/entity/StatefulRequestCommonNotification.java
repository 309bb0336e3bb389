/*
 * Stateful request notification of type 1039 that tags its purpose with a requestType string, with
 * four request type constants defined here; StatefulReplyCommonNotification carries type 1040 for
 * the reply side.
 */
package com.renbenix.obtenix.rtc.notification.entity;

import com.renbenix.common.notification.StatefulNotification;

/**
 * 名称: StatefulRequestCommonNotification.java
 * 描述: TYPE 1039 有状态的REQUEST
 **/
public class StatefulRequestCommonNotification extends StatefulNotification {
    private static final int C2C_NOTIFY_TYPE_STATEFUL_REQUEST = 1039;

    // 请求类型
    public static final String REQUEST_TYPE_SESSION_CONTROL = "sessioncontrol";
    public static final String REQUEST_TYPE_SETTING_CONTROL = "settingcontrol";
    public static final String REQUEST_TYPE_AIRDROID_CONTROL = "airdroidcontrol";
    public static final String REQUEST_TYPE_APUPPET_CONTROL = "apuppetcontrol";

    /**
     * Protected so subclasses can assign it directly; it stays null until set, as the constructor
     * assigns only the notify type.
     */
    protected String requestType;

    public StatefulRequestCommonNotification() {
        this.setNotify_type(C2C_NOTIFY_TYPE_STATEFUL_REQUEST);
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
